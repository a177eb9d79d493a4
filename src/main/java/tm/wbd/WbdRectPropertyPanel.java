package tm.wbd;

import java.awt.Color;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

/**
 * Property Panel for WbdRect.
 *
 * @see       WbdRect
 */
public class WbdRectPropertyPanel extends PropertyPanel {

  private static final String CL= "WbdRectPropertyPanel";

  // Association
  private WbdRect editedObject= null;
  // Attributes
  int yPosOrg;
  /**
   * Snapshot of the edited object taken in setEditedObject. setOriginal puts these values back
   * into the panel.
   */
  int xPosOrg;
  int ySizOrg;
  int xSizOrg;
  boolean sizeLockedOrg;
  int lineWidthOrg;
  Color lineColorOrg;
  int yradOrg;
  int xradOrg;
  Color fillColorOrg;
  // predefined attributes
  int yPosDef= 0;
  int xPosDef= 0;
  int ySizDef= 100;
  int xSizDef= 100;
  boolean sizeLockedDef= false;
  int lineWidthDef= 4;
  Color lineColorDef= Color.black;
  int yradDef= 0;
  int xradDef= 0;
  Color fillColorDef= Color.gray;
  // Association
  PropertyPanel_Geometry geometryEdr=
   new PropertyPanel_Geometry("Geometry");
  PropertyPanel_Line lineEdr=
   new PropertyPanel_Line("Line");
  PropertyPanel_Rounding roundingEdr=
   new PropertyPanel_Rounding("Rounding");
  PropertyPanel_Fill fillEdr=
   new PropertyPanel_Fill("Fill");
  // Operations

  /**
   * Constructs Property Panel.
   */
  public WbdRectPropertyPanel() {
    super();
    // Sub-panels appear in the column in the order they are added.
    setLayout(new FillColumnLayout());
    add("pre", geometryEdr);
    add("pre", lineEdr);
    add("pre", roundingEdr);
    add("pre", fillEdr);
  };

  /**
   * Applies the changes made in this panel to the <code>Object</code> being edited.
   */
  public void apply() {
    // The bounds are captured before applying so the repaint covers the union of the old and new
    // areas, translated into the object's own coordinates. UPDATE_ALL then sends the whole state.
    final IntRect org= new IntRect(editedObject);
    applyToObject(editedObject);
    org.sum(editedObject);
    org.translate(-editedObject.ypos, -editedObject.xpos);
    editedObject.repaint(WbdComponent.selectedSiz(org));
    editedObject.postMessage();
    editedObject.postUpdate(WbdComponent.UPDATE_ALL);
  };

  /**
   * Applies the changes made in this panel to a given <code>Object</code>.
   *
   * @param o  the <code>Object</code> to apply to
   */
  public void applyToObject(Object o) {
    // Throws ClassCastException for anything that is not a WbdRect.
    final WbdRect toEdr= (WbdRect) o;
    toEdr.ypos= geometryEdr.getYPos();
    toEdr.xpos= geometryEdr.getXPos();
    // Size goes through resize rather than direct field writes.
    toEdr.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
    toEdr.hasSizeLocked= geometryEdr.getSizeLocked();
    toEdr.lineWidth= lineEdr.getLineWidth();
    toEdr.lineColor= lineEdr.getColor();
    toEdr.yrad= roundingEdr.getYRadius();
    toEdr.xrad= roundingEdr.getXRadius();
    toEdr.fillColor= fillEdr.getColor();
  };

  /**
   * Sets the current <code>Object</code>'s values in the panel.
   */
  public void setCurrent() {
    geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
    geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
    geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
    lineEdr.setWidth(editedObject.lineWidth);
    lineEdr.setColor(editedObject.lineColor);
    roundingEdr.setRadius(editedObject.yrad, editedObject.xrad);
    fillEdr.setColor(editedObject.fillColor);
  };

  /**
   * Sets the default values in the panel.
   */
  public void setDefaults() {
    geometryEdr.setPos(yPosDef, xPosDef);
    geometryEdr.setSiz(ySizDef, xSizDef);
    geometryEdr.setSizeLocked(sizeLockedDef);
    lineEdr.setWidth(lineWidthDef);
    lineEdr.setColor(lineColorDef);
    roundingEdr.setRadius(yradDef, xradDef);
    fillEdr.setColor(fillColorDef);
  };

  /**
   * Sets the <code>Object</code> to be edited using the panel.
   *
   * @param o  the <code>Object</code> to be edited
   */
  public void setEditedObject(Object o) {
    // Takes the snapshot first, because setOriginal reads these fields.
    editedObject= (WbdRect) o;
    yPosOrg= editedObject.ypos;
    xPosOrg= editedObject.xpos;
    ySizOrg= editedObject.ysiz;
    xSizOrg= editedObject.xsiz;
    sizeLockedOrg= editedObject.hasSizeLocked;
    lineWidthOrg= editedObject.lineWidth;
    lineColorOrg= editedObject.lineColor;
    yradOrg= editedObject.yrad;
    xradOrg= editedObject.xrad;
    fillColorOrg= editedObject.fillColor;
    setOriginal();
  };

  /**
   * Sets the original values of the <code>Object</code> to the panel.
   */
  public void setOriginal() {
    geometryEdr.setPos(yPosOrg, xPosOrg);
    geometryEdr.setSiz(ySizOrg, xSizOrg);
    geometryEdr.setSizeLocked(sizeLockedOrg);
    lineEdr.setWidth(lineWidthOrg);
    lineEdr.setColor(lineColorOrg);
    roundingEdr.setRadius(yradOrg, xradOrg);
    fillEdr.setColor(fillColorOrg);
  };

}
