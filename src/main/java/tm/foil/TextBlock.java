package tm.foil;

import java.awt.Graphics;

import tm.wbd.WbdText;

/**
 * A block of text: a WbdText drawn in a frame.
 */
public class TextBlock extends WbdText {

  private static final String CL = "TextBlock";

  public TextBlock() {
    super();
  }

  /**
   * The frame is drawn after the text, so it lies on top.
   */
  public void paint(Graphics g) {
    super.paint(g);
    // The frame takes the text's colour, which paint has just set.
    g.drawRect(0, 0, xsiz - 1, ysiz - 1);
  }
}
