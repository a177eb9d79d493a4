/*
 * A six-column Text2S holding a colour as text, converted by ColorUtils.fromString and
 * ColorUtils.toString. Every edit is checked by parsing, so text that fromString rejects with an
 * exception is reverted on key release.
 */
package tm.awt;

import java.awt.Color;

public class Text2SColor extends Text2S {

private static final String CL = "Text2SColor";

public Text2SColor() {
	super ("",6);
	}
public Text2SColor(Color color) {
	this();
	setColor(color);
	}

protected void checkTextValidityForEdit() throws Exception {
	ColorUtils.fromString(getText());
	}

public Color getColor() throws IllegalStateException {
	try {
		return parseColor(getText());
	} catch (NumberFormatException e) {
		// Only NumberFormatException is converted; other runtime exceptions from parsing pass
		// through unchanged.
		throw new IllegalStateException(e.getMessage());
		}
	}

public static Color parseColor(String s)throws NumberFormatException {
	return ColorUtils.fromString(s);
	}

public void setColor(Color color) {
	setText(ColorUtils.toString(color));
	}
}
