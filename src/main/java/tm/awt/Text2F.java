/*
 * A Text2S that reports zero width and, each time it is laid out, rebuilds its text field with as
 * many columns as the given width fits. The character width is derived once, from the first
 * field's minimum size and column count.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.TextField;

public class Text2F extends Text2S {

private static final String CL = "Text2F";

private static final int BORDER = 4;

private int charWidth = 0;
private int border;

public Text2F (String s) {
	super (s,s.length());
	}

public final Dimension getMinimumSize() {
	Dimension dim = super.getMinimumSize();
	dim.width = 0;
	return dim;
	}
public final Dimension getPreferredSize() {
	Dimension dim = super.getPreferredSize();
	dim.width = 0;
	return dim;
	}
public void setBounds (int x, int y, int w, int h) {
	String st = textField.getText();
	if (charWidth == 0) {
		// Per-character estimate: e.g. minimum width 94 with 5 columns gives (94 - 4) / 6 = 15, so
		// border is 19.
		charWidth = (textField.getMinimumSize().width-BORDER) / (textColumns + 1);
		border = charWidth + BORDER;
		}
	// Reverse of that estimate: width 200 gives ((200 - 19) / 15) - 1 = 11 columns.
	textColumns = ((w-border)/charWidth) - 1;
	Color bc = textField.getBackground();
	Color fc = textField.getForeground();
	Font fn = textField.getFont();
	// The new field carries over the text, colours, font and this container's action and key
	// registration.
	remove (textField);
	textField = new TextField(st, textColumns);
	textField.addActionListener(this);
	textField.addKeyListener(this);
	textField.setBackground(bc);
	textField.setForeground(fc);
	textField.setFont(fn);
	add ("Center", textField);
	// Bounds are set after the new field is added, so the layout places the new field.
	super.setBounds (x,y,w,h);
	}

}
