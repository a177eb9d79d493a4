package tm.awt;

import java.util.EventObject;

/**
 * A status message from a component, for a StatusListener such as the StatusBar.
 */
public class StatusEvent extends EventObject {

private static final String CL = "StatusEvent";

private String message;

/**
 * The message is kept as given, even null.
 */
public StatusEvent (Object source, String message) {
	super (source);
	this.message = message;
	}
public String getMessage () { return message; }
}
