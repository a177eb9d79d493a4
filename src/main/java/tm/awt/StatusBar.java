/*
 * A one-line status display that shows a text string inside a raised etched border. It is updated
 * directly through setText and addText, or as a StatusListener from each event's message. Its
 * height follows the font plus edge and inset on both sides, and its width is left to the layout.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class StatusBar extends Component 
						implements StatusListener {

private static final String CL = "StatusBar";

private LitRect rect;
/**
 * Always 0 here; it is added to inset to place the text and fill.
 */
private int edge = 0;
private int inset;

protected String text = "";


public StatusBar() { 
	this (AwtUtils.defaultComponentHeight, AwtUtils.defaultComponentSpace); 
	}
/**
 * thk is the border width; ins is the gap from the edge to the text area.
 */
protected StatusBar(int thk, int ins) {
	rect = new LitRect(this);
	rect.etching = LitRect.OUT;
	rect.width = thk;
	inset = ins;
	}
public StatusBar(String tx) {
	this(); text = tx;
	}

public void addText (String st) {
	// String.valueOf turns a null text into "null" before appending.
	String buf = new StringBuffer(String.valueOf(text)).append(st).toString();
	setText (new String (buf));
	}
public Dimension getMaximumSize() {
	// Stretches horizontally but never beyond its preferred height.
	return new Dimension (Short.MAX_VALUE, getPreferredSize().height);
	}
public Dimension getMinimumSize() {
	return getPreferredSize();
	}
public Dimension getPreferredSize() {
	FontMetrics fm = getFontMetrics (getFont());
	int hh = fm.getAscent() + fm.getDescent() + 2*(edge + inset);
	// Zero width leaves the layout to decide the width.
	return new Dimension (0, hh);
	}
public void paint(Graphics gg) {
	Dimension dim = this.getSize();
	int hh = dim.height;
	int ww = dim.width;
	int start = edge + inset;
	gg.setColor(getBackground());
	// Fills only the interior, leaving the border area to the LitRect.
	gg.fillRect(start, start, ww - start - start, hh - start - start);
	rect.set(0, 0, hh, ww);
	rect.paint(gg);
	gg.setColor(getForeground());
	// Text sits 2 pixels right of the inset, with its baseline one descent above the lower inset.
	gg.drawString(text, start+2, hh - start - gg.getFontMetrics().getDescent());
	}
public void setText (String st) {
	text = st;
	repaint();
	}
public void statusChanged (StatusEvent evt) {
	setText (evt.getMessage());
	}

}
