package tm.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.security.PrivilegeManager;

import tm.io.HTTPInputStream;
import tm.std.IntRect;
import tm.std.Utils;

public class ImageUtils {

  /** For the identitification of the class in static methods. */
  private final static String CL = "ImageUtils";

  /**
   * The Canvas works as a Component-based observer, which waitForImage needs for its MediaTracker.
   */
  private static ImageObserver defaultImageObserver = new Canvas();

  /* --------------------------------------------- public methods */

  //////////////////////////////////////////////////////////////////
  public static Image createImage(int lines, int rows, 
				  Color opaqueColor, int alpha) {
    int     pixelS = lines * rows;
    int[]   pixels = new int[pixelS];
    // The alpha is limited by ColorUtils.bound before it is shifted into the top byte of each
    // pixel.
    int     alpha_ = ColorUtils.bound(alpha);
    int     r, g, b;  // red, green, blue;
    // A null colour gives fully transparent black pixels, whatever alpha was passed.
    if (opaqueColor == null) {
      alpha_ = 0;
      r = 0; 
      g = 0;
      b = 0; 
    }
    else {
      r      = opaqueColor.getRed();
      g      = opaqueColor.getGreen();
      b      = opaqueColor.getBlue();
    }
    for (int i=0; i < pixelS; i++) 
      pixels[i] = (alpha_ << 24 | r << 16 | g << 8 | b);
    return createImage(lines,rows,pixels);
  }

  public static Image createImage(int lines, int rows, int[] pixels) {
    // "rows" is the width and "lines" is the height, so the scan size equals the number of rows;
    // for example 3 lines by 4 rows need 12 pixels.
    MemoryImageSource source = new MemoryImageSource(
        rows, 
        lines, 
        pixels, 
        0, 
        rows
    );
    return Toolkit.getDefaultToolkit().createImage(source);
  }

  public static Image createImage(String spec) 
  throws MalformedURLException, IOException {
    return createImage(null,spec);
  }

  public static Image createImage(String codeSource, String spec) 
  throws MalformedURLException, IOException {
    URL url = null;
    if (codeSource == null) url = new URL(spec);
    else url = new URL(new URL(codeSource),spec);
    return createImage(url);
  }

  public static Image createImage(URL url) throws IOException {
    // PrivilegeManager is only available in Netscape.
    if (Utils.inNetscape()) 
      PrivilegeManager.enablePrivilege("UniversalConnect");

    if (url.toExternalForm().startsWith("file:") && Utils.inNetscape()) 
      PrivilegeManager.enablePrivilege("UniversalFileRead");

    // An IllegalArgumentException from the HTTP path makes the toolkit's URL loader try the same
    // URL instead.
    try {
      return createImageUsingHTTP(url);
    }
    catch (IllegalArgumentException e) {
      return createImageUsingJava(url);
    }
  }

  public static Image createImageUsingHTTP(URL url) throws IOException {
    byte[] bytes = getBinaryContentUsingHTTP(url);
    Image image = Toolkit.getDefaultToolkit().createImage(bytes);
    if (image == null) throw new StreamCorruptedException("");
    return image;
  }

  /** Load the image with the default toolkit.
   */
  public static Image createImageUsingJava(URL url) throws IOException {
    Image image = Toolkit.getDefaultToolkit().getImage(url);
    if (image == null) throw new StreamCorruptedException("");
    return image;
  }

  /** Read the whole content of the URL into a byte array using HTTP.
   */
  public static byte[] getBinaryContentUsingHTTP(URL url) 
  throws IOException {
    HTTPInputStream in = new HTTPInputStream(url);
    try {
      DataInputStream din = new DataInputStream(in);
      int length = in.getContentLength();
      // The buffer size is the reported content length, so the server has to supply an exact
      // length for readFully to succeed.
      byte[] pixels = new byte[length];
      din.readFully(pixels);
      return pixels;
    } finally { in.close(); }
  }
  
