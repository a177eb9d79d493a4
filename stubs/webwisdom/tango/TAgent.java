/*
 * Stand-in for the collaboration system's agent (outside code that cannot be had): what the
 * program asks of its session, carried by a TLAgent.
 */
package webwisdom.tango;

public class TAgent {

private TLAgent transport;

public TAgent (TLAgent transport) throws TangoException {
	if (transport == null) throw new TangoException ("no transport");
	this.transport = transport;
	}
/** A number unique among the session's participants. */
public int getUserId () { return transport.userId; }
public boolean isMaster () { return transport.master; }
public void send (int channel, byte[] data) { transport.send (channel, data); }
public void setListener (TListener l) { transport.listener = l; }
public void exit () { transport.exit (); }
public String toString () { return "TAgent[id=" + transport.userId + ",m=" + transport.master + "]"; }
}
