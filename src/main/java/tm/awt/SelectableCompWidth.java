/*
 * A SelectableComp offering one line thickness: its number sits in a left column, and a bar of
 * that thickness fills the rest. The column width is measured once, from the first Graphics
 * painted with, and setWidth regenerates the label.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class SelectableCompWidth extends SelectableComp {

private static final String CL = "SelectableCompWidth";

private int lineWidth;

private int fontSize = 14;
private String label;
/**
 * Font metrics need a Graphics, so the column is measured on the first paint.
 */
private boolean firstTime = true;
private int columnWidth = 22;

public SelectableCompWidth (int lw) {
	super (0, 6);
	setWidth (lw);
	}

public Dimension getMinimumSizeSpecific() { return new Dimension (60,12);}
protected Dimension getPreferredSizeSpecific() { return new Dimension(110,16); }
/**
 * Overrides Component.getWidth, so it returns the line thickness, not the pixel width.
 */
public int getWidth() { return lineWidth; }
public void paintSpecific (Graphics gg) {
	if (firstTime) {
		FontMetrics fm = gg.getFontMetrics();
		int w = fm.stringWidth ("88");
		// Room for a two-digit label; e.g. a 14-pixel "88" gives 17.
		columnWidth = (int)(1.25*w);
		firstTime = false;
		}
	Dimension dim = getSizeSpecific();
	// Estimated rather than measured: "3" gives (int)(1 * 14 * 0.6) = 8.
	int ll = (int)(label.length()*fontSize*0.6);
	gg.drawString (label,
					(columnWidth - ll)/2,
					(int)(((dim.height + fontSize*0.55))/2));
	// Starts right after the column, is centred vertically and stops 4 pixels short of the
	// content's right edge.
	gg.fillRect (columnWidth,
				(dim.height - lineWidth)/2,
				dim.width - columnWidth - 4,
				lineWidth);
	}
public void setWidth (int lw) {
	lineWidth = lw;
	label = new String (String.valueOf (lw));
	}

}
