/*
 * Builds a titled panel for editing a line's style, integer width and color, with a Browse button
 * beside the width and color fields. The panel listens to its own two buttons and also to the
 * property dialogs those buttons open. actionPerformed creates each editor dialog on first use,
 * registers it under a name and shows it seeded with the field's current value. When the dialog
 * reports a value, propertySet writes it back into the matching field, so the typed fields and the
 * dialogs stay in agreement. The getters read the widgets directly.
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
import tm.awt.LineWidthPanel;
import tm.awt.Text2SColor;
import tm.awt.Text2SInt;
import tm.pro.PropertyDialog;
import tm.pro.PropertyEvent;
import tm.pro.PropertyListener;

public class PropertyPanel_Line extends ContLabel implements PropertyListener, ActionListener
{
	private static final String CL	= "PropertyPanel_Line";
	/**
	 * This choice holds only "Solid", so getStyle returns "Solid", and setStyle with any other
	 * name leaves it selected.
	 */
	private Choice styleC;
	private Text2SInt widthC;
	private Text2SColor colorC;
	/**
	 * Declared as Button2 but built as Button2Label. actionPerformed tells the two buttons apart
	 * by comparing object identity, not by their labels, which are the same.
	 */
	private Button2 widthBrowseC;
	private Button2 colorBrowseC;
	
	public PropertyPanel_Line(String title)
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
		constraint.weightx = 0.33;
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
		constraint.weightx = 0.33;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.WEST;
		constraint.insets = new Insets(0,0,0,16);
		styleC = new Choice();
		styleC.addItem("Solid");
		gridbag.setConstraints(styleC, constraint);
		add(styleC);
		constraint.gridy = 1;
		constraint.gridx = 0;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.33;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.EAST;
		constraint.insets = new Insets(0,0,0,0);
		Label2 widthL = new Label2("Width:");
		gridbag.setConstraints(widthL, constraint);
		add(widthL);
		constraint.gridy = 1;
		constraint.gridx = 1;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.33;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.WEST;
		constraint.insets = new Insets(0,0,0,0);
		widthC = new Text2SInt(3);
		gridbag.setConstraints(widthC, constraint);
		add(widthC);
		constraint.gridy = 1;
		constraint.gridx = 2;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		// The third column takes weight 0.34 so that the three column weights add up to exactly
		// 1.0.
		constraint.weightx = 0.34;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.CENTER;
		constraint.insets = new Insets(0,0,0,0);
		widthBrowseC = new Button2Label("Browse...");
		// Both Browse buttons report to this panel's actionPerformed, which decides by event
		// source which editor to open.
		widthBrowseC.addActionListener(this);
		gridbag.setConstraints(widthBrowseC, constraint);
		add(widthBrowseC);
		constraint.gridy = 2;
		constraint.gridx = 0;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.33;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.EAST;
		constraint.insets = new Insets(0,0,0,0);
		Label2 colorL = new Label2("Color:");
		gridbag.setConstraints(colorL, constraint);
		add(colorL);
		constraint.gridy = 2;
		constraint.gridx = 1;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.33;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.WEST;
		constraint.insets = new Insets(0,0,0,0);
		colorC = new Text2SColor();
		gridbag.setConstraints(colorC, constraint);
		add(colorC);
		constraint.gridy = 2;
		constraint.gridx = 2;
		constraint.gridheight = 1;
		constraint.gridwidth = 1;
		constraint.fill = GridBagConstraints.NONE;
		constraint.weighty = 0;
		constraint.weightx = 0.34;
		constraint.ipady = 0;
		constraint.ipadx = 0;
		constraint.anchor = GridBagConstraints.CENTER;
		constraint.insets = new Insets(0,0,0,0);
		colorBrowseC = new Button2Label("Browse...");
		colorBrowseC.addActionListener(this);
		gridbag.setConstraints(colorBrowseC, constraint);
		add(colorBrowseC);
	}
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == colorBrowseC)
		{
			// getEditor and registerEditor are static calls keyed by name. The dialog built here
			// is therefore created only the first time and reused on every later click.
			if(PropertyDialog.getEditor("Color") == null)
				PropertyDialog.registerEditor("Color",new PropertyDialog(this, new ColorPanel(),20));
			// The current color is passed in so the dialog opens showing the field's value. The
			// chosen color comes back through propertySet.
			PropertyDialog.showEditor("Color","LineColor",getColor(),this,this);
		}else if(e.getSource() == widthBrowseC)
		{
			if(PropertyDialog.getEditor("LineWidth") == null)
				PropertyDialog.registerEditor("LineWidth",new PropertyDialog(this, new LineWidthPanel(),20));
			// The width is boxed as an Integer because propertySet unboxes the "LineWidth" value
			// with an Integer cast. The dialog must report the value with that type.
			PropertyDialog.showEditor("LineWidth","LineWidth",new Integer(getLineWidth()),this,this);
		}
	}
	public Color getColor()
	{
		return colorC.getColor();
	}
	public String getStyle()
	{
		return styleC.getSelectedItem();
	}
	public int getLineWidth()
	{
		// Whatever getInt returns is narrowed to int by the cast.
		return (int)widthC.getInt();
	}
	/**
	 * The names checked here are "LineWidth" and "Color"; any other name is ignored. The color
	 * editor is opened under the name "Color" (its title is "LineColor"), so its events report
	 * "Color".
	 */
	public void propertySet(PropertyEvent e)
	{
		// Each branch casts the value to the type its editor was seeded with, Integer for
		// LineWidth and Color for Color. A value of any other type would throw ClassCastException.
		if(e.getPropertyName().equals("LineWidth"))
			setWidth(((Integer)e.getPropertyValue()).intValue());
		else if(e.getPropertyName().equals("Color"))
			setColor((Color) e.getPropertyValue());
	}
	public void setColor(Color v)
	{
		colorC.setColor(v);
	}
	public void setStyle(String v)
	{
		styleC.select(v);
	}
	public void setWidth(int v)
	{
		// This setter is named setWidth even though the getter is getLineWidth. propertySet calls
		// it when a LineWidth event arrives.
		widthC.setInt(v);
	}
}
