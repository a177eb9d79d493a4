/*
 * Stand-in transport (outside code that cannot be had): a TCP client of the FakeServer relay, so
 * that participants on this machine really share a session.
 */
package webwisdom.tango.fake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import webwisdom.tango.TLAgent;
import webwisdom.tango.TangoException;

public class TLAgentFake extends TLAgent implements Runnable {

/** Parameter name: the relay as host:port. */
public static final String PARAM_FAKESERVER = "tango.fakeServer";

private Socket socket;
private DataInputStream in;
private DataOutputStream out;

public TLAgentFake (String hostPort) throws TangoException {
	int colon = hostPort.lastIndexOf (':');
	try {
		socket = new Socket (hostPort.substring (0, colon), Integer.parseInt (hostPort.substring (colon + 1)));
		in = new DataInputStream (socket.getInputStream ());
		out = new DataOutputStream (socket.getOutputStream ());
		// The relay's welcome tells the id and whether this one is the master.
		if (in.readInt () != FakeServer.WELCOME) throw new TangoException ("no welcome from " + hostPort);
		userId = in.readInt ();
		master = in.readBoolean ();
		}
	catch (IOException e) {
		throw new TangoException (hostPort + ": " + e);
		}
	Thread t = new Thread (this, "TLAgentFake");
	t.setDaemon (true);
	t.start ();
	}

public void run () {
	try {
		while (true) {
			int kind = in.readInt ();
			if (kind == FakeServer.MASTER) {
				master = true;
				if (listener != null) listener.becameMaster ();
				continue;
				}
			int channel = in.readInt ();
			byte[] data = new byte[in.readInt ()];
			in.readFully (data);
			if (listener != null) listener.receive (channel, data);
			}
		}
	catch (IOException e) {
		// the session is over
		}
	}

public synchronized void send (int channel, byte[] data) {
	try {
		out.writeInt (channel);
		out.writeInt (data.length);
		out.write (data);
		out.flush ();
		}
	catch (IOException e) {
		System.err.println ("TLAgentFake.send(): " + e);
		}
	}

public void exit () {
	try { socket.close (); } catch (IOException e) {}
	}
}
