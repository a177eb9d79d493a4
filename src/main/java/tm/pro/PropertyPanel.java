package tm.pro;

import java.awt.Panel;

/**
 * The editing part of a PropertyDialog. An object editor copies its edited object's values in
 * setEditedObject and writes them back in apply; a value editor hands its value to
 * propertyListener under propertyName.
 */
public abstract class PropertyPanel extends Panel {

private static final String CL = "PropertyPanel";

/**
 * PropertyDialog.showEditor sets both before it shows a value editor.
 */
protected PropertyListener propertyListener = null;
protected String propertyName = null;

/** Applies the panel's values (OK and Apply). */
public abstract void apply ();
/** Takes the object or value to edit. */
public abstract void setEditedObject (Object object);
/** Applies the panel's values to another object of the same kind. */
public void applyToObject (Object object) {}
/** Shows the edited object's values as they are now. */
public void setCurrent () {}
/** Shows the default values. */
public void setDefaults () {}
/** Shows the values the edited object had when it was given. */
public void setOriginal () {}
}
