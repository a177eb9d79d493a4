/*
 * Stand-in for the transport an applet gets from its collaboration host program, which is not
 * rebuilt here: a session of one (see TLAgent).
 */
package webwisdom.tango;

import java.applet.Applet;

public class TLAgentApplet extends TLAgent {

public TLAgentApplet (Applet applet) throws TangoException {
	}
}
