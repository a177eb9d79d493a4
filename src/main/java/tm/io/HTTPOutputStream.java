/*
 * Collects every written byte in memory and sends it as an HTTP/1.0 PUT over a raw socket that the
 * constructor opens. close() runs the exchange in order: it writes the request head with the final
 * Content-Length, writes the buffered body, parses the response head for status, length and type,
 * reads the body, then closes the streams and socket. A status line without 200 or 201 is recorded
 * and thrown only after everything is closed. The response body can then be taken once through
 * getResponse.
 */
package tm.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;

import netscape.security.PrivilegeManager;

import tm.std.Utils;

public class HTTPOutputStream extends OutputStream {
 private static final String CL = "HTTPOutputStream";
 public static final String userAgent = "tm.io.HTTPOutputStream";
 private InputStream is;
 private OutputStream os;
 private Socket socket;
 private URL url;
 private String location = null;
 private String host;
 private int port;
 private String file;
 private String contentType = "application/octet-stream";
 private ByteArrayOutputStream bos;

 private int responseContentLength = -1;
 private String responseContentType = "application/octet-stream";
 private byte[] responseContent = null;
 private IOException exception = null;

 public HTTPOutputStream(URL url) throws
 IOException, ProtocolException {
  this.url = url;
  // figure out protocol
  String protocol = url.getProtocol();
  // The scheme must be exactly "http"; any other scheme fails here, before a socket is opened.
  if (protocol.compareTo("http") != 0)
   throw new IllegalArgumentException(
   new StringBuffer().append(protocol).
   append(" not supported.").toString());
  // figure out port number
  port = url.getPort();
  if (port == -1) port = 80;
  // figure out host
  host = url.getHost();
  // figure out file strings
  file = url.getFile();
  // Used only by toString: host "h", port 80 and file "/x" give "h:80/x".
  location = new StringBuffer(host).append(":").
   append(port).append(file).toString();
  // open socket
  if (Utils.inNetscape())
   PrivilegeManager.enablePrivilege(
   "UniversalConnect");
  // The connection is opened here, so a connect failure surfaces from the constructor even though
  // nothing is sent until close.
  socket = new Socket(host, port);
  os =  socket.getOutputStream();
  is = socket.getInputStream();
  bos = new ByteArrayOutputStream();
 }

 public HTTPOutputStream(URL url, String contentType)
  throws IOException, ProtocolException {
  this(url);
  // Runs after the main constructor, replacing the octet-stream default.
  this.contentType = contentType;
 }

 /**
  * Content-Length must equal the buffered size, so head and body can only be written once writing
  * is over; the finally block closes the socket even when a step throws, and in that case the
  * stored status exception is not thrown.
  */
 public void close() throws IOException {
  try {
   writeRequestHead();
   writeRequestBody();
   readResponseHead();
   readResponseBody();
  } finally {
   is.close();
   os.close();
   socket.close();
  }
  if (exception != null) throw exception;
 }

 /**
  * Hands the body out once: the field is cleared, so a second call returns null, as does a
  * response with no Content-Length or a length of 0.
  */
 public InputStream getResponse() {
  byte[] data;
  if (responseContent == null) return null;
  data = responseContent;
  responseContent = null;
  return new ByteArrayInputStream(data);
 }

 private void readResponseBody() throws IOException {
  // With no Content-Length header the length stays -1 and no body is read.
  if (responseContentLength <= 0 ) return;
  ByteArrayOutputStream content = new ByteArrayOutputStream();
  byte[] buf = new byte[4096];
  int remaining = responseContentLength;
  while (remaining > 0) {
   // Never asks for more than remains: a length of 10000 reads at most 4096, 4096, then 1808
   // bytes.
   int n = is.read(buf, 0, Math.min(buf.length, remaining));
   // If the stream ends early, the bytes that did arrive are kept, so the body can be shorter than
   // Content-Length.
   if (n == -1) break;
   content.write(buf, 0, n);
   remaining -= n;
  }
  responseContent = content.toByteArray();
 }

 private void readResponseHead() throws IOException {
  String s, s2;
  s = "";
  // Sliding window of the last four bytes read, tested by the loop condition to find the blank
  // line.
  int bytes[] = new int[4];
  do {
   bytes[0] = bytes[1];
   bytes[1] = bytes[2];
   bytes[2] = bytes[3];
   // A stream that ends here, before the blank line that ends the head, is an error.
   bytes[3] = is.read();
   if (bytes[3] == -1) throw new EOFException("end of stream in the response head");
   s = s + (char)bytes[3];
   // A line is parsed only when CR or LF arrives; with CRLF endings the LF then forms a
   // one-character line that matches no prefix.
   if (bytes[3] != '\n' && bytes[3] != '\r') continue;
   s2 = s.toLowerCase();
   // Any line starting with "http" counts as the status line, and "200" or "201" may appear
   // anywhere in it: "HTTP/1.0 404 Not Found" records an error.
   if (s2.startsWith("http")) {
    if (s2.indexOf("200") == -1 &&
        s2.indexOf("201") == -1)
     exception =
      new ProtocolException(
      new StringBuffer().append("Error: ").
      append(s2).toString());
   }
   else
    if (s2.startsWith("content-length:"))
     responseContentLength =
      Integer.valueOf(s2.substring(
      s2.indexOf(':')+1).trim()).intValue();
    else if (s2.startsWith("content-type:"))
     responseContentType =
      s2.substring(s2.indexOf(':')+1).trim();
   s = "";
   // header ends on 0d0a0d0a, 0a0d0a0d, 0a0a or 0d0d
  }while ((bytes[0] != 0x0d || bytes[1] != 0x0a ||
     bytes[2] != 0x0d || bytes[3] != 0x0a) &&
    (bytes[0] != 0x0a || bytes[1] != 0x0d ||
     bytes[2] != 0x0a || bytes[3] != 0x0d) &&
    (bytes[2] != 0x0a || bytes[3] != 0x0a) &&
    (bytes[2] != 0x0d || bytes[3] != 0x0d));
 }

 public String toString() {
  return new StringBuffer().append("HTTPOutputStream").
   append("[").append(location).
   append(",").append(contentType).append(",").
   append(bos.size()).append("]").toString();
 }

 /**
  * Writes only fill the buffer; nothing reaches the socket before close.
  */
 public void write(int b) throws IOException {
  bos.write(b);
 }

 public void write(byte b[]) throws IOException {
  bos.write(b);
 }

 public void write(byte b[], int off, int len)
  throws IOException {
  bos.write(b, off, len);
 }

 private void writeRequestBody() throws IOException {
  bos.writeTo(os);
 }

 private void writeRequestHead() throws IOException {
  int cl = bos.size();
  // Lines end with a bare LF; the request line carries the whole URL string, not only the file
  // part.
  String requestHead =
   new StringBuffer().append("PUT ").
   append(url.toString()).append(" HTTP/1.0\n").
   append("User-Agent: ").append(userAgent).append("\n").
   append("Content-Type: ").append(contentType).append("\n").
   append("Content-Length: ").append(cl).append("\n").
   append("\n").toString();
  // getBytes uses the platform's default charset.
  byte[] bytes = requestHead.getBytes();
  os.write(bytes);
 }
}
