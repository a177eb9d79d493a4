package tm.foil;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A set of foils: a container, drawn as a stack of sheets.
 */
public class Foilset extends Foil {

  private static final String CL = "Foilset";

  public Foilset() {
    super();
  }

  public void paint(Graphics g) {
    super.paint(g);
    // A second sheet edge inside the frame shows the stack.
    g.setColor(Color.darkGray);
    // An inner edge 3 pixels in on every side: the right edge is at xsiz-4, the outer one at
    // xsiz-1.
    g.drawRect(3, 3, xsiz - 7, ysiz - 7);
  }
}
