/*
 * Stand-in for the collaboration system's transport (outside code that cannot be had). On its own
 * it is a session of one: its user is the master and what it sends reaches nobody. TLAgentFake
 * carries a real session through the FakeServer relay.
 */
package webwisdom.tango;

public abstract class TLAgent {

protected int userId = 1;
protected boolean master = true;
protected TListener listener = null;

/** Sends data to every other participant on the channel. */
public void send (int channel, byte[] data) {
	}
/** Leaves the session. */
public void exit () {
	}
}
