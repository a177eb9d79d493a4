/*
 * A canvas component that shows a bitmap fetched from a location string, drawn scaled to the
 * component's own size. Its state travels two ways. getStateUpdate and updateState exchange binary
 * fields chosen by an update code, and a full update reloads the image from its location. print
 * and unprint write a text record of the size-lock flag and a file name, and print also copies the
 * image bytes beside the destination, either by HTTP or to a local file. Loading is asynchronous,
 * and imageUpdate repaints once all bits have arrived.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;

import netscape.security.PrivilegeManager;

import tm.awt.ImageUtils;
import tm.io.HTTPInputStream;
import tm.io.HTTPOutputStream;
import tm.std.IntRect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.std.Utils;

/**
 *	Class for image embedding in the canvas.
 */
public class WbdImage extends WbdComponent implements ImageObserver {
	private static final String CL = "WbdImage";

	/**
	 * Set by loadImage_new to the absolute form built by createLocationString. It is sent in full
	 * updates, and print takes the file extension from it.
	 */
	private String		location = null;
	private Image		image = null;

	//#: WbdImage creator.
	public
	WbdImage() {
		// Images start size-locked; clone and the UPDATE_ALL and UPDATE_SIZE_LOCKED codes carry
		// the flag over.
		hasSizeLocked = true;
	}
	//#: WbdImage creator.
	public
	WbdImage(Image image, String loc) {
		this();
		// loadImage_init blocks until the image is loaded, so the component takes the image's own
		// pixel size.
		loadImage_init(image, loc);
	}

	public Object
	clone() {
		WbdImage img = new WbdImage();
		// The copy gets a new Image built from the same producer, without waiting for it, so its
		// size comes from set(this) and not from the image.
		img.loadImage_clone(image, location);
		img.set(this);
		img.hasSizeLocked = hasSizeLocked;

		return img;
	}

	//#: Transforms relative link to absolute (if needed).
	private String
	createLocationString(String l) {
		if (origin == null)
			return new String(l);

		String s = origin.toExternalForm();
		if ((l.startsWith("http:") == true) || (l.startsWith("file:") == true))
			return new String(l);

		int i = Math.max(s.lastIndexOf(File.separatorChar), s.lastIndexOf('/'));
		return (new StringBuffer(s.substring(0, i+1)).append(l)).toString();
	}

	//#: Removes resources allocated by current image.
	public void
	finalize()
		throws Throwable
	{ if (image != null) image.flush(); }

	/**
	 * Forms update state for given code.
	 */
	public void
	getStateUpdate(int key, DataOutputStream d)
		throws IOException
	{
		// Each case writes y before x and size after position, the order updateState reads back.
		// Unknown keys write nothing, and writeShort keeps only the low 16 bits.
		switch (key) {
		case UPDATE_ALL:
			d.writeShort(ypos);
			d.writeShort(xpos);
			d.writeShort(ysiz);
			d.writeShort(xsiz);
			d.writeBoolean(hasSizeLocked);
			d.writeUTF(location);
			break;
		case UPDATE_POS:
			d.writeShort(ypos);
			d.writeShort(xpos);
			break;
		case UPDATE_SIZ:
			d.writeShort(ypos);
			d.writeShort(xpos);
			d.writeShort(ysiz);
			d.writeShort(xsiz);
			break;
		case UPDATE_SIZE_LOCKED:
			d.writeBoolean(hasSizeLocked);
			break;
		}
	}

