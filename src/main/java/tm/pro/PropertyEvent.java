package tm.pro;

import java.util.EventObject;

/**
 * A property value applied in an editor; the name is the key the editor was shown under.
 */
public class PropertyEvent extends EventObject {

private static final String CL = "PropertyEvent";

private String propertyName;
private Object value;

/**
 * value is passed on as given, of whatever type the editor holds.
 */
public PropertyEvent (Object source, String propertyName, Object value) {
	super (source);
	this.propertyName = propertyName;
	this.value = value;
	}
public String getPropertyName () { return propertyName; }
public Object getPropertyValue () { return value; }
}
