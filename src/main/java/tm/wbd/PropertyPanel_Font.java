/*
 * Edits a font and its colour together: a font-name choice, a size field, bold and italic
 * checkboxes, a colour field and two Browse buttons. The font Browse opens the "Font" editor with
 * a FontPanel, and the colour Browse opens the "Color" editor with a ColorPanel. Both editors are
 * shared through the static PropertyDialog registry. Results return through propertySet, which
 * routes them to setFontProp or setColor by property name. getFontProp builds a Font from the
 * current fields, while the colour is kept and read apart from it through getColor.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tm.awt.Button2;
import tm.awt.Button2Label;
import tm.awt.Checkbox2;
import tm.awt.ColorPanel;
import tm.awt.ContLabel;
import tm.awt.FontPanel;
import tm.awt.Label2;
import tm.awt.Text2SColor;
import tm.awt.Text2SInt;
import tm.pro.PropertyDialog;
import tm.pro.PropertyEvent;
import tm.pro.PropertyListener;

/** Property panel for the Font property, showing all possible properties (name, size, bold, italic and color of font).
 @see tm.pro.PropertyDialog
 @see tm.awt.FontPanel
 @see tm.awt.ColorPanel
 @see tm.awt.Text2SInt
 @see tm.awt.Text2SColor
 @see tm.wbd.PropertyPanel_Fill
 */
