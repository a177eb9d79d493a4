/*
 * Paints the rectangle's edges as an etched border that is width pixels thick, with colors derived
 * from the component's background. IN draws the top and left edges dark and the bottom and right
 * edges light; OUT swaps the two colors.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import tm.std.IntRect;

/** IntRect that is drawn as an etched border in a Graphics object.
 */
public class LitRect
extends IntRect {

    //////////////////////////////////////////////////////////////////
    private final static String CL    = "LitRect";

    public static final int     IN    = 99871;
    public static final int     OUT   = 99872;

    public        int           etching  = IN;
    public        int           width = 2;

    private       Color         background    =     null;
    private       Color         light         = Color.white;
    private       Color         dark          = Color.black;

    private       Component     component = null;

    /// Constructor.
    public LitRect(Component component) {
      super(0,0,0,0);
      this.component = component;
    }

    public void paint(Graphics g) {
      int b;    
      // The colors are cached and recomputed only when the background reference changes;
      // background starts as null, which forces this on the first paint.
      if (component.getBackground() != background) {
        background = component.getBackground();
        light = ColorUtils.illuminated(background,0.45);
        dark = ColorUtils.shadowed(background,0.35);
      }
        
      // top and left edges
      if (etching == IN) g.setColor(dark); 
      else g.setColor(light);
      // Each pass draws one pixel further in and stops i pixels short of the far corner, so the
      // two edge colors meet on a diagonal.
      for (int i=0; i < width; i++) {
        g.drawLine(xpos,       ypos+i,       xpos+xsiz-i, ypos+i); 
        g.drawLine(xpos+i,     ypos,         xpos+i,       ypos+ysiz-i);
      }

      // bottom and right edges
      if (etching == IN) g.setColor(light); 
      else g.setColor(dark);
      for (b=width; b > 0; b--) {
        g.drawLine(xpos+b,       ypos+ysiz-b,  xpos+xsiz-1, ypos+ysiz-b); 
        g.drawLine(xpos+xsiz-b, ypos+b,       xpos+xsiz-b, ypos+ysiz-1);
      }
    }
}
