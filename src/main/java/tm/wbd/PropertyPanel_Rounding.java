/*
 * Builds a titled panel with a single "Radius:" label followed by two integer fields for a y
 * radius and an x radius. Both fields share one grid cell. The values are written together through
 * setRadius and read separately through the two getters.
 */
package tm.wbd;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.awt.ContLabel;
import tm.awt.Label2;
import tm.awt.Text2SInt;

public class PropertyPanel_Rounding extends ContLabel
{
	private static final String CL = "PropertyPanel_Rounding";
	
	private Text2SInt yradC;
	private Text2SInt xradC;
	
	public PropertyPanel_Rounding(String title)
	{
		super(title);

		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);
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
		Label2 radiusL = new Label2("Radius:");
		gridbag.setConstraints(radiusL, constraint);
		add(radiusL);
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
		constraint.insets = new Insets(0,0,0,16);
		// The y field is created and added first, so on screen it sits to the left of the x field.
		yradC = new Text2SInt(4);
		xradC  = new Text2SInt(4);
		// The two fields go into an inner Panel with a left-aligned FlowLayout and zero gaps. This
		// keeps them side by side inside the one grid cell next to the label.
		Container c = new Panel();
		c.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		c.add(yradC);
		c.add(xradC);
		gridbag.setConstraints(c, constraint);
		add(c);
	}
	public int getXRadius()
	{
		return (int)xradC.getInt();
	}
	public int getYRadius()
	{
		return (int)yradC.getInt();
	}
	/**
	 * The parameter order, y then x, matches the order of the fields on screen.
	 */
	public void setRadius(int yrad,int xrad)
	{
		yradC.setInt(yrad);
		xradC.setInt(xrad);
	}
}
