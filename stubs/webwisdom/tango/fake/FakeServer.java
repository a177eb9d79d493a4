/*
 * Stand-in for the collaboration system's session server (outside code that cannot be had): a
 * small TCP relay on loopback. It numbers its clients from 1, makes the first the master (the
 * oldest remaining one when the master leaves), and passes each frame, in order, to every other
 * client and never back to its sender.
 *
 * Start: java -cp target/classes webwisdom.tango.fake.FakeServer PORT
 *
 * Frames to a client: WELCOME id master, DATA channel length bytes, MASTER.
 * Frames from a client: channel length bytes.
 */
package webwisdom.tango.fake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class FakeServer implements Runnable {

static final int WELCOME = 1, DATA = 2, MASTER = 3;

private ServerSocket server;
private Vector clients = new Vector ();  // oldest first
private int lastId = 0;

public FakeServer (int port) throws IOException {
	server = new ServerSocket (port, 50, InetAddress.getLoopbackAddress ());
	}
public int getPort () { return server.getLocalPort (); }

public void run () {
	try {
		while (true) {
			final Client c = new Client (server.accept ());
			new Thread (c, "FakeServer client").start ();
			}
		}
	catch (IOException e) {
		System.err.println ("FakeServer: " + e);
		}
	}

private class Client implements Runnable {
	Socket socket;
	DataOutputStream out;
	int id;
	Client (Socket s) throws IOException {
		socket = s;
		out = new DataOutputStream (s.getOutputStream ());
		synchronized (clients) {
			id = ++lastId;
			clients.addElement (this);
			out.writeInt (WELCOME);
			out.writeInt (id);
			out.writeBoolean (clients.size () == 1);
			out.flush ();
			}
		}
	public void run () {
		try {
			DataInputStream in = new DataInputStream (socket.getInputStream ());
			while (true) {
				int channel = in.readInt ();
				byte[] data = new byte[in.readInt ()];
				in.readFully (data);
				synchronized (clients) {
					for (int i = 0; i < clients.size (); i++) {
						Client c = (Client) clients.elementAt (i);
						if (c != this) c.send (channel, data);
						}
					}
				}
			}
		catch (IOException e) {
			// the client has left
			}
		synchronized (clients) {
			boolean wasMaster = clients.indexOf (this) == 0;
			clients.removeElement (this);
			if (wasMaster && clients.size () > 0) ((Client) clients.elementAt (0)).tellMaster ();
			}
		try { socket.close (); } catch (IOException e) {}
		}
	void send (int channel, byte[] data) {
		try {
			out.writeInt (DATA);
			out.writeInt (channel);
			out.writeInt (data.length);
			out.write (data);
			out.flush ();
			}
		catch (IOException e) {
			System.err.println ("FakeServer: client " + id + ": " + e);
			}
		}
	void tellMaster () {
		try {
			out.writeInt (MASTER);
			out.flush ();
			}
		catch (IOException e) {
			System.err.println ("FakeServer: client " + id + ": " + e);
			}
		}
	}

public static void main (String[] args) throws IOException {
	FakeServer s = new FakeServer (Integer.parseInt (args[0]));
	System.out.println ("FakeServer: relay on " + s.server.getLocalSocketAddress ());
	s.run ();
	}
}
