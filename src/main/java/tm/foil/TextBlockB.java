package tm.foil;

import java.awt.Graphics;

/**
 * A text block with bullets: each line is marked by a bullet in a margin on its left.
 */
public class TextBlockB extends TextBlock {

  private static final String CL = "TextBlockB";

  /** Width of the bullets' margin. */
  private static final int INDENT = 12;

  public TextBlockB() {
    super();
  }

  /**
   * The text's box widened by the margin.
   */
  protected void setBounds() {
    super.setBounds();
    // setSiz takes height first; only the width grows by INDENT.
    setSiz(ysiz, xsiz + INDENT);
  }

  public void paint(Graphics g) {
    // A copy keeps the shift off the frame and bullets. Its colour is read back before dispose.
    Graphics text = g.create();
    text.translate(INDENT, 0);
    super.paint(text);
    g.setColor(text.getColor());
    text.dispose();
    g.drawRect(0, 0, xsiz - 1, ysiz - 1);
    // The lines share the height equally; each bullet sits in the middle of its line.
    int n = lines.getNumOfLines();
    // With ysiz 60 and n 3, the bullets are centred at 10, 30 and 50. Each is 5 wide around x 6.
    for (int i = 0; i < n; i++)
      g.fillOval(INDENT / 2 - 2, ysiz * (2 * i + 1) / (2 * n) - 2, 5, 5);
  }
}
