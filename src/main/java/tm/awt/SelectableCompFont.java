/*
 * A SelectableComp that shows a font name drawn in that font, so a typeface can be picked in a
 * given style. setFontName builds all four style variants at 14 point up front, and
 * chooseFontForStyle picks the current one, so setFontStyle only swaps references and repaints.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class SelectableCompFont extends SelectableComp {

public static final String
		CL = "SelectableCompFont";

private final int
		fontSize  = 14;
private String
		fontName;
private int
		fontStyle = Font.PLAIN;
private Font 
		font,
		fontPLAIN,
		fontBOLD,
		fontITALIC,
		fontBOLDITALIC;
/**
 * Starts at 110 and is replaced by the measured name width on each paint, so the preferred size
 * can change after painting.
 */
private int
		labelWidth = 110;

public SelectableCompFont (String fontName) {
	// No vertical inset and a 6-pixel horizontal inset.
	super (0, 6);
	setFontName (fontName);
	}
/**
 * Any value other than exactly PLAIN, BOLD or ITALIC maps to bold-italic.
 */
private Font chooseFontForStyle (int fontStyle) {
	if (fontStyle == Font.PLAIN) 
		return fontPLAIN;
	if (fontStyle == Font.BOLD)
		return fontBOLD;
	if (fontStyle == Font.ITALIC)
		return fontITALIC;
	return fontBOLDITALIC;
	}
public String getFontName() {
	return fontName;
	}
public Dimension getMinimumSizeSpecific() { return new Dimension (60,12);}
public Dimension getPreferredSizeSpecific() { return new Dimension(labelWidth,16); }
public void paintSpecific (Graphics gg) {
	Dimension dim = getSizeSpecific();
	gg.setFont (font);
	FontMetrics fm = gg.getFontMetrics();
	labelWidth = fm.stringWidth (fontName);
	// Centred horizontally; the baseline is estimated from the point size, e.g. height 16 gives
	// (16 + 8.4) / 2, truncated to 12.
	gg.drawString (fontName, (dim.width - labelWidth)/2, (int)((dim.height + 0.6*fontSize)/2));
	}
public void setFontName (String fontName) {
	this.fontName = fontName;
	fontPLAIN  = new Font (this.fontName, Font.PLAIN,  fontSize);
	fontBOLD   = new Font (this.fontName, Font.BOLD,   fontSize);
	fontITALIC = new Font (this.fontName, Font.ITALIC, fontSize);
	fontBOLDITALIC = new Font (this.fontName, Font.BOLD|Font.ITALIC, fontSize);
	// The current style carries over to the new name.
	font = chooseFontForStyle (fontStyle);
	}
public void setFontStyle (int i) {
	fontStyle = i;
	font = chooseFontForStyle (fontStyle);
	this.repaint();
	}
/**
 * Builds style flags, e.g. bold and italic give BOLD|ITALIC, which chooseFontForStyle maps to
 * bold-italic.
 */
public void setFontStyle (boolean bold, boolean ital) {
	fontStyle = Font.PLAIN;
	if (bold) fontStyle |= Font.BOLD;
	if (ital) fontStyle |= Font.ITALIC;
	this.setFontStyle (fontStyle);
	}

}
