/*
 * Stand-in for the browser's exception for a refused privilege (outside code that cannot be had).
 * The PrivilegeManager stand-in never throws it.
 */
package netscape.security;

public class ForbiddenTargetException extends RuntimeException {

public ForbiddenTargetException (String message) {
	super (message);
	}
}
