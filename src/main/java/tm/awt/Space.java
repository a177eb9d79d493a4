/*
 * An invisible component that only reserves room in a layout. Its minimum and preferred sizes both
 * come from the constructor, which takes height first and width second.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Dimension;

public class Space extends Component {

private static final String CL = "Space";

private int ysiz, xsiz;

public Space(int ysiz, int xsiz) {
	this.ysiz = ysiz;
	this.xsiz = xsiz;
	}

/**
 * Dimension takes width first, so the order is swapped relative to the constructor.
 */
public Dimension getMinimumSize() { return new Dimension (xsiz, ysiz); }
public Dimension getPreferredSize() { return getMinimumSize(); }
/**
 * Prints height then width, e.g. "Space[5x10]" for new Space(5, 10).
 */
public String toString() {
	StringBuffer buf = new StringBuffer ("Space[");
	buf.append(ysiz);
	buf.append("x");
	buf.append(xsiz);
	buf.append("]");
	return buf.toString();
	}
}
