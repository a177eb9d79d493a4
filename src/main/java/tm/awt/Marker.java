package tm.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.IntVect;

/**
 * Rectangular overlay drawn from a cached image of its size, color and transparency; isValid is
 * cleared whenever any of these change so validate() can rebuild the image.
 */
public class Marker extends PointingDevice implements ImageObserver {
  private static final String CL="Marker";

  Image[]
    images = new Image[1];
  int
    version=0;

  Color color;
  int   transparency;

  public static final int   UPDATE_RESHAPE = 113;

  public Marker() {
    setColor(Color.yellow,64);
  }

/**
@param  active
*/
  public void activate(boolean active) {
    postMessage("Marker " + (active ? "" : "in") + "active.");
  }

/**
@return  the property panel for this object
*/
  public PropertyPanel getPropertyPanel() {
    return new MarkerPropertyPanel();
  }

/**
@return  marker shape
*/
  public IntRect getShape() {
    return new IntRect(this);
  }

/**
@param  updateKind  (2 - properties, UPDATE_RESHAPE - shape only)
@param  out  (data stream the state is written to)
@throw  java.io.IOException
*/
  public void getStateUpdate(int updateKind, DataOutputStream out) throws IOException {
    // Kind 2 writes color, transparency as a short, then the rectangle; updateState must read them
    // back in exactly this order. Unknown kinds write nothing.
    switch(updateKind) {
      case UPDATE_RESHAPE:
        BinarySerializer.writeIntRect(this,out);
        break;
      case 2:
        BinarySerializer.writeColor(color,out);
        out.writeShort(transparency);
        BinarySerializer.writeIntRect(this,out);
        break;
    }
  }

/**
@param   evt   (java.awt.Event)
@return  false, the event is not consumed
*/
  public boolean handleEditEvent(Event evt) {
    switch(evt.id) {
      case Event.MOUSE_DOWN:
        if(evt.clickCount>1) editProperties(CL);
        else if(evt.modifiers==0) {
          repaint(false);
          // Position and size are passed y before x throughout; the event order is swapped here on
          // purpose to match.
          setPos(evt.y, evt.x);
          postMessage("Marker: " + IntRect.toString(this));
          repaint(true);
        }
        break;
      case Event.MOUSE_DRAG:
        if(evt.modifiers==0) {
          repaint(false);
          set(getPos(),new IntVect(evt.y,evt.x));
          isValid = false;
          postMessage("Marker: " + IntRect.toString(this));
          repaint(true);
        }
        break;
      case Event.MOUSE_UP:
        if(evt.modifiers==0) {
          isValid = false;
          repaint(true);
          postMessage("Marker: " + IntRect.toString(this));
          // Only the final shape is sent to other parties; intermediate drag states stay local.
          postUpdate(UPDATE_RESHAPE);
        }
        break;
    }
    return false;  //no propagation
  }

  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    // Repaints only when a complete frame of the image is available; returning true keeps this
    // observer registered.
    if((infoflags & FRAMEBITS) == FRAMEBITS) repaint();
    return true;
  }

  public void paint(Graphics g) {
    // version indexes images, which has a single slot, so it must stay 0.
    g.drawImage(images[version], xpos, ypos, xsiz, ysiz, this);
  }

/**
@param   icolor  ([java.awt.Color])
@param   itransparency
<pre>
Marker color and transparency
</pre>
*/
  public void setColor(Color icolor,int itransparency) {
    color   = icolor;
    transparency = itransparency;
    isValid = false;
  }

/**
@param  ypos
@param  xpos
@param  ysiz
@param  xsiz
*/
  public void setShape(int ypos, int xpos, int ysiz, int xsiz) {
    set(ypos,xpos,ysiz,xsiz);
    isValid = false;
  }

  public void setShape(IntRect rect) {
    set(rect);
    isValid = false;
  }

  public String toString() {
    return CL + IntRect.toString(this);
  }

/**
@param  updateKind  (2 - properties, UPDATE_RESHAPE - shape only)
@param  in  (stream for recreating the state)
@throw  java.io.IOException
*/
  public void updateState(int updateKind, DataInputStream in) throws IOException {
    // Erase at the old shape before changing it, then draw at the new one.
    repaint(false);
    switch(updateKind) {
      case UPDATE_RESHAPE:
        setShape(BinarySerializer.readIntRect(in));
        postMessage("Marker: " + IntRect.toString(this));
        break;
      case 2:
        // The short read must mirror writeShort in getStateUpdate; transparency outside the short
        // range would not survive the round trip.
        setColor(BinarySerializer.readColor(in),in.readShort());
        setShape(BinarySerializer.readIntRect(in));
        break;
    }
    repaint(true);
  }

/**
<pre>
recreate the image with the current size, color and transparency
</pre>
*/
  public void validate() {
    if(images[0]!=null) images[0].flush();
    // Each side is clamped to at least 1, so a zero or negative size still yields a 1 by 1 image.
    // The old image is flushed first to release its resources.
    images[0] = ImageUtils.createImage((ysiz>=1) ? ysiz : 1, (xsiz>=1) ? xsiz : 1, color, transparency);
    isValid = true;
  }
}
