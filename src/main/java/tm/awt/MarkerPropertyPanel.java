/*
 * Edits a Marker's color, transparency and rectangle through text controls laid out in two
 * grid-bag rows. setEditedObject must be called first: it stores the marker, snapshots its current
 * values as originals and loads them into the controls. setCurrent, setDefaults and setOriginal
 * reload the controls from the live marker, from the fixed defaults or from that snapshot. apply
 * writes the control values back into the marker and posts update kind 2, which
 * Marker.getStateUpdate serializes as color, transparency and rectangle.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.pro.PropertyPanel;
import tm.std.IntRect;

public class MarkerPropertyPanel extends PropertyPanel {
  private static final String CL="MarkerPropertyPanel";

  /**
   * Null until setEditedObject runs, so apply and setCurrent need that call first.
   */
  Marker  editedObject = null;

  /**
   * Snapshot taken in setEditedObject; later edits to the marker don't change it, so setOriginal
   * brings back the values the marker had when editing began.
   */
  private Color   colorOrg;
  private int     transparencyOrg;
  private int     yposOrg, xposOrg, ysizOrg, xsizOrg;

  Color    colorDef = Color.yellow;
  /**
   * Integer division makes the default transparency 127.
   */
  int      transparencyDef = 255/2;
  int      yposDef = 0,    xposDef = 0;
  /**
   * Defaults used by setDefaults: a 50 by 200 rectangle at the origin, y before x as in every
   * shape tuple here.
   */
  int      ysizDef = 50,   xsizDef = 200;

  private Text2SColor colorC;
  private Text2SInt transparencyC;
  private Text2SInt yposC, xposC;
  private Text2SInt ysizC, xsizC;


  public MarkerPropertyPanel() {
    GridBagLayout gbl = new GridBagLayout();
    setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    // Row 0 holds four cells, label then control for color and then for transparency; each has
    // weight 0.25 so extra width is split evenly, and labels anchor east and controls west so each
    // pair meets in the middle.
    gbc.gridy = 0;    gbc.gridx = 0;    gbc.gridheight = 1;    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weighty = 0;  gbc.weightx = 0.25;
    gbc.ipady = 0;    gbc.ipadx = 0;
    gbc.anchor = GridBagConstraints.EAST;  gbc.insets = new Insets(0,0,0,0);
    Label2 label = new Label2("Color:");
    gbl.setConstraints(label,gbc);  add(label);

    gbc.gridy = 0;    gbc.gridx = 1;    gbc.gridheight = 1;    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weighty = 0;  gbc.weightx = 0.25;
    gbc.ipady = 0;    gbc.ipadx = 0;
    gbc.anchor = GridBagConstraints.WEST;  gbc.insets = new Insets(0,0,0,0);
    colorC = new Text2SColor();
    gbl.setConstraints(colorC, gbc);  add(colorC);

    gbc.gridy = 0;    gbc.gridx = 2;    gbc.gridheight = 1;    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weighty = 0;  gbc.weightx = 0.25;
    gbc.ipady = 0;    gbc.ipadx = 0;
    gbc.anchor = GridBagConstraints.EAST;  gbc.insets = new Insets(0,0,0,0);
    label = new Label2("Transparency:");
    gbl.setConstraints(label,gbc);  add(label);

    gbc.gridy = 0;    gbc.gridx = 3;    gbc.gridheight = 1;    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weighty = 0;  gbc.weightx = 0.25;
    gbc.ipady = 0;    gbc.ipadx = 0;
    gbc.anchor = GridBagConstraints.WEST;  gbc.insets = new Insets(0,0,0,16);
    transparencyC = new Text2SInt(3);
    gbl.setConstraints(transparencyC,gbc);  add(transparencyC);




    gbc.gridy = 1;    gbc.gridx = 0;    gbc.gridheight = 1;    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weighty = 0;  gbc.weightx = 0.25;
    gbc.ipady = 0;    gbc.ipadx = 0;
    gbc.anchor = GridBagConstraints.EAST;  gbc.insets = new Insets(0,0,0,0);
    label = new Label2("Shape:");
    gbl.setConstraints(label,gbc);  add(label);

    // The shape fields span the rest of row 1 with weight 0.75, matching the three columns right
    // of the label in row 0.
    gbc.gridy = 1;    gbc.gridx = 1;    gbc.gridheight = 1;    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weighty = 0;  gbc.weightx = 0.75;
    gbc.ipady = 0;    gbc.ipadx = 0;
    gbc.anchor = GridBagConstraints.WEST;  gbc.insets = new Insets(0,0,0,16);

    // Fields hold y position, x position, y size and x size in that order, the order getShape
    // reads and setShape writes them.
    yposC = new Text2SInt(4);    xposC = new Text2SInt(4);
    ysizC = new Text2SInt(4);    xsizC = new Text2SInt(4);
    Container panel = new Panel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
    panel.add(yposC);    panel.add(xposC);
    panel.add(ysizC);    panel.add(xsizC);
    gbl.setConstraints(panel, gbc);  add(panel);
  }

  public void apply() {
    // Same bracket Marker uses around its own moves: repaint(false) before the shape changes,
    // repaint(true) after.
    editedObject.repaint(false);
    applyToObject(editedObject);
    // Kind 2 is the case Marker.getStateUpdate answers with color, transparency and rectangle,
    // rather than the shape-only UPDATE_RESHAPE.
    editedObject.postUpdate(2);
    editedObject.repaint(true);
  }

