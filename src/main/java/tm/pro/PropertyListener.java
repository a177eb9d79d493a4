package tm.pro;

/**
 * Gets the values that a value editor (ColorPanel, FontPanel, LineWidthPanel) applies.
 */
public interface PropertyListener {

/**
 * Gets the name the editor was shown under and the applied value.
 */
public void propertySet (PropertyEvent evt);
}
