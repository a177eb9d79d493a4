package tm.awt;

import java.awt.Color;

/**
 * A button paired with the colour it stands for (ColorPanel's palette).
 */
public class Button2Color
{
  private static final String CL = "Button2Color";

  public Button2 b;
  public Color   c;

  /**
   * Keeps both as given, with no checks.
   */
  public Button2Color(Button2 b, Color c)
  {
    this.b = b;
    this.c = c;
  }
}
