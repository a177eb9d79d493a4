/*
 * Makes an AWT Scrollbar whose preferred and minimum sizes fix only its thickness. The thickness
 * comes from the constructor or defaults to AwtUtils.defaultScrollbarWidth.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Scrollbar;

public class Scrollbar2 extends Scrollbar {

// Variables ------------------------------------------------------------------

  private int width;

// Public methods -------------------------------------------------------------

	public Scrollbar2 (int orientation) {
		this(orientation, AwtUtils.defaultScrollbarWidth);
		}

	public Scrollbar2 (int orientation, int width) {
		super(orientation);
		this.width = width;
		}

	public Dimension getMinimumSize () {
		return getPreferredSize();
		}

	/**
	 * The thickness goes across the bar and its length is 0, so the layout decides the length.
	 */
	public Dimension getPreferredSize () {
		if (getOrientation() == VERTICAL) return new Dimension(width,  0);
		else							  return new Dimension( 0, width);
		}

	}
