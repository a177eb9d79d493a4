package tm.foil;

import java.awt.Color;
import java.awt.Graphics;

import tm.wbd.WbdContainer;

/**
 * A foil: a container of objects, drawn as a framed sheet.
 */
public class Foil extends WbdContainer {

  private static final String CL = "Foil";

  public Foil() {
    super();
  }

  public void paint(Graphics g) {
    super.paint(g);
    g.setColor(Color.darkGray);
    // Minus 1 puts the right and bottom edges inside xsiz by ysiz.
    g.drawRect(0, 0, xsiz - 1, ysiz - 1);
  }
}
