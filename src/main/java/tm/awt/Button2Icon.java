/*
 * A push button that loads its image in the constructor and waits for it; the image's measured
 * size becomes the content size. If loading fails, the size stays 16x16 and the button's name is
 * drawn instead. The hint is passed as the pressed label, so the same hint shows in both states.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import tm.std.IntRect;

/**
 * Push button showing an image loaded from a URL; the hint tells what it does.
 */
public class Button2Icon
extends Button2
{
  private static final String CL = "Button2Icon";

  private Image image = null;
  private int   ysiz = 16, xsiz = 16;
  //
  //
  //
  public Button2Icon(String name, String hint, String imageLocation)
  {
    super(hint, null, PUSH);
    setName(name);
    try {
      image = ImageUtils.createImage(imageLocation);
      IntRect r = ImageUtils.waitForImage(image);
      // A null result from waitForImage counts as a failed load.
      if (r == null) image = null;
      else { ysiz = r.ysiz; xsiz = r.xsiz; }
    } catch (Exception e) {
      System.err.println(CL+".<init>(): "+imageLocation+": "+e);
      image = null;
    }
  }
  //
  //
  //
  public Dimension getMinimumSizeSpecific()
  {
    return new Dimension(xsiz, ysiz);
  }
  public void paintSpecific(Graphics g)
  {
    Dimension d = getSizeSpecific();
    if (image != null) g.drawImage(image, (d.width - xsiz)/2, (d.height - ysiz)/2, this);
    else g.drawString(getName(), 0, d.height - 2);
  }
}
