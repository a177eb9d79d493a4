/*
 * A container that fills its background and draws a LitRect border inside outer margins. Its
 * insets add margin, border width and padding on each side, so children sit inside the border.
 * Every constructor ends in the Insets form, and the int forms apply one value to all four sides.
 */
package tm.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class ContRim
extends Container
{
  private static final String CL = "ContRim";
  //
  //
  //
  public static final int IN     = 99871;
  public static final int OUT    = 99872;
  public static final int INTERN = 1015;
  public static final int OTHER  = 1016;
  //
  //
  //
  protected Insets insets;
  private LitRect  rect;
  private int      oypos;
  private int      oxpos;
  private int      oysiz;
  private int      oxsiz;
  //
  //
  //
  public ContRim()
  {
    this(false);
  }
  //
  public ContRim(int border)
  {
    this(0, IN, 0, border);
  }
  //
  //
  //
  public ContRim(int margin, int etching, int width, int padding)
  {
    this(new Insets(margin, margin, margin, margin),
	 etching, width,
	 new Insets(padding, padding, padding, padding));
  }
  //
  //
  //
  public ContRim(Insets margins)
  {
    this(margins, IN, 0, new Insets(0,0,0,0));
  }
  //
  //
  //
  public ContRim(Insets margins,
		 int    etching,
		 int    width,
		 Insets padding)
  {
    super();
    oypos = margins.top;
    oxpos = margins.left;
    // Sums of opposite margins, subtracted from the container size when paint places the border.
    oysiz = oypos + margins.bottom;
    oxsiz = oxpos + margins.right;
    //
    insets = new Insets(margins.top    + width + padding.top,
			margins.left   + width + padding.left,
			margins.bottom + width + padding.bottom,
			margins.right  + width + padding.right);
    //
    rect = new LitRect(this);
    rect.etching = etching;
    rect.width = width;
  }
  //
  //
  //
  public ContRim(boolean pad)
  {
    this(AwtUtils.defaultComponentSpace,
	 IN,
	 AwtUtils.defaultComponentHeight,
	 pad ? AwtUtils.defaultComponentSpace : 0);
  }
  // ############################## Container        ###
  //
  //
  //
  public Insets getInsets()
  {
    // A fresh copy is returned, so callers cannot change the stored insets.
    return new Insets(insets.top, insets.left, insets.bottom, insets.right);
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
    g.setColor(getBackground());
    g.fillRect(0, 0, xsiz, ysiz);
    //
    rect.set(oypos, oxpos, ysiz-oysiz, xsiz-oxsiz);
    rect.paint(g);
    //
    super.paint(g);
  }
}
