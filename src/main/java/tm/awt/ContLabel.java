/*
 * Draws a label text at the top left, followed by an etched horizontal bar running to the right
 * edge. Its insets reserve the label height plus the outer and inner spacing, so children sit
 * below the heading.
 */
package tm.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class ContLabel
extends Container
{
  private static final String CL = "ContLabel";
  //
  //
  //
  protected String label;
  /**
   * Starts as the default font size and is replaced by ascent plus descent on each paint, so the
   * insets reflect the real font only after the first paint.
   */
  private   int labelHeight = AwtUtils.defaultFont.getSize();
  protected int barWidth    = AwtUtils.defaultComponentHeight * 2;
  private   LitRect rect;
  protected Insets eIns = new Insets(2, 10, 2, 10);
  protected Insets iIns = new Insets(0, 10, 0, 10);
  //
  //
  //
  public ContLabel(String l)
  {
    super();
    //
    this.label = l;
    //
    rect = new LitRect(this);
    rect.etching = ContRim.IN;
    rect.width = barWidth/2;
  }
  //
  // ============================== Container        ===
  //
  //
  //
  public Insets getInsets()
  {
    return new Insets(eIns.top+labelHeight+iIns.top,
		      eIns.left+iIns.left,
		      eIns.bottom+iIns.bottom,
		      eIns.right+iIns.right);
  }
  //
  //
  //
  public void paint(Graphics g)
  {
    Dimension size = getSize();
    int ysiz = size.height;
    int xsiz = size.width;
    //
    g.clearRect(0, 0, xsiz, ysiz);
    //
    FontMetrics fm = g.getFontMetrics();
    int ascent      = fm.getAscent();	
    labelHeight     = ascent + fm.getDescent();
    int labelWidth  = fm.stringWidth(label);
    //
    g.setColor(getForeground());
    g.drawString(label, eIns.left, ascent);
    //
    int xpos = eIns.left+labelWidth+tm.awt.AwtUtils.defaultComponentSpace;
    // The bar is barWidth tall, centered on the text ascent, and runs from one component space
    // right of the label to the right outer inset.
    rect.set(eIns.top+(ascent-barWidth)/2, xpos, barWidth, xsiz-xpos-eIns.right);
    rect.paint(g);
    //
    super.paint(g);
  }
}
