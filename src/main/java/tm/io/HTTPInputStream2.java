/*
 * Wraps an HTTPInputStream and follows at most one redirect. If the first response has a 3xx
 * status, it opens a new stream to that response's Location value and forwards every overridden
 * stream and header call to the second stream.
 */
package tm.io;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.URL;

public class HTTPInputStream2 extends HTTPInputStream {
 private static final String CL = "HTTPInputStream2";
 /**
  * The stream all overridden methods forward to; after a redirect it is the second connection.
  */
 private HTTPInputStream is;

 public HTTPInputStream2(URL url)
  throws IOException, ProtocolException {
  is = new HTTPInputStream(url);
  // Codes 300 through 399 count as redirects: a 302 is followed once, and a 3xx answer from the
  // new URL is kept as is.
  if (is.getResponseCode() >= 300 &&
      is.getResponseCode() < 400) {
   // A Location value that new URL cannot parse throws MalformedURLException, which is an
   // IOException, out of the constructor.
   URL url2 = new URL(is.getLocation());
   is.close();
   is = new HTTPInputStream(url2);
  }
 }

 public int available() throws IOException {
  return is.available();
 }

 public void close() throws IOException {
  is.close();
 }

 public void downloadData() throws IOException {
  is.downloadData();
 }

 public int getContentLength() {
  return is.getContentLength();
 }

 public String getContentType() {
  return is.getContentType();
 }

 public String getLocation() {
  return is.getLocation();
 }

 public int getResponseCode() {
  return is.getResponseCode();
 }

 public String getResponseLine() {
  return is.getResponseLine();
 }

 public String getServerDescription() {
  return is.getServerDescription();
 }

 public URL getUrl() {
  return is.getUrl();
 }

 public synchronized void mark(int readAheadLimit) {
  is.mark(readAheadLimit);
 }

 public boolean markSupported() {
  return is.markSupported(); }

 public int read() throws IOException {
  return is.read();
 }

 public int read(byte[] b) throws IOException {
  return is.read(b);
 }

 public int read(byte[] b, int off, int len)
  throws IOException {
  return is.read(b, off, len);
 }

 public synchronized void reset() throws IOException {
  is.reset();
 }

 public long skip(long n) throws IOException {
  return is.skip(n);
 }

 public String toString() {
  return new StringBuffer().
  append("HTTPInputStream2").append("[").
  append(is.toString()).append("]").toString();
 }
}
