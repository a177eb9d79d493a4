/*
 * Builds a titled panel for a paragraph's alignment and integer leading, placed on one row as
 * label, choice, label, field. The alignment choice shows Left, Center and Right at positions 0, 1
 * and 2. The getter and setter translate those positions to and from the numeric codes -1, 0 and
 * 1, so callers never handle the choice index themselves.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.ContLabel;
import tm.awt.Label2;
import tm.awt.Text2SInt;

public class PropertyPanel_Paragraph extends ContLabel
{
	private static final String CL = "PropertyPanel_Paragraph";
	
	private Choice alignementC;
	private Text2SInt leadingC;
	
	public PropertyPanel_Paragraph(String title)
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
		Label2 alignementL = new Label2("Alignement:");
		gridbag.setConstraints(alignementL, constraint);
		add(alignementL);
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
		// The 16-pixel right inset separates the alignment choice from the Leading label.
		constraint.insets = new Insets(0,0,0,16);
		alignementC = new Choice();
		alignementC.addItem("Left");
		alignementC.addItem("Center");
		alignementC.addItem("Right");
		gridbag.setConstraints(alignementC, constraint);
		add(alignementC);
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
		Label2 leadingL = new Label2("Leading:");
		gridbag.setConstraints(leadingL, constraint);
		add(leadingL);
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
		leadingC = new Text2SInt(3);
		gridbag.setConstraints(leadingC, constraint);
		add(leadingC);
	}
	// alignment codes: -1 left, 0 center, 1 right
	public int getAlignement()
	{
		// Maps the selected position to its code. For example, "Right" is at index 2, so the
		// method returns 1.
		switch(alignementC.getSelectedIndex())
		{
			case 0:	return	-1;
			case 1:	return	0;
			case 2:	return	1;
		}
		// This is reached only for an index other than 0 to 2, and such a case is reported as left
		// (-1).
		return -1;
	}
	public int getLeading()
	{
		// The cast narrows getInt's result to int.
		return (int)leadingC.getInt();
	}
	public void setAlignement(int v)
	{
		// The inverse mapping: setAlignement(0) selects index 1, "Center". A code outside -1..1
		// matches no case and leaves the current selection unchanged.
		switch(v)
		{
			case	-1:	alignementC.select(0);break;
			case	0:	alignementC.select(1);break;
			case	1:	alignementC.select(2);break;
		}
	}
	public void setLeading(int v)
	{
		leadingC.setInt(v);
	}
}
