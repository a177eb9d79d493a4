/*
 * One test runs a local server that cuts replies short and expects the GET and the PUT streams to
 * raise IOException. The other opens a link node on a port with nothing listening, then checks
 * that deleting still works.
 */
package tm.io;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;

/** The HTTP streams that import and export use, and the link tree of the import dialog. */
public class HttpAndTreeTest {

  /** A server that answers a status line only, then ends its side of each connection. */
  private static String cutShort() throws Exception {
    // Port 0 picks a free port, bound to loopback only.
    final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    Thread t = new Thread() { public void run() {
      try {
        while (true) {
          Socket s = server.accept();
          s.getOutputStream().write("HTTP/1.0 200 OK\r\n".getBytes());
          s.shutdownOutput();
          InputStream in = s.getInputStream();
          while (in.read() != -1);
          s.close();
        }
      } catch (IOException e) {}
    }};
    // Daemon, so the endless accept loop cannot keep the JVM running.
    t.setDaemon(true);
    t.start();
    return "http://localhost:" + server.getLocalPort() + "/page.wbd";
  }

  @Test(timeout = 10000)
  public void aReplyCutShortInItsHeadIsAnError() throws Exception {
    String url = cutShort();
    try {
      // The constructor performs the request itself, so it is the constructor that fails.
      new HTTPInputStream(new URL(url));
      fail("GET");
    } catch (IOException e) {}
    HTTPOutputStream out = new HTTPOutputStream(new URL(url));
    out.write(1);
    try {
      // For PUT, the error shows up on close, not on write.
      out.close();
      fail("PUT");
    } catch (IOException e) {}
  }

  @Test
  public void aNodeThatCouldNotBeOpenedIsGoneAndDeleteStillWorks() throws Exception {
    // Closing frees the port, so connecting to it is refused.
    ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    closed.close();
    TreeCanvas tree = new TreeCanvas("links");
    TreeNodeUrl node = new TreeNodeUrl(new URL("http://localhost:" + closed.getLocalPort() + "/"));
    tree.addTree(node);
    // There are no assertions; the test passes if neither call throws.
    node.action_clickDbl();
    tree.action_pressDel();
  }
}
