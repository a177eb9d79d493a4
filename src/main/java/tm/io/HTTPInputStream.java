package tm.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;

import netscape.security.PrivilegeManager;

import tm.std.Utils;

/**
This class communicates with a http server and is used to transfer data from a
url. The data can be read by this class.
<p>
Minimal HTTP/1.0 GET client over a raw socket. The constructor reads the response headers,
and reads after that return the body.
 */
public class HTTPInputStream
extends InputStream
{
	private static final String CL = "HTTPInputStream";
	public static final String userAgent = "tm.io.HTTPInputStream";
	//private data
	private Socket socket;
	private InputStream is;
	private InputStream is2 = null;
	private OutputStream os;
	//the url of the server
	private URL url;
	//host, port and file of the url
	private String location = null;
	private String responseLine = null;
	private int responseCode = -1;
	private String responseLocation = null;
	private ProtocolException exception = null;
	private String serverDescription = null;
	private int contentLength = -1;
	private String contentType = "application/octet-stream";
	private byte[] content = null;
	//===========================================================================
	HTTPInputStream()
	throws IOException, ProtocolException
	{
	}
	//---------------------------------------------------------------------------
	/**
	Establish a http connection for a given url.
	@param url The url of the data to fetch.
	@exception IOException if a socket cannot be opened, or if simply an
	i/o error occurs.
	@exception ProtocolException if the requested file cannot be retrieved.
	 */
	public HTTPInputStream(URL url)
	throws IOException, ProtocolException
	{
		int
			i,
			port;
		this.url = url;
		//check for the protocol
		String prot = url.getProtocol();
		// Only plain "http" is accepted; other schemes throw IllegalArgumentException before any
		// connection is made.
		if (prot.compareTo("http") != 0)
			throw new IllegalArgumentException(prot + " not supported.");
		//configure
		port = url.getPort();
		// A URL without an explicit port reports -1, so the HTTP default of 80 is used.
		if (port == -1) port = 80;
		String
			host = url.getHost(),
			file = url.getFile();
		location = host + ":" + port + file;
		//openSocket
		if (Utils.inNetscape()) PrivilegeManager.
			enablePrivilege("UniversalConnect");
		socket = new Socket(host, port);
		os = socket.getOutputStream();
		is = new BufferedInputStream(socket.getInputStream());
		//send the request
		byte[]
			bytes =
				(
					"GET " + url.toString() + " HTTP" + "/1.0\n" +
					"User-Agent: " + userAgent + "\n" +
					"\n"
				).getBytes();
		os.write(bytes);
		String line = "";
		// The last four bytes read form a sliding window used to find the blank line that ends the
		// headers.
		int[] c = new int[4];
		do {
			c[0] = c[1];
			c[1] = c[2];
			c[2] = c[3];
			// read() gives -1 at end of stream: a connection that closes before the blank line
			// ends the headers is an error.
			c[3] = is.read();
			if (c[3] == -1) {
				close();
				throw new EOFException("end of stream in the headers: " + url);
			}
			line += (char) c[3];
			//search for \n or \r to find the line
			if (!(c[3] == '\n' || c[3] == '\r')) continue;
			String dnline = line.toLowerCase();
			//in the first line check if
			//- it starts with HTTP and then
			//- if it contains 200 which ensures that the requested
			//  file exists
			if (dnline.startsWith("http")) {
				responseLine = new String(line).trim();
				i = responseLine.indexOf(' ');
				// Takes the three characters after the first space: "HTTP/1.0 200 OK" gives 200. A
				// shorter or non-numeric line throws.
				responseCode = Integer.parseInt(responseLine.substring(i+1, i+4));
				// A 3xx reply is recorded but not thrown, so the headers are still read and the
				// Location header is kept.
				if (responseCode >= 300 && responseCode < 400)
					exception = new ProtocolException(
						Utils.cleanWhitespaces(line) + ": " + url);
				else
				if (dnline.indexOf("200") == -1) {
					exception = new ProtocolException(
						Utils.cleanWhitespaces(line) + ": " + url);
					close();
					throw exception;
				}
			}
			//parse the other status lines like "server: ..."
			else if (dnline.startsWith("content-length:")) {
				i = dnline.indexOf(':');
				contentLength = Integer.valueOf(dnline.substring(i+1).trim()).intValue();
			}
			else if (dnline.startsWith("content-type:")) {
				i = dnline.indexOf(':');
				contentType = dnline.substring(i+1).trim();
			}
			else if (dnline.startsWith("server:")) {
				i = line.indexOf(':');
				serverDescription = line.substring(i+1).trim();
			}
			else if (dnline.startsWith("location:") || dnline.startsWith("content-location:")) {
				i = line.indexOf(':');
				responseLocation = line.substring(i+1).trim();
			}
			// A lone "\r" or "\n" ends a line, so a CRLF pair also yields an empty line, which
			// matches no header.
			line = "";
		}
		while (
			!(c[0] == '\r' && c[1] == '\n' && c[2] == '\r' && c[3] == '\n') &&
			!(c[0] == '\n' && c[1] == '\r' && c[2] == '\n' && c[3] == '\r') &&
			//very midlevel check if all other parsing algorithms fail
			!(c[2] == '\n' && c[3] == '\n') &&
			!(c[2] == '\r' && c[3] == '\r')
		);
		//now mark the position after http headers are read
		is.mark(0);
	}
	//===========================================================================
	/**
	Wrap the is.available().
	*/
	public int available()
	throws IOException
	{
		// After downloadData the reads, and so what is left to read, are the memory copy's.
		if (is2 != null) return is2.available();
		return is.available();
	}
	//---------------------------------------------------------------------------
	public void close()
	throws IOException
	{
		is.close();
		os.close();
		socket.close();
		if (is2 != null) is2.close();
	}
	//---------------------------------------------------------------------------
	/**
	Download the content of this URL. Subsequent reads are served from the
	downloaded data.
	@exception IOException Socket underflow etc.
	*/
	public void downloadData()
	throws IOException
	{
		int
			gulpSize = 1024,
			xfer,
			total = 0;
		byte[]
			buf = new byte[gulpSize],
			content2 = new byte[0],
			prev;
		while (true) {
			// Reads until end of stream, ignoring Content-Length; a read returning 0 also stops
			// the download.
			xfer = is.read(buf);
			if (xfer <= 0) break;
			//concatenate the buffer with data loaded previously
			prev = content2;
			// The whole buffer is copied again for each chunk, so total copying grows with the
			// square of the body size.
			content2 = new byte[total + xfer];
			System.arraycopy(prev, 0, content2, 0, total);
			System.arraycopy(buf, 0, content2, total, xfer);
			total += xfer;
		}
		//remember the content
		content = content2;
		// From now on every read goes to the memory copy, and Content-Length is replaced by the
		// real byte count.
		is2 = new ByteArrayInputStream(content);
		contentLength = total;
	}
	//---------------------------------------------------------------------------
	/**
	Get the content of this url. The data has to be downloaded if it is
	accessed for the first time. For the next usage the downloaded
	variant is put out.
	@return The content of this url.
	@exception IOException Socket underflow etc.
	*/
	public byte[] getContent()
	throws IOException
	{
		if (content == null) downloadData();
		return content;
	}
	//---------------------------------------------------------------------------
	/**
	This is one of the parameters returned by the data server, or the
	length of the downloaded data.
	*/
	public int getContentLength()
	{
		return contentLength;
	}
	//---------------------------------------------------------------------------
	/**
	This is one of the parameters returned by the data server.
	*/
	public String getContentType()
	{
		return contentType;
	}
	//---------------------------------------------------------------------------
	/**
	Get the actual location of the downloaded file. This may differ from the
	url if a redirection has been made on the server.
	@return The location sent by the server or null if none was sent.
	*/
	public String getLocation()
	{
		return responseLocation;
	}
	//---------------------------------------------------------------------------
	/**
	@return The response code or -1 if no response line was read.
	*/
	public int getResponseCode()
	{
		return responseCode;
	}
	//---------------------------------------------------------------------------
	/**
	@return The complete first parseable line returned by the server, like
	HTTP/1.0 200 OK.
	*/
	public String getResponseLine()
	{
		return responseLine;
	}
	//---------------------------------------------------------------------------
	/**
	Get the identification string of the HTTP server.
	@return The string of the HTTP server used, e. g. Apache/1.3.0
	*/
	public String getServerDescription()
	{
		return serverDescription;
	}
	//---------------------------------------------------------------------------
	/**
	Get the url of this HTTPInputStream.
	@return The url value of this HTTPInputStream.
	*/
	public URL getUrl()
	{
		return url;
	}
	//---------------------------------------------------------------------------
	public synchronized void mark(int limit)
	{
		is.mark(limit);
	}
	//---------------------------------------------------------------------------
	public boolean markSupported()
	{
		return is.markSupported();
	}
	//---------------------------------------------------------------------------
	public int read()
	throws IOException
	{
		// After downloadData, reads come from memory; mark, reset and skip still act on the socket
		// stream.
		if (is2 != null) return is2.read();
		return is.read();
	}
	//---------------------------------------------------------------------------
	public int read(byte[] a)
	throws IOException
	{
		if (is2 != null) return is2.read(a);
		return is.read(a);
	}
	//---------------------------------------------------------------------------
	public int read(byte[] a, int off, int len)
	throws IOException
	{
		if (is2 != null) return is2.read(a, off, len);
		return is.read(a, off, len);
	}
	//---------------------------------------------------------------------------
	public synchronized void reset()
	throws IOException
	{
		is.reset();
	}
	//---------------------------------------------------------------------------
	public long skip(long n)
	throws IOException
	{
		return is.skip(n);
	}
	//---------------------------------------------------------------------------
	public String toString()
	{
		return
			"HTTPInputStream" +
			"[" +location + "," +contentType + "," +contentLength + "]";
	}
	//===========================================================================
}
