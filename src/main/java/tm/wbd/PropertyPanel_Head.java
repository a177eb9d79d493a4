/*
 * Builds a titled panel for editing a style name and two real-valued factors, laid out as a
 * two-row grid of label and field pairs. The getters read straight from the widgets, and the
 * setters write straight into them. No other state is kept, so a caller fills the panel with the
 * setters and later reads the edited values back with the getters.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.ContLabel;
import tm.awt.Label2;
import tm.awt.Text2SReal;

public class PropertyPanel_Head extends ContLabel
{
	private static final String CL		= "PropertyPanel_Head";
	
	/**
	 * Filled in the constructor with five fixed entries in this order: Empty, Arrow, Stealth,
	 * Oval, Diamond. getStyle and setStyle exchange these exact strings.
	 */
	private Choice styleC;
	private Text2SReal widthFactorC;
	private Text2SReal lengthFactorC;
	
	public PropertyPanel_Head(String title)
	{
		super(title);

		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);
		// One constraints object is reused for every widget, and each block resets all of its
		// fields before calling setConstraints. GridBagLayout keeps its own copy of the
		// constraints, so changing the object afterwards does not move components that were
		// already added.
		GridBagConstraints constraint = new GridBagConstraints();
		
		constraint.gridy = 0;
		constraint.gridx = 0;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.25;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.EAST;
		constraint.insets = new Insets(0,0,0,0);
		Label2 styleL = new Label2("Style:");
		gridbag.setConstraints(styleL, constraint);
		add(styleL);
		constraint.gridy = 0;
		constraint.gridx = 1;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.25;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.WEST;
		// The 16-pixel right inset keeps the style choice apart from the WidthFactor label in
		// column 2.
		constraint.insets = new Insets(0,0,0,16);
		styleC = new Choice();
		styleC.addItem("Empty");
		styleC.addItem("Arrow");
		styleC.addItem("Stealth");
		styleC.addItem("Oval");
		styleC.addItem("Diamond");
		gridbag.setConstraints(styleC, constraint);
		add(styleC);
		constraint.gridy = 0;
		constraint.gridx = 2;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.25;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.EAST;
		constraint.insets = new Insets(0,0,0,0);
		Label2 widthFactorL = new Label2("WidthFactor:");
		gridbag.setConstraints(widthFactorL, constraint);
		add(widthFactorL);
		constraint.gridy = 0;
		constraint.gridx = 3;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.25;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.WEST;
		constraint.insets = new Insets(0,0,0,0);
		widthFactorC = new Text2SReal(6);
		gridbag.setConstraints(widthFactorC, constraint);
		add(widthFactorC);
		// The second row starts at column 2 and leaves columns 0 and 1 empty, so LengthFactor
		// lines up directly under WidthFactor.
		constraint.gridy = 1;
		constraint.gridx = 2;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.25;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.EAST;
		constraint.insets = new Insets(0,0,0,0);
		Label2 lengthFactorL = new Label2("LengthFactor:");
		gridbag.setConstraints(lengthFactorL, constraint);
		add(lengthFactorL);
		constraint.gridy = 1;
		constraint.gridx = 3;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.25;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.WEST;
		constraint.insets = new Insets(0,0,0,0);
		lengthFactorC = new Text2SReal(6);
		gridbag.setConstraints(lengthFactorC, constraint);
		add(lengthFactorC);
	}
	public double getLengthFactor()
	{
		return lengthFactorC.getReal();
	}
	public String getStyle()
	{
		// The constructor adds items to the choice, and an AWT Choice selects its first item when
		// it is added. This means one of the five names is returned here, "Empty" until something
		// else is picked.
		return styleC.getSelectedItem();
	}
	public double getWidthFactor()
	{
		return widthFactorC.getReal();
	}
	public void setLengthFactor(double v)
	{
		lengthFactorC.setReal(v);
	}
	public void setStyle(String v)
	{
		// Choice.select(String) picks the first item equal to v. A string that matches none of the
		// five names leaves the current selection as it is.
		styleC.select(v);
	}
	public void setWidthFactor(double v)
	{
		widthFactorC.setReal(v);
	}
}