	/**
	 * This method is invoked during the loading of image.
	 */
	public boolean
	imageUpdate(Image img, int infoFlags, int x, int y, int width, int height) {
		// ALLBITS means loading is complete. An abort is only logged, noting whether ERROR was
		// also set.
		if ((infoFlags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS) {
			repaint();
			return true;
		}
		if ((infoFlags & ImageObserver.ABORT) > 0) {
			if ((infoFlags & ImageObserver.ERROR) > 0)
				System.err.println("WbdImage.["+location+"].imageUpdate(ABORT|ERROR)");
			else
				System.err.println("WbdImage.["+location+"].imageUpdate(ABORT)");

			return true;
		}
		return true;
	}

	public byte[]
	loadContent(String sloc) {
		try {
			byte[] b = null;
			// For a location like file:/tmp/a.gif, only the file: prefix is dropped, which leaves
			// the path /tmp/a.gif. Any other location is opened as a URL. Any exception is printed
			// and null is returned, which makes print stop after writing its record.
			if (sloc.startsWith("file:/") == true) {
				String s = sloc.substring("file:".length(), sloc.length());
				b = WbdImage.loadContentFromFile(new File(s));
			} else
				b = WbdImage.loadContentFromURL(new URL(sloc));

			return b;
		} catch (Exception e) {
			System.err.println("WbdImage.loadContent("+sloc+"): failed!: l="+location);
			e.printStackTrace();
		}
		return null;
	}
	public static byte[]
	loadContentFromFile(File f)
		throws IOException
	{
		if (Utils.inNetscape() == true)
			PrivilegeManager.enablePrivilege("UniversalFileRead");

		FileInputStream fis = new FileInputStream(f);
		try {
			DataInputStream dis = new DataInputStream(fis);

			// The buffer is sized from the file length at open time, and readFully throws
			// EOFException if fewer bytes arrive.
			byte[] b = new byte[(int)f.length()];
			dis.readFully(b);

			return b;
		} finally { fis.close(); }
	}
	private static byte[]
	loadContentFromURL(URL u)
		throws IOException
	{
		if (Utils.inNetscape() == true)
			PrivilegeManager.enablePrivilege("UniversalConnect");

		HTTPInputStream his = new HTTPInputStream(u);
		try {
			DataInputStream dis = new DataInputStream(his);

			// The buffer is sized by the stream's reported content length and filled completely
			// with readFully.
			byte[] b = new byte[his.getContentLength()];
			dis.readFully(b);

			return b;
		} finally { his.close(); }
	}

	private void
	loadImage_clone(Image img, String loc) {
		// Null arguments are skipped, which leaves the clone's fields null.
		if (loc != null)
			location = new String(loc);
		if (img != null)
			image = Toolkit.getDefaultToolkit().createImage(img.getSource());
	}
	private void
	loadImage_init(Image img, String loc) {
		if (img == null)
			throw new IllegalArgumentException("image=null");

		// A null rectangle from waitForImage means the image could not be loaded. Otherwise the
		// rectangle becomes the component's size.
		IntRect r = ImageUtils.waitForImage(img);
		if (r == null)
			throw new RuntimeException("wrong image");

		location = new String(loc);
		image = img;
		setSiz(r);
	}
	//#: Loads image from <B>loc</B> file.
	private void
	loadImage_new(String loc) {
		// The previous image's resources are released before it is replaced. If loading fails, the
		// trace is printed and a 1x1 light-gray image stands in, so paint still has something to
		// draw.
		if (image != null)
			image.flush();
		try {
			location = createLocationString(loc);
			image = ImageUtils.createImage(location);
		} catch (Exception e) {
			e.printStackTrace();
			// location keeps the name asked for, so that printing and state updates still have it.
			image = ImageUtils.createImage(1,1, Color.lightGray, 128);
		}
	}

	public void
	paint(Graphics g) {
		// Passing this as observer routes loading progress to imageUpdate.
		if (image != null)
			g.drawImage(image, 0, 0, xsiz, ysiz, this);
	}

	public void
	print(PrintStream d, int level)
		throws IOException
	{
		if (destination.startsWith("http:") == true) {
			// In this branch, "http:" is removed and the text up to the last '/' is kept as the
			// target directory, and "http:" is put back when the URL is rebuilt.
			String al = destination.substring(("http:").length(), destination.length());
			int i = al.lastIndexOf("/") + 1;
			String urlName = al.substring(0, i);
			String fileName = al.substring(i, al.length());

			int j = fileName.lastIndexOf(".");
			if (j == -1)
				j = fileName.length();

			String fName = fileName.substring(0, j);
			fName = (new StringBuffer(fName).append("_").append(++streamCounter)).toString();

			// The extension includes its dot; a location with no dot adds no extension.
			int k = location.lastIndexOf(".");
			String lExt = (k == -1) ? "" : location.substring(k, location.length());

			TextualSerializer.printBoolean(hasSizeLocked, d);
			TextualSerializer.printString((new StringBuffer(fName).append(lExt)).toString(), d);

			byte[] b = loadContent(new String(location));
			if (b == null)
				return;

			URL u = new URL((new StringBuffer("http:").append(urlName).append(fName).append(lExt)).toString());
			storeContentInUrl(b, u);
		} else {
			// In this branch, only File.separatorChar splits the directory from the file name.
			int i = destination.lastIndexOf(File.separatorChar) + 1;
			String dirName = destination.substring(0, i);
			String fileName = destination.substring(i, destination.length());

			int j = fileName.lastIndexOf(".");
			if (j == -1)
				j = fileName.length();

			String fName = fileName.substring(0, j);
			fName = (new StringBuffer(fName).append("_").append(++streamCounter)).toString();

			int k = location.lastIndexOf(".");
			String lExt = (k == -1) ? "" : location.substring(k, location.length());

			TextualSerializer.printBoolean(hasSizeLocked, d);
			TextualSerializer.printString((new StringBuffer(fName).append(lExt)).toString(), d);

			byte[] b = loadContent(new String(location));
			if (b == null)
				return;

			File f = new File((new StringBuffer(dirName).append(fName).append(lExt)).toString());
			storeContentInFile(b, f);
		}
	}

	public static void
	storeContentInFile(byte[] b, File f)
		throws IOException
	{
		if (Utils.inNetscape() == true)
			PrivilegeManager.enablePrivilege("UniversalFileWrite");

		FileOutputStream os = new FileOutputStream(f);
		try { os.write(b); } finally { os.close(); }
	}
	public static void
	storeContentInUrl(byte[] b, URL u)
		throws IOException
	{
		if (Utils.inNetscape() == true)
			PrivilegeManager.enablePrivilege("UniversalConnect");

		OutputStream os = new HTTPOutputStream(u);
		os.write(b);
		os.close();
	}

	public String
	toString()
	{ return new String((new StringBuffer("WbdImage").append(IntRect.toString(this)).append(location)).toString()); }

	public void
	unprint(InputStream d)
		throws IOException, ObjectFormatException, ClassNotFoundException
	{
		// Reads in the order print writes. loadImage_new resolves the name against origin but does
		// not resize the component.
		hasSizeLocked = TextualSerializer.unprintBoolean(d);
		loadImage_new(TextualSerializer.unprintString(d));
	}

	/**
	 * Accept state update with given command code.
	 */
	public void
	updateState(int key, DataInputStream d)
		throws IOException, ObjectFormatException
	{
		// The old bounds are kept so that, after the new position and size are read, sum can join
		// them with the new ones. The result is shifted by -ypos and -xpos before repaintSelected.
		// UPDATE_SIZE_LOCKED leaves the old bounds unchanged.
		IntRect repBck = new IntRect(this);
		switch (key) {
		case UPDATE_ALL:
			ypos = d.readShort();
			xpos = d.readShort();
			ysiz = d.readShort();
			xsiz = d.readShort();
			setSizeLocked(d.readBoolean());
			// The bounds are combined before the image is reloaded, and the reload keeps the size
			// just read.
			repBck.sum(this);
			loadImage_new(d.readUTF());
			break;
		case UPDATE_POS:
			ypos = d.readShort();
			xpos = d.readShort();
			repBck.sum(this);
			break;
		case UPDATE_SIZ:
			ypos = d.readShort();
			xpos = d.readShort();
			ysiz = d.readShort();
			xsiz = d.readShort();
			repBck.sum(this);
			break;
		case UPDATE_SIZE_LOCKED:
			setSizeLocked(d.readBoolean());
			break;
		}
		repBck.translate(-ypos, -xpos);
		repaintSelected(repBck);
	}
}
