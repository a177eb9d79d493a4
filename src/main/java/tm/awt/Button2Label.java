/*
 * A push button with no hint, since both labels are null; its content is the label's width plus 8
 * by the font height plus 2.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Push button showing a text label, centred.
 */
public class Button2Label
extends Button2
{
  private static final String CL = "Button2Label";

  private String label;
  //
  //
  //
  public Button2Label(String label)
  {
    super(null, null, PUSH);
    this.label = label;
  }
  //
  //
  //
  public String getLabel()
  {
    return label;
  }
  public void setLabel(String label)
  {
    this.label = label;
    invalidate();
    repaint();
  }
  //
  //
  //
  public Dimension getMinimumSizeSpecific()
  {
    FontMetrics fm = getFontMetrics(getFont());
    return new Dimension(fm.stringWidth(label) + 8, fm.getAscent() + fm.getDescent() + 2);
  }
  public void paintSpecific(Graphics g)
  {
    Dimension d = getSizeSpecific();
    FontMetrics fm = g.getFontMetrics();
    // Centres the text box: a height of 20 with ascent 12 and descent 3 puts the baseline at 14.
    g.drawString(label, (d.width - fm.stringWidth(label))/2,
		 (d.height + fm.getAscent() - fm.getDescent())/2);
  }
}
