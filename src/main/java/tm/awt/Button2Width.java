package tm.awt;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Push button showing a bar of a line width.
 */
public class Button2Width
extends Button2
{
  private static final String CL = "Button2Width";

  private int lineWidth;
  //
  //
  //
  public Button2Width(String name, int lineWidth)
  {
    super(null, null, PUSH);
    setName(name);
    this.lineWidth = lineWidth;
  }
  //
  //
  //
  public void setLineWidth(int lineWidth)
  {
    // No invalidate, because the minimum size does not depend on the line width.
    this.lineWidth = lineWidth;
    repaint();
  }
  public Dimension getMinimumSizeSpecific()
  {
    // A fixed content size, whatever the line width.
    return new Dimension(40, 16);
  }
  public void paintSpecific(Graphics g)
  {
    Dimension d = getSizeSpecific();
    // The bar is centred vertically with a margin of 4 on each side.
    g.fillRect(4, (d.height - lineWidth)/2, d.width - 8, lineWidth);
  }
}
