package tm.wbd;

import java.awt.Color;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

/**
 * A property editing Panel for a WbdContainer.
 */
public class WbdContainerPropertyPanel extends PropertyPanel {
  private static final String CL = "WbdContainerPropertyPanel";
  private WbdContainer editedObject = null;

  // geometry of the original object
  int	yPosOrg;
  int	xPosOrg;
  int	ySizOrg;
  int	xSizOrg;
  boolean sizeLockedOrg;
  Color fillColorOrg;

  // geometry defaults
  int	yPosDef = 0;
  int	xPosDef = 0;
  int	ySizDef = 100;
  int	xSizDef = 100;
  boolean sizeLockedDef = false;
  Color fillColorDef = Color.gray;

  // subpanels
  PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");
  PropertyPanel_Fill fillEdr = new PropertyPanel_Fill("Background");

  /**
  * Component construction.
  */
  public WbdContainerPropertyPanel() {
    setLayout(new FillColumnLayout());
    add("pre", geometryEdr);
    add("pre", fillEdr);
  }

  /**
  * Apply current settings onto the edited object.
  * Redefine to add new components of the object to be changed.
  */
  public void apply() {
    // The old bounds are captured before applyToObject moves or resizes the container, so the
    // repaint also clears the area it left.
    IntRect rect = new IntRect(editedObject);
    applyToObject(editedObject);
    // repaint changed areas
    rect.sum(editedObject);
    // Makes the summed rectangle relative to the container's new position before repainting.
    rect.translate(-editedObject.ypos, -editedObject.xpos);
    editedObject.repaint(WbdComponent.selectedSiz(rect));
    // inform the C.P.S.
    editedObject.postMessage();
    // The full-state update covers both the geometry and the fill color changed here.
    editedObject.postUpdate(WbdComponent.UPDATE_ALL);
  }

  /**
  * Apply current settings onto the given object.
  */
  public void applyToObject(Object object) {
    // Takes any object so the same settings can be applied to objects other than the edited one; a
    // non-WbdContainer throws ClassCastException.
    WbdContainer container = (WbdContainer) object;
    // store the changes in the data model component
    container.ypos = geometryEdr.getYPos();
    container.xpos = geometryEdr.getXPos();
    // Size goes through resize rather than direct field writes, unlike the position.
    container.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
    container.hasSizeLocked = geometryEdr.getSizeLocked();
    container.fillColor = fillEdr.getColor();

  }

  /**
  * Set current settings from the current object.
  * Redefine to add new components of the object to be captured.
  */
  public void setCurrent() {
    // Change current settings to those of the edited object
    geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
    geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
    geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
    fillEdr.setColor(editedObject.fillColor);
  }

  /**
  * Set default settings.
  * Redefine to add new components of the object to be set to defaults.
  */
  public void setDefaults() {
    geometryEdr.setPos(yPosDef, xPosDef);
    geometryEdr.setSiz(ySizDef, xSizDef);
    geometryEdr.setSizeLocked(sizeLockedDef);
    fillEdr.setColor(fillColorDef);
}

  /**
  * Set the edited object and capture its settings.
  * Redefine to add new components of the object to be captured.
  */
  public void setEditedObject(Object object) {
    // Must be called before apply, setCurrent or setOriginal, which dereference editedObject.
    editedObject = (WbdContainer) object;
    // to set the editedObject as current and also as original:
    yPosOrg = editedObject.ypos;
    xPosOrg = editedObject.xpos;
    ySizOrg = editedObject.ysiz;
    xSizOrg = editedObject.xsiz;
    sizeLockedOrg = editedObject.hasSizeLocked;
    // Only the reference to the color is kept.
    fillColorOrg = editedObject.fillColor;
    // Loads the captured values into the subpanels, so the panel starts out showing the object as
    // it is.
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
    fillEdr.setColor(fillColorOrg);
  }
}