public class PropertyPanel_Font extends ContLabel implements PropertyListener, ActionListener {
	private static final String CL = "PropertyPanel_Font";
/**
 * Offers a fixed list of six font names, and setFontProp can only select one of these.
 */
private 	Choice			   nameC;
private 	Text2SInt		   sizeC;
private 	Checkbox2		   boldC;
private 	Checkbox2		   italicC;
private 	Text2SColor		   colorC;
private 	Button2			   colorBrowseC;
private 	Button2			   fontBrowseC;

/**
@param labelString
 */
public PropertyPanel_Font(String labelString) {
	super(labelString);
	GridBagLayout gb = new GridBagLayout();
	this.setLayout(gb);
	GridBagConstraints gc = new GridBagConstraints();

	//-row 0
	gc.gridy = 0;
	gc.gridx = 0;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.33;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.EAST;
	gc.insets = new Insets(0,0,0,0);
	Label2 label = new Label2("Name:");
	gb.setConstraints(label, gc);
	add(label);

	gc.gridy = 0;
	gc.gridx = 1;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.33;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.WEST;
	// A 16-pixel right inset keeps the name choice apart from the Browse button.
	gc.insets = new Insets(0,0,0,16);
	nameC = new Choice();
	nameC.addItem("Arial");
	nameC.addItem("Courier");
	nameC.addItem("Dialog");
	nameC.addItem("DialogInput");
	nameC.addItem("Helvetica");
	nameC.addItem("TimesRoman");
	gb.setConstraints(nameC, gc);
	add(nameC);

	gc.gridy = 0;
	gc.gridx = 2;
	gc.gridheight = 1;
	// REMAINDER makes the Browse button the last cell of row 0. Row 1 uses columns 0 to 5, so this
	// button spans columns 2 to 5.
	gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.NONE;
        gc.weighty = 0.;
        gc.weightx = 0.34;
        gc.ipady = 0;
        gc.ipadx = 0;
        gc.anchor = GridBagConstraints.CENTER;
	gc.insets = new Insets(0,0,0,0);
            fontBrowseC = new Button2Label("Browse...");
	fontBrowseC.addActionListener(this);
	gb.setConstraints(fontBrowseC, gc);
	add(fontBrowseC);

	//-row 1
	gc.gridy = 1;
	gc.gridx = 0;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.33;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.EAST;
	gc.insets = new Insets(0,0,0,0);
            label = new Label2("Size:");
	gb.setConstraints(label, gc);
	add(label);

	gc.gridy = 1;
	gc.gridx = 1;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.33;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(0,0,0,0);
            sizeC = new Text2SInt(24L, 3);
	gb.setConstraints(sizeC, gc);
	add(sizeC);

	gc.gridy = 1;
	gc.gridx = 2;
	gc.gridheight = 1;
	gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weighty = 0.;
        // Row 1 puts each of bold and italic in two columns: a narrow label column weighted 0.1
        // and a wider checkbox column weighted 0.7.
        gc.weightx = 0.1;
        gc.ipady = 0;
        gc.ipadx = 0;
        gc.anchor = GridBagConstraints.EAST;
	gc.insets = new Insets(0,0,0,0);
            label = new Label2("Bold:");
	gb.setConstraints(label, gc);
	add(label);

	gc.gridy = 1;
	gc.gridx = 3;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.7;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(0,0,0,0);
	// Bold starts checked and italic unchecked, so a fresh panel yields a bold, non-italic font.
	boldC = new Checkbox2("Bold", true);
	gb.setConstraints(boldC, gc);
	add(boldC);

	gc.gridy = 1;
	gc.gridx = 4;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.1;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.EAST;
	gc.insets = new Insets(0,0,0,0);
	label = new Label2("Italic:");
	gb.setConstraints(label, gc);
	add(label);

	gc.gridy = 1;
	gc.gridx = 5;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.7;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(0,0,0,0);
	italicC = new Checkbox2("Italic", false);
	gb.setConstraints(italicC, gc);
	add(italicC);

	//-row 2
	gc.gridy = 2;
	gc.gridx = 0;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.33;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.EAST;
	gc.insets = new Insets(0,0,0,0);
	label = new Label2("Color:");
	gb.setConstraints(label, gc);
	add(label);

	gc.gridy = 2;
	gc.gridx = 1;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.33;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(0,0,0,0);
	colorC = new Text2SColor();
	gb.setConstraints(colorC, gc);
	add(colorC);

	gc.gridy = 2;
	gc.gridx = 2;
	gc.gridheight = 1;
	// REMAINDER again spans the colour Browse button over columns 2 to 5, matching row 0.
	gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.NONE;
        gc.weighty = 0.;
        gc.weightx = 0.34;
        gc.ipady = 0;
        gc.ipadx = 0;
        gc.anchor = GridBagConstraints.CENTER;
	gc.insets = new Insets(0,0,0,0);
	colorBrowseC = new Button2Label("Browse...");
	colorBrowseC.addActionListener(this);
	gb.setConstraints(colorBrowseC, gc);
	add(colorBrowseC);
	}

public void actionPerformed(ActionEvent e) {
	if (e.getSource()==colorBrowseC) {
		// This key is shared with PropertyPanel_Fill, so the first panel to ask creates the colour
		// dialog.
		if (PropertyDialog.getEditor("Color") == null) 
			PropertyDialog.registerEditor("Color", new PropertyDialog(this, new ColorPanel(), 20));
		// Unlike the fill panel, the title here is always "FontColor".
		PropertyDialog.showEditor("Color", "FontColor", getColor(), this, this);
		} 
	else if (e.getSource()==fontBrowseC) {
		// The font dialog is also created once and reused under the "Font" key.
		if (PropertyDialog.getEditor("Font") == null) 
			PropertyDialog.registerEditor("Font", new PropertyDialog(this, new FontPanel(), 20));
		// The starting value is the font built from the current fields; the colour is not part of
		// it.
		PropertyDialog.showEditor("Font", "Font", getFontProp(), this, this);
		} 
	}

public Color getColor() { 
	return colorC.getColor(); 
	}

/**
 * Builds a Font from the current fields. The style adds Font.BOLD and Font.ITALIC, so both checked
 * gives 3.
 */
public Font getFontProp() {
	// Bold and italic are separate bits, so adding them equals OR-ing them: bold only gives 1,
	// italic only gives 2, and neither gives 0, which is Font.PLAIN.
	int prop = (boldC.getState() ? Font.BOLD : 0) + (italicC.getState() ? Font.ITALIC : 0);
	// The size field holds a long, which is narrowed to int for the Font constructor.
	return new Font(nameC.getSelectedItem(), prop, (int)sizeC.getInt());
	}

/**
 * Each property name goes to its own setter; any other name is ignored.
 */
public void propertySet(PropertyEvent ct) {
	if (ct.getPropertyName().equals("Color")) setColor((Color) ct.getPropertyValue()); 
	else if (ct.getPropertyName().equals("Font")) setFontProp((Font) ct.getPropertyValue());
	}

public void setColor(Color c) { 	
	colorC.setColor(c); 
	}

/**
 * Updates name, size and style only; the colour field is left as it is.
 */
public void setFontProp(Font f) { 
	// Choice.select leaves the current selection unchanged when the font's name is not one of the
	// six listed.
	nameC.select(f.getName());
	sizeC.setInt(f.getSize());
	boldC.setState(f.isBold());
	italicC.setState(f.isItalic());
	}

}
