/*
 * Serves HTTP/1.0 for tests on a loopback port chosen by the system, keeping request bodies in
 * memory keyed by path. A PUT stores its body and a GET returns it, and a daemon thread handles
 * one connection at a time, each closed after one response. The files table is shared, so tests
 * can fill it directly, for example with gif(), and check what the program uploaded.
 */
package tm.wbd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

/** Test helper: a web server on a free loopback port that answers GET from and stores PUT into a table of paths. */
class WebServer implements Runnable {
  /**
   * The accepting thread and the test thread both use this table, and Hashtable synchronizes each
   * call.
   */
  final Hashtable<String, byte[]> files = new Hashtable<String, byte[]>();
  private final ServerSocket server;

  WebServer() throws Exception {
    // Port 0 asks the system for a free port, and binding to loopback only keeps the server off
    // other interfaces.
    server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
    Thread t = new Thread(this);
    t.setDaemon(true);
    t.start();
  }

  /**
   * The port number comes from the socket, so URLs work whichever port was assigned.
   */
  String url(String path) { return "http://localhost:" + server.getLocalPort() + path; }

  private static String line(InputStream in) throws Exception {
    StringBuilder s = new StringBuilder();
    // Stops at a line feed or at the end of the stream and drops carriage returns; each byte
    // becomes one char, so non-ASCII headers are not decoded.
    for (int c = in.read(); c != '\n' && c != -1; c = in.read()) if (c != '\r') s.append((char) c);
    return s.toString();
  }

  public void run() {
    while (true) {
      try (Socket s = server.accept()) {
        InputStream in = s.getInputStream();
        String[] request = line(in).split(" ");
        // Strips a scheme-and-host prefix, so that a request in absolute form maps to the same key
        // as one in path form.
        String path = request[1].replaceFirst("^http://[^/]*", "");
        int length = 0;
        for (String h = line(in); h.length() > 0; h = line(in))
          if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
        OutputStream out = s.getOutputStream();
        if (request[0].equals("PUT")) {
          // Reads exactly the declared length, and a later PUT to the same path replaces the
          // earlier body.
          files.put(path, in.readNBytes(length));
          out.write("HTTP/1.0 201 Created\r\nContent-Length: 0\r\n\r\n".getBytes());
        } else if (files.containsKey(path)) {
          byte[] body = files.get(path);
          // The content type comes only from the path's suffix.
          String type = path.endsWith(".html") ? "text/html; charset=UTF-8" : path.endsWith(".gif") ? "image/gif" : "text/plain";
          out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
          out.write(body);
        } else {
          out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
        }
        out.flush();
      } catch (Exception e) {
        // Any failure, such as a request line without a space, drops that connection only; the
        // loop ends only when the listening socket has been closed.
        if (server.isClosed()) return;
      }
    }
  }

  static byte[] gif() throws Exception {
    // A new TYPE_INT_RGB image is blank, and encoding it with ImageIO gives the smallest valid GIF
    // body for image responses.
    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    javax.imageio.ImageIO.write(img, "gif", out);
    return out.toByteArray();
  }
}
