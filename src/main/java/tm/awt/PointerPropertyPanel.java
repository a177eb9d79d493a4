package tm.awt;

import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.pro.PropertyPanel;

/**
 * The pointer property panel
 */
public class PointerPropertyPanel extends PropertyPanel
{
/**
 * Class name of the panel
 */
private final static String CL = "PointerPropertyPanel"; 
/**
 * The pointer being edited
 */
Pointer editedObject = null;
/**
 * Imagefile  value of the edited object
 */
private String locationOrg;
/**
 * Center Y coordinate value of the edited object
 */
private int centerYOrg;
/**
 * Center X coordinate value of the edited object
 */
private int centerXOrg;
/**
 * Scale value of the edited object
 */
private float scaleOrg;
/**
 * Focus Y coordinate value of the edited object
 */
private int focusYOrg;
/**
 * Focus X coordinate value of the edited object
 */
private int focusXOrg;
/**
 * Orientation value of the edited object
 */
private int orientationOrg;

/**
 * Default imagefile for the pointer
 */
String locationDef = "http://images.example/icons/arrow";
/**
 * Default center Y coordinate value of the pointer
 */
int centerYDef = 1;
/**
 * Default center X coordinate value of the pointer
 */
int centerXDef = 1;
/**
 * Default scale value of the pointer
 */
float scaleDef = 1.0f;
/**
 * Default orientation value of the pointer
 */
int orientationDef = 0;

/**
 * Component which allow to enter imagefile name of the pointer
 */
private Text2F locationC;
/**
 * Component which allow to enter Y coordinate of the pointer center
 */
private Text2SInt centerYC;
/**
 * Component which allow to enter X coordinate of the pointer center
 */
private Text2SInt centerXC;
/**
 * Component which allow to enter scale of the pointer
 */
private Text2SReal scaleC;
/**
 * Component which allow to enter Y coordinate of the pointer focus
 */
private Text2SInt focusYC;
/**
 * Component which allow to enter X coordinate of the pointer focus
 */
private Text2SInt focusXC;
/**
 * Component which allow to select a orientation of the pointer
 */
private java.awt.Choice orientationC;

/**
 * Creates new instance of PointerPropertyPanel.
 */
public PointerPropertyPanel() {
  // Define the layout
  GridBagLayout gridbag = new GridBagLayout();
  setLayout(gridbag);
  // Define constraints
  GridBagConstraints c = new GridBagConstraints();
    
    
  // ---------------- First row. Image filename ----------------  
  
  // Icon label
    
  // Row position
  c.gridy = 0;
  // Column position
  c.gridx = 0;
  // Number of rows occupied
  c.gridheight = 1;
  // Number of columns occupied
  c.gridwidth = 1; 
  // Do not fill the cell
  c.fill = GridBagConstraints.NONE;
  // If the component will change, to change in vertical direction
  c.weighty = 0.0;
  // If the component will change, to change in horizontal direction
  c.weightx = 0.25;
  // Vertical 'pad' of the component
  c.ipady = 0;
  // Horizontal 'pad' of the component
  c.ipadx = 0;
  // Align the content of cell on East
  c.anchor = GridBagConstraints.EAST;
  // No insets
  c.insets = new Insets(0,0,0,0);
  // Create the component
  Label2 iconLabel = new Label2("Icon:");
  gridbag.setConstraints(iconLabel,c);
  add(iconLabel);
  
  c.gridy = 0; c.gridx = 1; c.gridheight = 1; c.gridwidth = 3; 
  c.fill = GridBagConstraints.HORIZONTAL;
  c.weighty = 0.0; c.weightx = 0.75; c.ipady = 0; c.ipadx = 0;
  c.anchor = GridBagConstraints.WEST;
  c.insets = new Insets(0,0,0,0);
  locationC = new Text2F(locationDef);
  gridbag.setConstraints(locationC,c);
  add(locationC);
  
  // ---------------- Second row: Center and scale ----------------	    	
  // Row position
  c.gridy = 1;
  // Column position
  c.gridx = 0;
  // Number of rows occupied
  c.gridheight = 1;
  // Number of columns occupied
  c.gridwidth = 1; 
  // Do not fill the cell
  c.fill = GridBagConstraints.NONE;
  // If the component will change, to change in vertical direction
  c.weighty = 0.0;
  // If the component will change, to change in horizontal direction
  c.weightx = 0.25;
  // Vertical 'pad' of the component
  c.ipady = 0;
  // Horizontal 'pad' of the component
  c.ipadx = 0;
  // Align the content of cell on East
  c.anchor = GridBagConstraints.EAST;
  // No insets
  c.insets = new Insets(0,0,0,0);
  // Create the component
  Label2 centerLabel = new Label2("Center:");
  gridbag.setConstraints(centerLabel,c);
  add(centerLabel);
  
  c.gridy = 1; c.gridx = 1; c.gridheight = 1; c.gridwidth = 1; 
  c.fill = GridBagConstraints.NONE;
  c.weighty = 0.0; c.weightx = 0.25; c.ipady = 0; c.ipadx = 0;
  c.anchor = GridBagConstraints.WEST;
  c.insets = new Insets(0,0,0,16);
  this.centerYC = new Text2SInt(3);
  this.centerXC = new Text2SInt(3);
  Panel containerC = new Panel();
  FlowLayout limitF = new FlowLayout(FlowLayout.LEFT,0,0);
  containerC.setLayout(limitF);
  containerC.add(this.centerYC);
  containerC.add(this.centerXC);
  gridbag.setConstraints(containerC,c);
  add(containerC);
  
  
  c.gridy = 1; c.gridx = 2; c.gridheight = 1; c.gridwidth = 1; 
  c.fill = GridBagConstraints.NONE;
  c.weighty = 0.0; c.weightx = 0.25; c.ipady = 0; c.ipadx = 0;
  c.anchor = GridBagConstraints.EAST;
  c.insets = new Insets(0,0,0,0);
  // Create the component
  Label2 scaleLabel = new Label2("Scale:");
  gridbag.setConstraints(scaleLabel,c);
  add(scaleLabel);
  
  c.gridy = 1; c.gridx = 3; c.gridheight = 1; c.gridwidth = 1; 
  c.fill = GridBagConstraints.NONE;
  c.weighty = 0.0; c.weightx = 0.25; c.ipady = 0; c.ipadx = 0;
  c.anchor = GridBagConstraints.WEST;
  c.insets = new Insets(0,0,0,0);
  this.scaleC = new Text2SReal(4);
  gridbag.setConstraints(scaleC,c);
  add(scaleC);
  
  // ---------------- Third row. Focus and orientation ----------------  	    	
  // Row position
  c.gridy = 2;
  // Column position  
  c.gridx = 0;
  // Number of rows occupied  
  c.gridheight = 1;
  // Number of columns occupied
  c.gridwidth = 1; 
  // Do not fill the cell
  c.fill = GridBagConstraints.NONE;
  // If the component will change, to change in vertical direction  
  c.weighty = 0.0;
  // If the component will change, to change in horizontal direction  
  c.weightx = 0.25;
  // Vertical 'pad' of the component  
  c.ipady = 0;
  // Horizontal 'pad' of the component  
  c.ipadx = 0;
  // Align the content of cell on East
  c.anchor = GridBagConstraints.EAST;
  // No insets  
  c.insets = new Insets(0,0,0,0);
  // Create the component  
  Label2 focusLabel = new Label2("Focus:");
  gridbag.setConstraints(focusLabel,c);
  add(focusLabel);
  
  c.gridy = 2; c.gridx = 1; c.gridheight = 1; c.gridwidth = 1; 
  c.fill = GridBagConstraints.NONE;
  c.weighty = 0.0; c.weightx = 0.25; c.ipady = 0; c.ipadx = 0;
  c.anchor = GridBagConstraints.WEST;
  c.insets = new Insets(0,0,0,0);
  this.focusYC = new Text2SInt(4);
  this.focusXC = new Text2SInt(4);
  Panel containerCX = new Panel();
  FlowLayout limitF2 = new FlowLayout(FlowLayout.LEFT,0,0);
  containerCX.setLayout(limitF2);
  containerCX.add(this.focusYC);
  containerCX.add(this.focusXC);
  gridbag.setConstraints(containerCX,c);
  add(containerCX);
  
  c.gridy = 2; c.gridx = 2; c.gridheight = 1; c.gridwidth = 1; 
  c.fill = GridBagConstraints.NONE;
  c.weighty = 0.0; c.weightx = 0.25; c.ipady = 0; c.ipadx = 0;
  c.anchor = GridBagConstraints.EAST;
  c.insets = new Insets(0,0,0,0);
  // Create the component
  Label2 orientationLabel = new Label2("Orientation:");
  gridbag.setConstraints(orientationLabel,c);
  add(orientationLabel);
  
  c.gridy = 2; c.gridx = 3; c.gridheight = 1; c.gridwidth = 1; 
  c.fill = GridBagConstraints.NONE;
  c.weighty = 0.0; c.weightx = 0.25; c.ipady = 0; c.ipadx = 0;
  c.anchor = GridBagConstraints.WEST;
  c.insets = new Insets(0,0,0,16);
  this.orientationC = new Choice();
  this.orientationC.addItem(Pointer.orientationToString(Pointer.NW));
  this.orientationC.addItem(Pointer.orientationToString(Pointer.NE));
  this.orientationC.addItem(Pointer.orientationToString(Pointer.SE));
  this.orientationC.addItem(Pointer.orientationToString(Pointer.SW));
  gridbag.setConstraints(orientationC,c);
  add(orientationC);
  
  
  }
/**
 * The old bbox is repainted first. The object is then changed, the full state (code 2) goes to the
 * paired pointer, and the new bbox is repainted.
 */
public void apply() {
  editedObject.repaint(false);
  applyToObject(editedObject);
  // Send the full state
  editedObject.postUpdate(2);
  editedObject.repaint(true);
  }
public void applyToObject(Object object) {
  Pointer pointer = (Pointer)object;
  // The image is set before the scale because setImage resets the size and center to unit scale;
  // in the other order the scale would be lost.
  pointer.setImage(getLocationPrp(),getCenterY(),getCenterX());
  pointer.setScale(getScale());
  // The focus is clamped to the view by Pointer.setFocus, so the applied value can differ from the
  // one entered.
  pointer.setFocus(getFocusY(),getFocusX());
  pointer.setOrientation(getOrientation());
  }
private int getCenterX() {
  // The narrowing cast truncates any value beyond the int range.
  return (int)this.centerXC.getInt();
  }
private int getCenterY() {
  return (int)this.centerYC.getInt();
  }
private int getFocusX() {
  return (int)this.focusXC.getInt();
  }
private int getFocusY() {
  return (int)this.focusYC.getInt();
  }
private String getLocationPrp() {
  return this.locationC.getText();
  }
private int getOrientation() {
  // The choice items are the strings from orientationToString, so the selection is matched back by
  // string. Any unmatched text falls back to NW.
  String orientation = this.orientationC.getSelectedItem();
  if(orientation.equals(Pointer.orientationToString(Pointer.NW))) {
    return Pointer.NW;
    }
  else if (orientation.equals(Pointer.orientationToString(Pointer.NE))) {
    return Pointer.NE;
    }
  else if (orientation.equals(Pointer.orientationToString(Pointer.SE))) {
    return Pointer.SE;
    }
  else if (orientation.equals(Pointer.orientationToString(Pointer.SW))) {
    return Pointer.SW;
    }
  else {
    return Pointer.NW;
    }  
  }
private float getScale() {
  return (float)this.scaleC.getReal();
  }
public void setCurrent() {
  // The panel fields are read directly; the center in image is the unscaled value, and the image
  // location may be null for the default image.
  setImage(editedObject.location,editedObject.ycim,editedObject.xcim);
  setScale(editedObject.scale);
  setFocus(editedObject.yevt,editedObject.xevt);
  setOrientation(editedObject.orientation);
  }

public void setDefaults() {
  // Defaults leave the focus unchanged, since a pointer has no default position.
  setImage(this.locationDef,this.centerYDef,this.centerXDef);
  setScale(this.scaleDef);
  setOrientation(this.orientationDef);
  }
/**
 * Snapshots the object's values so setOriginal can restore them after edits. This must be called
 * before apply or setCurrent, which use editedObject.
 */
public void setEditedObject(Object object) {
  editedObject = (Pointer)object;
  this.locationOrg = editedObject.location;
  this.centerYOrg = editedObject.ycim;
  this.centerXOrg = editedObject.xcim;
  this.scaleOrg = editedObject.scale;
  this.focusYOrg = editedObject.yevt;
  this.focusXOrg = editedObject.xevt;
  this.orientationOrg = editedObject.orientation;
  setOriginal();  
  }
private void setFocus(int focusY, int focusX) {
  this.focusYC.setInt(focusY);
  this.focusXC.setInt(focusX);
  }
private void setImage(String location, int centerY, int centerX) {
  this.locationC.setText(location);
  this.centerYC.setInt(centerY);
  this.centerXC.setInt(centerX);
  }
private void setOrientation(int orientation) {
  // An orientation outside the four known values maps to "?", which matches no item in the choice.
  this.orientationC.select(Pointer.orientationToString(orientation));  
  }
public void setOriginal() {
  setImage(this.locationOrg,this.centerYOrg,this.centerXOrg);
  setScale(this.scaleOrg);
  setFocus(this.focusYOrg,this.focusXOrg);
  setOrientation(this.orientationOrg);
  }
private void setScale(float scale) {
  this.scaleC.setReal(scale);  
  }
  }
