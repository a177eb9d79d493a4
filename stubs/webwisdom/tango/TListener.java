/*
 * Stand-in for the collaboration system's receiving side (outside code that cannot be had): what
 * an agent's user is told.
 */
package webwisdom.tango;

public interface TListener {

/** Data another participant sent on a channel. */
public void receive (int channel, byte[] data);
/** This participant has become the session's master. */
public void becameMaster ();
}
