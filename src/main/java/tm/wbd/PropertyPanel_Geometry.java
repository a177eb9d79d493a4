/*
 * Edits an object's position, size and size lock through four integer fields and a checkbox.
 * Nothing here listens for changes: callers push values in with the setters and pull them out with
 * the getters. Every pair is ordered y before x, both on screen and in the setters' arguments.
 */
package tm.wbd;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.awt.Checkbox2;
import tm.awt.ContLabel;
import tm.awt.Label2;
import tm.awt.Text2SInt;

/** Property panel for the geometry of a WbdComponent: position, size and size lock.
 @see tm.wbd.WbdComponent
 */
public class PropertyPanel_Geometry extends ContLabel {
	private static final String CL = "PropertyPanel_Geometry";
/**
 * Each pair of fields shares one grid cell, with y placed first.
 */
private 	Text2SInt  yposC;
private 	Text2SInt  xposC;
private 	Text2SInt  ysizC;
private 	Text2SInt  xsizC;
private 	Checkbox2  sizeLockedC;

/**
@param labelString Text of the label
 */
public PropertyPanel_Geometry(String labelString) {
	super(labelString);
	GridBagLayout gb = new GridBagLayout();
	this.setLayout(gb);
	GridBagConstraints gc = new GridBagConstraints();

	gc.gridy = 0;
	gc.gridx = 0;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	// Four columns at 0.25 each share any extra width equally.
	gc.weightx = 0.25;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.EAST;
	gc.insets = new Insets(0,0,0,0);
	Label2 label = new Label2("Position:");
	gb.setConstraints(label, gc);
	add(label);

	gc.gridy = 0;
	gc.gridx = 1;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.25;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.WEST;
	// A 16-pixel right inset separates the position pair from the columns to its right.
	gc.insets = new Insets(0,0,0,16);
        yposC = new Text2SInt(4);
        xposC = new Text2SInt(4);
	// A FlowLayout panel with zero gaps lets the two fields sit together in one GridBag cell.
	Container ct = new Panel();
        ct.setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
        ct.add(yposC);
        ct.add(xposC);
	gb.setConstraints(ct, gc);
	add(ct);

	gc.gridy = 1;
	gc.gridx = 0;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.25;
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
	gc.weightx = 0.25;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(0,0,0,0);
        ysizC = new Text2SInt(4);
        xsizC = new Text2SInt(4);
	ct = new Panel();
        ct.setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
        ct.add(ysizC);
        ct.add(xsizC);
	gb.setConstraints(ct, gc);
	add(ct);

	gc.gridy = 1;
	gc.gridx = 2;
	gc.gridheight = 1;
	gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weighty = 0.;
        gc.weightx = 0.25;
        gc.ipady = 0;
        gc.ipadx = 0;
        gc.anchor = GridBagConstraints.EAST;
	gc.insets = new Insets(0,0,0,0);
        label = new Label2("SizeLock:");
	gb.setConstraints(label, gc);
	add(label);

	gc.gridy = 1;
	gc.gridx = 3;
	gc.gridheight = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.weighty = 0.;
	gc.weightx = 0.25;
	gc.ipady = 0;
	gc.ipadx = 0;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(0,0,0,0);
	// Size lock starts off.
	sizeLockedC = new Checkbox2("SizeLock", false);
	gb.setConstraints(sizeLockedC, gc);
	add(sizeLockedC);
	}

/** true, if SizeLock is active.
 */
public boolean getSizeLocked() { 
	// Reads the checkbox state directly; nothing keeps a separate copy of the flag.
	return sizeLockedC.getState(); 
	}

public int getXPos() {
	// The stored long is narrowed to int, and the other getters do the same.
	return (int) xposC.getInt();
	}

public int getXSiz() {
        return (int) xsizC.getInt();
        }

public int getYPos() {
	return (int) yposC.getInt();
	}

public int getYSiz() {
        return (int) ysizC.getInt();
        }

/**
 * Arguments are y then x: setPos(10, 20) puts 10 in the y field and 20 in the x field.
 */
public void setPos(int y, int x) {
        yposC.setInt(y);
        xposC.setInt(x);
        }

/**
 * Uses the same y-then-x order as setPos.
 */
public void setSiz(int y, int x) {
        ysizC.setInt(y);
        xsizC.setInt(x);
        }

public void setSizeLocked(boolean b) { 
	sizeLockedC.setState(b);
	}

/**
 * Sets only one dimension and leaves the other as it was.
 */
public void setXSiz(int x) {
        xsizC.setInt(x);
        }

public void setYSiz(int y) {
        ysizC.setInt(y);
        }

}
