/*
 * Edits a fill colour through a label, a Text2SColor text field and a Browse button. Browse opens
 * the "Color" editor, which is kept in the static PropertyDialog registry. The chosen colour comes
 * back through propertySet, which writes it into the text field, and getColor reads the field.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tm.awt.Button2;
import tm.awt.Button2Label;
import tm.awt.ColorPanel;
import tm.awt.ContLabel;
import tm.awt.Label2;
import tm.awt.Text2SColor;
import tm.pro.PropertyDialog;
import tm.pro.PropertyEvent;
import tm.pro.PropertyListener;

/** Property panel for the Fill property, showing both a Text2SColor (a text field which interprets Strings as 
 Colors) and a browse-button for a <Strong>ColorPanel</Strong>.
 @see tm.pro.PropertyDialog
 @see tm.awt.ColorPanel
 @see tm.awt.Text2SColor
 @see tm.wbd.PropertyPanel_Font
 */
public class PropertyPanel_Fill extends ContLabel implements PropertyListener, ActionListener {
	private static final String CL = "PropertyPanel_Fill";
private 	Choice		  styleC;
private 	Text2SColor	   colorC;
private 	Button2		   colorBrowseC;

/**
@param labelString
 */
public PropertyPanel_Fill(String labelString) {
	super(labelString);
	GridBagLayout gb = new GridBagLayout();
	this.setLayout(gb);
	GridBagConstraints gc = new GridBagConstraints();

	// One row, three columns. Weights 0.33, 0.33 and 0.34 add up to 1, so extra width is shared
	// almost equally.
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
            Label2 label = new Label2("Color:");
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
	gc.insets = new Insets(0,0,0,0);
            colorC = new Text2SColor();
	gb.setConstraints(colorC, gc);
	add(colorC);

	gc.gridy = 0;
	gc.gridx = 2;
	gc.gridheight = 1;
	gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weighty = 0.;
        gc.weightx = 0.34;
        gc.ipady = 0;
        gc.ipadx = 0;
        gc.anchor = GridBagConstraints.CENTER;
	gc.insets = new Insets(0,0,0,0);
            colorBrowseC = new Button2Label("Browse...");
	// Only this button is wired to actionPerformed; typing in the colour field does not reach this
	// class.
	colorBrowseC.addActionListener(this);
	gb.setConstraints(colorBrowseC, gc);
	add(colorBrowseC);
}

public void actionPerformed(ActionEvent e) {
	if (e.getSource()==colorBrowseC) {
		// The editor is created only when none is registered under "Color". PropertyPanel_Font
		// uses the same key, so whichever panel asks first creates the dialog that later requests
		// reuse.
		if (PropertyDialog.getEditor("Color") == null) 
			PropertyDialog.registerEditor("Color", new PropertyDialog(this, new ColorPanel(), 20));
		// The title is the inherited label plus "Color", so a panel labelled "Fill" shows
		// "FillColor". The field's current colour is the starting value.
		PropertyDialog.showEditor("Color", (label + "Color"), getColor(), this, this);
		}
	}

public Color getColor() { 
	return colorC.getColor(); 
	}

/**
 * Only a "Color" event is applied, and its value must be a Color or the cast throws. Other
 * property names are ignored.
 */
public void propertySet(PropertyEvent ct) {
	if (ct.getPropertyName().equals("Color")) setColor((Color) ct.getPropertyValue());
	}

public void setColor(Color c) { 	
	colorC.setColor(c); 
	}

}
