/*
 * Stand-in for the browser's privilege manager (outside code that cannot be had). There is no
 * browser sandbox here, so asking for a privilege grants nothing and refuses nothing.
 */
package netscape.security;

public class PrivilegeManager {

/**
 * The body is empty here. Netscape's own enablePrivilege throws ForbiddenTargetException when the
 * privilege is refused.
 */
public static void enablePrivilege (String target) {
	}
}
