/*
 * Declares a Button2Label whose minimum and preferred sizes are both 0 wide and 14 high, so a
 * layout gives it a fixed height and chooses its width.
 */
package tm.awt;

import java.awt.Dimension;

class SButton extends Button2Label {

// Constants ------------------------------------------------------------------

	private static final String	CL = "SButton";

// Constructor ----------------------------------------------------------------

	public SButton (String l) {
		super(l);
		}

// Public methods -------------------------------------------------------------

	public Dimension getMinimumSize () {
		return new Dimension(0, 14);
		}

	public Dimension getPreferredSize () {
		return new Dimension(0, 14);
		}

	}