/**
@param  anObject  (Marker)
*/
  public void applyToObject(Object anObject) {
    // Any object other than a Marker throws ClassCastException; setColor and setShape each clear
    // the marker's isValid, so validate rebuilds its image from the new values.
    Marker object = (Marker)anObject;
    object.setColor(getColor(),getTransparency());
    object.setShape(getShape());
  }

/**
@return  Color chooser data
*/
  private java.awt.Color getColor() {
    return colorC.getColor();
  }

/**
@return shape
*/
  private IntRect getShape() {
    // getInt returns a long; values are narrowed to int without a range check.
    return new IntRect((int)yposC.getInt(),(int)xposC.getInt(),(int)ysizC.getInt(),(int)xsizC.getInt());
  }

/**
@return  transparency
*/
  private int getTransparency() {
    // getInt yields a long; the cast keeps the low 32 bits and nothing clamps the value to a
    // transparency range.
    return (int)transparencyC.getInt();
  }

/**
Sets color and transparency
*/
  private void setColor(java.awt.Color icolor, int itransparency) {
    colorC.setColor(icolor);
    transparencyC.setInt(itransparency);
  }

/**
set current state of the edited object as state of the panel
*/
  public void setCurrent() {
    // Reads the marker's fields directly, so the controls show live values, which may differ from
    // the snapshot taken in setEditedObject.
    setColor(editedObject.color,editedObject.transparency);
    setShape(editedObject.ypos,editedObject.xpos,editedObject.ysiz,editedObject.xsiz);
  }

/**
set default values as state of the panel
*/
  public void setDefaults() {
    setColor(colorDef,transparencyDef);
    setShape(yposDef,xposDef,ysizDef,xsizDef);
  }

/**
for each edited object the property panel maintains original values
setCurrent() to get current values
@param  anObject  (Marker)
*/
  public void setEditedObject(Object anObject) {
    editedObject = (Marker)anObject;
    colorOrg = editedObject.color;                transparencyOrg = editedObject.transparency;
    yposOrg = editedObject.ypos;  xposOrg = editedObject.xpos;    ysizOrg = editedObject.ysiz;  xsizOrg = editedObject.xsiz;
    // Loading the snapshot at once makes the controls match the marker as soon as it is chosen.
    setOriginal();
  }

  public void setOriginal() {
    setColor(colorOrg,transparencyOrg);
    setShape(yposOrg,xposOrg,ysizOrg,xsizOrg);
  }

/**
@param  aypos
@param  axpos
@param  aysiz
@param  axsiz
*/
  private void setShape(int aypos,int axpos,int aysiz,int axsiz) {
    yposC.setInt(aypos);    xposC.setInt(axpos);
    ysizC.setInt(aysiz);    xsizC.setInt(axsiz);
  }

}
