/*
 * Stand-in for the collaboration system's exception (outside code that cannot be had).
 */
package webwisdom.tango;

public class TangoException extends Exception {

public TangoException (String message) {
	super (message);
	}
}
