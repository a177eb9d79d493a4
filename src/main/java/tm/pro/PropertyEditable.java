package tm.pro;

/**
 * An object whose properties are edited in a PropertyDialog through its own panel.
 */
public interface PropertyEditable {

/**
 * May return null; editProperties then shows nothing.
 */
public PropertyPanel getPropertyPanel ();
}
