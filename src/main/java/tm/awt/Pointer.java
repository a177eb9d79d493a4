package tm.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.GenericListener;
import tm.std.IntRect;
import tm.std.IntVect;

/**
 * This class's instances are objects shown in a view as ordinary
 * images except that they can also be relocated or rotated.
 * They support remote (multiuser) mode: state, move and rotate
 * updates are written to and read from paired pointers.
 * <p> The pointer can assume four orientations, NW (as it was loaded
 * into), the other three are derived from NW by mirroring the image.
 */
public class Pointer extends tm.awt.PointingDevice implements GenericListener {
/**
 * Always equal to <code> "Pointer" </code>. Used in displaying
 * messages of all kinds
 */
public static final String CL = "Pointer";
/**
 * Not used; the orientations are NW, NE, SE, SW below.
 */
private final static int E = 1, S = 2;
/**
 * Used to decide which image is visible (and to rotate pointers)
 */
protected final static int NW = 0, NE = 1, SE = 3, SW = 2;
/**
 * The set of concrete images reflecting the current rotation state
 */
Image images[] = new Image[4];
/**
 * The current orientation state
 */
int orientation = NW;
/**
 * The tight bounding box dimensions of the image with orientation NW
 */
int yimg, ximg;
/**
 * The <i>Center In Image</i> specifies where the focus point
 * is located with respect to the image top, left corner when viewed
 * as in NW orientation
 */
int ycim, xcim;
/**
 * The image location as needed by the factory function
 * <code> ImageUtils.createImage </code>. If <code> null </code> 
 * the default image is used.
 */
String location = null;
/**
 * Image current scale (the master NW image is assumed of unit scale)
 */
float scale = 1;
/**
 * The <i>Center In Current Image</i> specifies where the focus point
 * is located with respect to the pointing devices bbox top, left corner
 * when viewed in current scale
 */
int ybeg, xbeg;
/**
 * The "focus", ie position of the pointers "center in image"
 */
int yevt, xevt;

/**
 * Designates a move update
 */
public static final int UPDATE_MOVE = 112;
/**
 * Designates a rotate update 
 */
public static final int UPDATE_ROTATE = 113;
/**
 * Designates a scale update 
 */
public static final int UPDATE_SCALE = 114;
/**
 * Designates an image update 
 */
public static final int UPDATE_IMAGE = 115;

/**
 * Constructs a pointer with the default image.
 */
public Pointer() {
  // A null location yields the 32x16 red default image with center in image (0,0).
  setImage((String)null,0,0);
  }
/**
 * Constructs a pointer with an image loaded from 'location' and with
 * center in image set at <code> (yci,xci) </code>
 */
public Pointer(String location,int yci, int xci) {
  setImage(location,yci,xci);
  }
/**
 * Reports the pointer as active or inactive
 */
public void activate(boolean b) {
  // For b true the message reads "Pointer active.", for false "Pointer inactive.".
  postMessage(new StringBuffer("Pointer ").append(b? "" : "in").append("active.").toString());
  }
private Image createDefaultImage() {
  return ImageUtils.createImage(32,16,Color.red,255);
  }
/**
 * Returns the "focus", ie position of the pointers "center in image"
 */
public IntVect getFocus() {
  return new IntVect(yevt,xevt);
  }
/**
 * Returns the current rotational orientation
 */
public int getOrientation() {
  return orientation;
  }
/**
 * Gets the property panel of the pointer object
 */
public PropertyPanel getPropertyPanel() {
  return new PointerPropertyPanel();
  }
/**
 * Writes the part of the state selected by 'code'.
 */
public void getStateUpdate(int code, DataOutputStream p) throws IOException {
  switch (code) {
    case 2:
      // Code 2 writes the full state. The field order here must match the read order in
      // updateState: location, center, scale, focus, orientation. The default image (location
      // null) goes as an empty location.
      p.writeUTF(location == null ? "" : location);
      // The center in image is sent as a short, so values outside -32768..32767 do not arrive
      // intact.
      p.writeShort(ycim);
      p.writeShort(xcim);
      p.writeFloat(scale);
      BinarySerializer.writeIntVect(getFocus(),p);
      p.writeByte(getOrientation());
      break;
    case UPDATE_MOVE:
      BinarySerializer.writeIntVect(getFocus(),p);
      break;
    case UPDATE_ROTATE:
      p.writeByte(getOrientation());
      break;
    }
  }
public boolean handleEditEvent(Event edev) {
  // A double click opens the property editor and takes precedence over move and rotate handling.
  if (edev.id == Event.MOUSE_DOWN && edev.clickCount > 1 ) { 
    editProperties(CL);
    }
  else if (edev.modifiers == Event.META_MASK) {
    // Meta-click rotates one step clockwise. The old bbox is repainted before the change and the
    // new one after it.
    if (edev.id == Event.MOUSE_DOWN) {
      repaint(false);
      rotateOrientation();
      postUpdate(UPDATE_ROTATE);
      repaint(true);
      }
    }
  else if (edev.modifiers == 0) {
    if (edev.id == Event.MOUSE_DRAG || edev.id == Event.MOUSE_DOWN) {
      repaint(false);
      // The event position is shifted by one pixel up and left before it becomes the focus.
      setFocus(new IntVect(edev.y-1,edev.x-1));
      postMessage(new StringBuffer(CL).append(" at: (")
                  .append(yevt).append(",").append(xevt).append(")").toString());
      repaint(true);
      }
    else if (edev.id == Event.MOUSE_UP) {
      // The paired pointer is told of a move only on mouse up, not on every drag step.
      postUpdate(UPDATE_MOVE);
      }
    }
  // Returns false, so the event is never reported as consumed.
  return false;
  }
/**
 * Converts the pointer orientation flag to printable string 
 */
public static String orientationToString(int ori) {
  switch (ori) {
    case NW: return "NW";
    case NE: return "NE";
    case SE: return "SE";
    case SW: return "SW";
    default: return "?";
    }
  }
public void paint(Graphics g) {
  // The image is stretched into the current scaled bbox (xsiz by ysiz).
  g.drawImage(images[orientation],
        xpos,ypos,xsiz,ysiz, awtPeer);
  }
/**
 * Rotates images clockwise (NW, NE, SE, SW) - and marks as invalid
 */
public void rotateOrientation() {
  // Maps NW to NE to SE to SW and back to NW. An orientation outside 0..3 is left unchanged.
  switch (orientation) {
    case NW: orientation = NE; break;
    case NE: orientation = SE; break;
    case SW: orientation = NW; break;
    case SE: orientation = SW; break;
    }
  isValid = false;
  }
/**
 * Sets the current "focus" ie position of the pointers "center in image".
 * Note: if the focus does not keep within the view, moves it there.
 */
public void setFocus(int iy, int ix) {
  setFocus(new IntVect(iy,ix));
  }
/**
 * ...as above, but also marks pointer as invalid
 */
public void setFocus(IntVect foc ) {
  // Clamps the focus to the view area before storing it.
  foc.bound(awtPeerArea);
  yevt = foc.y;
  xevt = foc.x;
  isValid = false;
  }
/**
 * Sets the pointing devices image and derives the images of
 * the other orientations from it.
 * One can specify a 'dummy' pointing device thus by passing 
 * null for <code> image </code>. In this case we create a cute 
 * red pill that's two to one.
 * Note that owner is <b>NOT</b> notified by postUpdate().
 * After change also marks pointer as invalid.
 */
public void setImage(Image img, int yci, int xci) {
  // Both fallbacks reset location, so a later full-state update sends the default rather than the
  // failed location.
  if (img == null) {
    System.err.println(new StringBuffer("Pointer.setImage(\"").append(location)
                           .append("\")i: fetching image failed: substituting default").toString());
    location = null;
    img = createDefaultImage();
    yci = xci = 0;
    }
  IntRect r = ImageUtils.waitForImage(img);
  // waitForImage returns null when loading fails. The default image is then loaded the same way to
  // get its size.
  if (r == null) {
    System.err.println(new StringBuffer("Pointer.setImage(\"").append(location)
                           .append("\")s: fetching image failed: substituting default").toString());
    location = null;
    img = createDefaultImage();
    yci = xci = 0;
    r = ImageUtils.waitForImage(img);
    }
  yimg = r.ysiz;
  ximg = r.xsiz;
  ycim = yci;
  xcim = xci;
  // The size and center are reset to unit scale, so a scale set earlier is lost in the bbox until
  // setScale is called again.
  ysiz = yimg;
  xsiz = ximg;
  ybeg = ycim;
  xbeg = xcim;
  images[NW] = img;
  int pn[];
  // Pixels are taken row-major with the row width xsiz. Index iy*xsiz+ix is pixel (iy,ix).
  pn = ImageUtils.grabPixels(img, 0,0,ysiz, xsiz);
  int[] pg = new int[ysiz*xsiz];
  for (int iy=0; iy<ysiz; ++iy) {
    for (int ix=0; ix<xsiz; ++ix) {
      // NE is a horizontal mirror. In a row of 32, column 0 takes pixel 31.
      pg[iy*xsiz+ix] = pn[iy*xsiz + xsiz-1-ix];
      }
    }
  images[NE] = ImageUtils.createImage(ysiz,xsiz,pg);
  pg = new int[ysiz*xsiz];
  for (int iy=0; iy<ysiz; ++iy) {
    for (int ix=0; ix<xsiz; ++ix) {
      // SE mirrors both axes, which is a 180 degree turn.
      pg[iy*xsiz+ix] = pn[(ysiz-1-iy)*xsiz + xsiz-1-ix];
      }
    }
  images[SE] = ImageUtils.createImage(ysiz,xsiz,pg);
  pg = new int[ysiz*xsiz];
  for (int iy=0; iy<ysiz; ++iy) {
    for (int ix=0; ix<xsiz; ++ix) {
      // SW is a vertical mirror: row 0 takes the last row.
      pg[iy*xsiz+ix] = pn[(ysiz-1-iy)*xsiz + ix];
      }
    }
  images[SW] = ImageUtils.createImage(ysiz,xsiz,pg);
  isValid = false;
  }
/**
 * Sets the pointing devices image, specified by location.
 * One can specify a 'dummy' pointing device thus by passing 
 * null for <code> loc </code>. In this case we create a cute 
 * red pill that's two to one
 * (32x16) and which center in image is <code> (0,0) </code>.
 */
public void setImage(String loc, int yci, int xci) {
  try {    
    // location is set before loading so the failure messages in setImage(Image,...) can name it.
    location = loc;
    if (loc == null) {
      setImage(createDefaultImage(),0,0);
      }
    else {
      setImage(ImageUtils.createImage(loc),yci,xci);
      }
    }
  catch(Exception e) {
    System.err.println(new StringBuffer(CL)
                       .append(".setImage(): ").append(e).toString()); 
    }
  }
/**
 * Sets the current rotational orientation and marks as invalid
 */
public void setOrientation(int ori) {
  // No range check is made here; a value outside 0..3 would index past images in paint.
  orientation = ori;
  isValid = false;
  }
/**
 * Sets the pointing devices scale. One can specify
 * exotic things like scaling down to zero. Looks nice though :-)
 */
public void setScale(float scl) {
  // Truncates toward zero. For example, scale 1.5 on a 32x16 image gives 48x24, and a center of
  // (5,3) becomes (7,4).
  ysiz = (int)(yimg*scl);
  xsiz = (int)(ximg*scl);
  ybeg = (int)(ycim*scl);
  xbeg = (int)(xcim*scl);
  scale = scl;
  isValid = false;
  }
/**
 * Returns printable description of a pointing device
 */
public String toString() {
  return new StringBuffer(CL)
    .append("[img=[").append(ysiz).append("x").append(xsiz)
    .append("(").append(ybeg).append(",").append(xbeg)
    .append(")]").append(",pos=(").append(ypos).append(",")
    .append(xpos).append("),ort=").append(orientationToString(orientation))
    .append("]").toString();
  }
/**
 * Handle update sent by paired pointer. 
 */
public void updateState(int code,DataInputStream p) throws IOException {
  // The old bbox is repainted before the state change and the new one after it.
  repaint(false);
  switch (code) {
    case 2:
      // Java evaluates arguments left to right, so the two shorts are read as y then x, matching
      // the write order.
      String loc = p.readUTF();
      setImage(loc.length() == 0 ? null : loc,p.readShort(),p.readShort());
      setScale(p.readFloat());
      setFocus(BinarySerializer.readIntVect(p));
      setOrientation(readOrientation(p));
      break;
    case UPDATE_MOVE:
      setFocus(BinarySerializer.readIntVect(p));
      postMessage(new StringBuffer(CL).append(" at: (")
                  .append(yevt).append(",").append(xevt).append(")").toString());
      break;
    case UPDATE_ROTATE:
      setOrientation(readOrientation(p));
      break;
    }
  repaint(true);
  }
/**
 * Reads an orientation sent by paired pointer; keeps the current
 * orientation if the value read is not one of NW, NE, SE, SW.
 */
private int readOrientation(DataInputStream p) throws IOException {
  int ori = p.readByte();
  // Rejects any value outside 0..3, so a bad byte cannot index past images.
  return (ori >= 0 && ori < images.length) ? ori : orientation;
  }
/**
 * Computes display bbox position set by focus point location and orientation
 */
public void validate() {
  // Places the bbox so the scaled center in image lands on the focus for the current mirroring.
  // For example, in NE with xbeg 5 and xsiz 32, xpos is xevt-27.
  ypos = yevt;
  xpos = xevt;
  switch (orientation) {
    case NW: 
      ypos -= ybeg;
      xpos -= xbeg;
      break;
    case NE:
      ypos -= ybeg;
      xpos += xbeg;
      xpos -= xsiz;
      break;
    case SE:
      // In the mirrored vertical orientations the center is measured from the bottom edge, hence
      // the extra ysiz step.
      ypos += ybeg;
      xpos += xbeg;
      xpos -= xsiz;
      ypos -= ysiz;
      break;
    case SW:
      ypos += ybeg;
      xpos -= xbeg;
      ypos -= ysiz;
      break;
    }
  isValid = true;
  }
}
