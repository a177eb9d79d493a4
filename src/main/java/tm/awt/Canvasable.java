/*
 * Defines a drawable rectangular element that keeps its own position and size as an IntRect and is
 * shown inside a RigidCanvas peer. Subclasses supply painting, a property panel and binary state
 * transfer. This base turns repaint requests in local coordinates into peer repaints, offset by
 * getAbsolutePos. Attaching a peer with setAwtPeer registers this element as a size listener, so a
 * peer resize refreshes awtPeerArea and marks the element invalid until the next repaint() calls
 * validate(). Status texts and update events go to at most one listener each, and a Synchronizer
 * with an id allows lookups of other synchronized objects.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.ncp.Synchronizer;
import tm.ncp.Updatable;
import tm.ncp.UpdateEvent;
import tm.ncp.UpdateListener;
import tm.pro.PropertyDialog;
import tm.pro.PropertyEditable;
import tm.pro.PropertyPanel;
import tm.std.GenericEvent;
import tm.std.GenericListener;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;

public abstract class Canvasable extends tm.std.IntRect implements
					GenericListener,
					tm.pro.PropertyEditable,
					tm.ncp.Updatable
{
  private static String CL = "Canvasable";
  /**
   * Null until setAwtPeer is called; while null, peer repaints and selection mode do nothing and
   * getParentComponent returns null.
   */
  protected RigidCanvas awtPeer = null;
  protected IntRect         awtPeerArea = null;
  public boolean isVisible = true;
  /**
   * Cleared by a peer size event and set by validate(), which repaint() calls first whenever this
   * is false.
   */
  public boolean isValid   = false;
  protected StatusListener  statusList = null;
  protected UpdateListener  updateList = null;
  protected tm.ncp.Synchronizer synchronizer = null;
  /**
   * Stays -1 until setSynchronizer assigns an id.
   */
  protected long            synchronizedId = -1;
  //
  public Canvasable()
  {
    super();
  }
  //
  //
  //
  public boolean editProperties(String name)
  {
    return PropertyDialog.editProperties(this, name, 30, getParentComponent());
  }
  //
  //
  //
  public void eventOccured(GenericEvent ge)
  {
    // Only size events from the current peer matter; events from any other source are ignored.
    if (ge.getSource() == awtPeer) {
      if (ge.getId() == RigidCanvas.SIZE_EVENT) {
        awtPeerArea   = awtPeer.getSiz();
        isValid = false;
      }
    }
  }
  //
  //
  //
  public final Updatable findSynchronizedObject(long id)
  {
    if (synchronizer == null) {
      return null;
    }
    Updatable u = synchronizer.findObject(id);
    if (u == null) {
      // A failed lookup is reported through the synchronizer's global debug output, and null is
      // still returned.
      synchronizer.debugGlobally(this + ".findSynchronizedObject(" + id + ")");
    }
    return u;
  }
  //
  //
  //
  public tm.std.IntVect getAbsolutePos()
  {
    return this.getPos();
  }
  //
  //
  //
  public final FontMetrics getFontMetrics(Font font)
  {
    return (awtPeer != null) ?
      awtPeer.getToolkit().getFontMetrics(font) :
      Toolkit.getDefaultToolkit().getFontMetrics(font);
  }
  //
  //
  //
  protected Component getParentComponent()
  {
    return (awtPeer == null) ? null : awtPeer.getParent();
  }
  //
  //
  //
  public abstract PropertyPanel getPropertyPanel();
  //
  //
  //
  public abstract void getStateUpdate(int id, DataOutputStream dos)
    throws IOException;
  //
  //
  //
  public final long getSynchronizedId()
  {
    return synchronizedId;
  }
  //
  //
  //
  public boolean handleEditEvent(Event e)
  {
    return false;
  }
  //
  //
  //
  public abstract void paint(Graphics g);
  //
  //
  //
  public void postMessage(String text)
  {
    if (statusList != null) {
      statusList.statusChanged( new StatusEvent(this, text) );
    }
  }
  //
  //
  //
  public void postUpdate(int id)
  {
    // The event names this element as both source and updated object, and it is built even when no
    // listener is set.
    UpdateEvent update = new UpdateEvent(this, this, id);
    if (updateList != null) {
      updateList.stateChanged( update );
    }
  }
  //
  //
  //
  public void repaint()
  {
    if (!isValid) {
      validate();
    }
    // Covers the element's whole area from its local origin; this class orders coordinates as y,
    // x, height, width.
    repaint(0, 0, ysiz, xsiz);
  }
  //
  //
  //
  public void repaint(int ypos, int xpos, int ysiz, int xsiz)
  {
    tm.std.IntVect pos0 = getAbsolutePos();
    repaintAwtPeer(pos0.y+ypos, pos0.x+xpos, ysiz, xsiz);
  }
  //
  //
  //
  public final void repaint(tm.std.IntRect r)
  {
    repaint(r.ypos, r.xpos, r.ysiz, r.xsiz);
  }
  //
  //
  //
  public void repaint(boolean isVisible)
  {
    this.isVisible = isVisible;
    repaint();
  }
  //
  //
  //
  public final void repaintAwtPeer(int ypos, int xpos, int ysiz, int xsiz)
  {
    if (awtPeer != null) {
      // The peer call takes x, y, width, height, so the arguments are reordered into that form
      // here.
      awtPeer.offRepaint(xpos, ypos, xsiz, ysiz);
    }
  }
  //
  //
  //
  public void setAwtPeer(RigidCanvas awtPeer)
  {
    if (this.awtPeer != null) {
      // The old peer is detached first, so it stops reporting resizes to this element after the
      // switch.
      this.awtPeer.removeSizeListener(this);
    }
    this.awtPeer = awtPeer;
    if (this.awtPeer != null) {
      this.awtPeerArea   = this.awtPeer.getSiz();
      this.awtPeer.addSizeListener(this);
    }
  }
  //
  //
  //
  public final void setMousePainting(boolean selection)
  {
    if (awtPeer != null) {
      awtPeer.setSelectionMode(selection);
    }
  }
  //
  //
  //
  public void setStatusListener(StatusListener statusList)
  {
    this.statusList = statusList;
  }
  //
  //
  //
  public void setSynchronizer(tm.ncp.Synchronizer synchronizer, long id)
  {
    this.synchronizer  = synchronizer;
    this.synchronizedId = id;
  }
  //
  //
  //
  public void setUpdateListener(UpdateListener updateList)
  {
    this.updateList = updateList;
  }
  //
  //
  //
  public abstract void updateState(int id, DataInputStream dis)
    throws IOException, ObjectFormatException;
  //
  //
  //
  public void validate()
  {
    // Overrides that recompute layout must still leave the flag true, or every repaint() calls
    // validate again.
    isValid = true;
  }
}
