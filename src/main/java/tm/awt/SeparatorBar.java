package tm.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Etched bar for separating groups; both sides of the size are set to the thickness.
 */
public class SeparatorBar extends Component {

private static final String CL = "SeparatorBar";

public static final int VERTICAL = 216;
public static final int HORIZONTAL = 217;

private LitRect rect;
private int thick;
private int orientation;

public SeparatorBar() { this(HORIZONTAL,2); }
public SeparatorBar(int orientation, int len) {
	rect = new LitRect(this);
	rect.etching = LitRect.IN;
	// A bar of 2 pixels or less uses a single-pixel etch, otherwise a 2-pixel one.
	rect.width = (len <= 2) ? 1 : 2;
	thick = len;
	this.orientation = orientation;
	setSize(thick, thick);
	}

public Dimension getMinimumSize() { return getPreferredSize(); }
public Dimension getPreferredSize() {
	return new Dimension(thick, thick);
	}
public void paint(Graphics gg) {
	// LitRect.set takes y, x, height, width; a horizontal bar is centred vertically and spans the
	// full width, a vertical one is centred horizontally and spans the full height.
	if (orientation == VERTICAL)
		rect.set(0, (getSize().width - thick)/2, getSize().height, thick);
	else
		rect.set((getSize().height - thick)/2, 0, thick, getSize().width);
	rect.paint(gg);
	}
}