  /**
   * Return the image data of the region having the given number of lines
   * and rows, starting at line pixelLineSum and row pixelRowSum,
   * in RGB format. Each int is a pixel in the format: alpha, red, green,
   * and then blue with each component being 8 bits. 
   **/
  public static int[] grabPixels(Image img, 
				 int pixelLineSum, 
				 int pixelRowSum,
				 int lines, 
				 int rows) {

    int[] pixels = new int[lines*rows];

    // PixelGrabber takes x, y, width, height, so the row arguments come before the line arguments.
    PixelGrabber pixelGrabber = new PixelGrabber(
	img, 
	pixelRowSum, 
	pixelLineSum, 
	rows, 
	lines,
	pixels, 
	0, 
	rows);

    boolean completed = false;

    try {
      completed = pixelGrabber.grabPixels();
    }
    catch (InterruptedException ie) {
      System.err.println(CL + ".grabPixels(): interrupted: " + ie);
      return null;
    }

    if (!completed) {
      System.err.println(CL + ".grabPixels(): fetch aborted or errored.");
      return null;
    }

    return pixels;
  }

  /** Return a copy of the image with the alpha of each pixel halved. */
  public static Image grayFilter(Image img, Component component) {
    IntRect imgRect = waitForImage(img,component);
    // An image that failed to load has no pixels to filter; it is given back as it is.
    if (imgRect == null) return img;
    
    int pixelLineSum = imgRect.ysiz;
    int pixelRowSum  = imgRect.xsiz;
    int pixelS = pixelLineSum * pixelRowSum;

    // A failed grab returns null; the image is then given back as it is, like a failed wait.
    int[] pixels = grabPixels(img,0,0,pixelLineSum,pixelRowSum);
    if (pixels == null) return img;

    int alp, rgb;
    for (int i=0; i < pixelS; i++) {
      alp = (pixels[i] >> 24) & 0xff;
      rgb = pixels[i] & 0xffffff;
      // Only alpha is halved, for example 255 becomes 127; the colour bits stay unchanged.
      pixels[i] = (alp / 2) << 24 | rgb;
    }  
    return createImage(pixelLineSum,pixelRowSum,pixels);
  }
  
  //////////////////////////////////////////////////////////////////////
  //  waitForImage()
  //////////////////////////////////////////////////////////////////////

  /** Return the size of the image.
   *  As a minor task, this method causes the data of the image to
   *  get loaded into memory, using a java.awt.MediaTracker.
   */
  public static IntRect waitForImage(Image img) {
    return waitForImage(img,defaultImageObserver);
  }

  /** 
   * Wait until the image is loaded and return its size, or null on
   * failure. The observer has to be a Component.
   */
  public static IntRect waitForImage(Image img, ImageObserver obs) {
    if (img == null || obs == null) {
      System.err.println(CL + ".waitForImage(" + img + "," + obs + "): null param");
      return null;
    }
    // The cast throws ClassCastException when the observer is not a Component.
    Component component = (Component)obs;
    int width = -1;
    int height = -1;

    MediaTracker tracker = new MediaTracker(component);
    try {
      tracker.addImage(img,0); // img id = 0;
      tracker.waitForID(0);    // blocks until loading has finished or errored
    } 
    catch (InterruptedException e) {
      System.err.println(CL + ".waitForImage(): interrupted load!: " + e);
      return null;
    }
    if (tracker.isErrorID(0)) {
      int flags = Toolkit.getDefaultToolkit().checkImage(img,-1,-1,component);
      System.err.println(CL + ".waitForImage(): error fetching image: " + flags);
      if ((flags & ImageObserver.ABORT) > 0) {
        if ((flags & ImageObserver.ERROR) > 0) {
          System.err.println(CL + ".waitForImage(): ABORT|ERROR");
        } else {
          System.err.println(CL + ".waitForImage(): ABORT");
        }
      }
      return null;
    }

    // When execution is reached, the image is loaded, and getWidth()
    // and getHeight() normally return positive values.

    height = img.getHeight(component);
    width = img.getWidth(component);
    if (height <= 0 || width <= 0) {
      System.err.println(CL + ".waitForImage(): image size (" + height + "," + width + ")!");
      return null;
    }
    // IntRect is filled with the height before the width, matching the ysiz/xsiz fields that
    // grayFilter reads.
    return new IntRect(0,0,height,width);
  }
}
