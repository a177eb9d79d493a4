/*
 * Stand-in for the transport an application gets from its collaboration host program, which is
 * not rebuilt here: a session of one (see TLAgent).
 */
package webwisdom.tango;

import java.awt.Frame;

public class TLAgentApplication extends TLAgent {

public TLAgentApplication (Frame frame, String[] args) throws TangoException {
	}
}
