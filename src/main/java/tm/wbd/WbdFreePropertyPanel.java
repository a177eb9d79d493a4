package tm.wbd;

import java.awt.Color;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

/**
 * A property editing Panel for an WbdFree.
 */
public class WbdFreePropertyPanel extends PropertyPanel {
  private static final String CL = "WbdFreePropertyPanel";
  private WbdFree editedObject = null;

  // geometry of the original object
  int	yPosOrg;
  int	xPosOrg;
  int	ySizOrg;
  int	xSizOrg;
  boolean sizeLockedOrg;
  int lineWidthOrg;
  Color lineColorOrg;

  // geometry defaults
  int	yPosDef = 0;
  int	xPosDef = 0;
  int	ySizDef = 100;
  int	xSizDef = 100;
  boolean sizeLockedDef = false;
  int	lineWidthDef = 1;
  Color lineColorDef = Color.black;

  // subpanels
  PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");
  PropertyPanel_Line lineEdr = new PropertyPanel_Line("Line");

  /**
  * Component construction.
  */
  public WbdFreePropertyPanel() {
    setLayout(new FillColumnLayout());
    add("pre", geometryEdr);
    add("pre", lineEdr);
  }

  /**
  * Apply current settings onto the edited object.
  * Redefine to add new components of the object to be changed.
  */
  public void apply() {
    // Old bounds are taken before the apply so the area the polyline vacates is also repainted.
    IntRect rect = new IntRect(editedObject);
    applyToObject(editedObject);
        // repaint changed areas
    rect.sum(editedObject);
    rect.translate(-editedObject.ypos, -editedObject.xpos);
    editedObject.repaint(WbdComponent.selectedSiz(rect));
    // inform the C.P.S.
    editedObject.postMessage();
    editedObject.postUpdate(WbdComponent.UPDATE_ALL);
  }

  /**
  * Apply current settings onto the given object.
  */
  public void applyToObject(Object object) {
    // Applies to any WbdFree; a resize here can reach resizeInternally and scale the points.
    WbdFree free = (WbdFree) object;
    // store the changes in the data model component
    free.ypos = geometryEdr.getYPos();
    free.xpos = geometryEdr.getXPos();
    free.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
    free.hasSizeLocked = geometryEdr.getSizeLocked();
    // The width is stored on the object but paint does not use it.
    free.lineWidth = lineEdr.getLineWidth();
    free.lineColor = lineEdr.getColor();
  }

  /**
  * Set current settings from the current object.
  */
  public void setCurrent() {
    // Change current settings to those of the edited object
    geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
    geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
    geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
    lineEdr.setWidth(editedObject.lineWidth);
    lineEdr.setColor(editedObject.lineColor);
  }

  /**
  * Set default settings.
  * Redefine to add new components of the object to be set to defaults.
  */
  public void setDefaults() {
    geometryEdr.setPos(yPosDef, xPosDef);
    geometryEdr.setSiz(ySizDef, xSizDef);
    geometryEdr.setSizeLocked(sizeLockedDef);
    lineEdr.setWidth(lineWidthDef);
    lineEdr.setColor(lineColorDef);
  }

  /**
  * Set the edited object and capture its settings.
  * Redefine to add new components of the object to be captured.
  */
  public void setEditedObject(Object object) {
    // Must run before apply or setCurrent, which dereference editedObject.
    editedObject = (WbdFree) object;
    // to set the editedObject as current and also as original:
    yPosOrg = editedObject.ypos;
    xPosOrg = editedObject.xpos;
    ySizOrg = editedObject.ysiz;
    xSizOrg = editedObject.xsiz;
    sizeLockedOrg = editedObject.hasSizeLocked;
    lineWidthOrg = editedObject.lineWidth;
    lineColorOrg = editedObject.lineColor;

    // Loads the captured values, so the panel first shows the object's current state.
    setOriginal();
  }

  /**
  * Capture settings from the edited object.
  * Redefine to add new components of the object to be captured.
  */
  public void setOriginal() {
    geometryEdr.setPos(yPosOrg, xPosOrg);
    geometryEdr.setSiz(ySizOrg, xSizOrg);
    geometryEdr.setSizeLocked(sizeLockedOrg);
    lineEdr.setWidth(lineWidthOrg);
    lineEdr.setColor(lineColorOrg);
  }
}
