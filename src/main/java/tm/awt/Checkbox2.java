/*
 * A toggle Button2 that draws a two-stroke check mark over its 8x8 area while pressed and nothing
 * otherwise, exposing the pressed state through getState and setState.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Graphics;

public class Checkbox2
extends Button2
{
  private static final String CL = "Checkbox2";
  //
  //
  //
  public Checkbox2(String l)
  {
    this(l, null, false);
  }
  //
  //
  //
  public Checkbox2(String pressedLabel, String unpressedLabel,
		   boolean in)
  {
    // A single-label form passes null as unpressedLabel; the initial state is applied once the
    // toggle button exists.
    super(pressedLabel, unpressedLabel, TOGGLE);
    setPressed(in);
  }
  //
  //
  //
  public Checkbox2(String l, boolean in)
  {
    this(l, null, in);
  }
  //
  //
  //
  public Dimension getMinimumSizeSpecific()
  {
    return getPreferredSizeSpecific();
  }
  //
  //
  //
  public Dimension getPreferredSizeSpecific()
  {
    return new Dimension(8, 8);
  }
  //
  //
  //
  public boolean getState()
  {
    return isPressed();
  }
  //
  //
  //
  public void paintSpecific(Graphics g)
  {
    if (isPressed) {
      Dimension size = getSizeSpecific();
      if (!isEnabled()) {
	// When disabled, the stroke color is mixed halfway toward the background, which greys the
	// mark.
	g.setColor(tm.awt.ColorUtils.between(g.getColor(), getBackground()));
      }
      for (int i=0; i<1; i++) {
	// For an 8x8 area, the first stroke runs from (0,4) to (4,8) and the second from (3,8) to
	// (7,0), forming the tick.
	g.drawLine(0+i,  size.height/2+i,
		   size.width/2+i, size.height+i);
	g.drawLine(0+i+size.width/2-1, size.height+i,
		   size.width-1+i, 0+i);
      }
    }
  }
  //
  //
  //
  public void setState(boolean state)
  {
    setPressed(state);
  }
}
