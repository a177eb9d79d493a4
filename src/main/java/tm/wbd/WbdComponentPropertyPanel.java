package tm.wbd;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

/**
 * A property editing Panel for a WbdComponent.
 */
public class WbdComponentPropertyPanel extends PropertyPanel {
  private static final String CL = "WbdComponentPropertyPanel";
  private WbdComponent editedObject = null;

  // geometry of the original object
  int	yPosOrg;
  int	xPosOrg;
  int	ySizOrg;
  int	xSizOrg;
  boolean sizeLockedOrg;

  // geometry defaults
  int	yPosDef = 0;
  int	xPosDef = 0;
  int	ySizDef = 100;
  int	xSizDef = 100;
  boolean sizeLockedDef = false;

  // subpanels
  PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");

  /**
  * Component construction.
  */
  public WbdComponentPropertyPanel() {
    setLayout(new FillColumnLayout());
    add("pre", geometryEdr);
  }

  /**
  * Apply current settings onto the edited object.
  * Redefine to add new components of the object to be changed.
  */
  public void apply() {
    // The rectangle is taken before the edit so that the union with the new bounds covers both the
    // old and the new area when repainting.
    IntRect rect = new IntRect(editedObject);
    // store the changes in the data model component
    editedObject.ypos = geometryEdr.getYPos();
    editedObject.xpos = geometryEdr.getXPos();
    editedObject.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
    editedObject.hasSizeLocked = geometryEdr.getSizeLocked();
    // repaint changed areas
    rect.sum(editedObject);
    // The union is in parent coordinates; shifting by the new position makes it relative to this
    // object, as repaint expects.
    rect.translate(-editedObject.ypos, -editedObject.xpos);
    editedObject.repaint(WbdComponent.selectedSiz(rect));
    // inform the C.P.S.
    editedObject.postMessage();
    // UPDATE_ALL carries the whole state, so every field changed here reaches the other side in
    // one message.
    editedObject.postUpdate(WbdComponent.UPDATE_ALL);
  }

  /**
  * Capture settings from the current object.
  * Redefine to add new components of the object to be captured.
  */
  public void setCurrent() {
    // Change current settings to those of the edited object
    geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
    geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
    geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
  }

  /**
  * Set default settings.
  * Redefine to add new components of the object to be set to defaults.
  */
  public void setDefaults() {
  geometryEdr.setPos(yPosDef, xPosDef);
  geometryEdr.setSiz(ySizDef, xSizDef);
  geometryEdr.setSizeLocked(sizeLockedDef);
  }

  /**
  * Set the edited object and capture its settings.
  * Redefine to add new components of the object to be captured.
  */
  public void setEditedObject(Object object) {
    // The cast fails with ClassCastException unless the object is a WbdComponent; later calls
    // assume this method ran first.
    editedObject = (WbdComponent) object;
    // to set the editedObject as current and also as original:
    yPosOrg = editedObject.ypos;
    xPosOrg = editedObject.xpos;
    ySizOrg = editedObject.ysiz;
    xSizOrg = editedObject.xsiz;
    sizeLockedOrg = editedObject.hasSizeLocked;

    // The original values are kept so that setOriginal can restore the fields after edits in the
    // panel.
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
  }
}
