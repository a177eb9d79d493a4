package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

/**
 * A WbdFree is a freehand polyline graphic component.
 * During creation, dragging the mouse adds vertices to the shape.
 * In edition mode the current vertex is chosen with the mouse; pressing
 * 'n' inserts a new vertex after it and 'd' deletes it.
 */
public class WbdFree extends WbdComponent {
  private static final String CL = "WbdFree";

  /**
  * The line color.
  */
  Color lineColor = WbdComponent.DEFAULT_LINECOLOR;

  /**
  * The line width in pixels.
  */
  int lineWidth = WbdComponent.DEFAULT_LINEWIDTH;

  /**
  * The array of vectors defining the points set of this object.
  */
  protected Vector points = new Vector(32, 32);

  /**
  * Vector defining the currently selected point.
  */
  private IntVect currentPoint = null;

  /**
  * Rectangle spanning the neighbors of the current point.
  */
  private IntRect currentPointNeighborhood = null;

  /**
  * Last of points added to the shape.
  */
  private IntVect lastAdded = new IntVect();

  /**
  * Number of vertices.
  */
  private int npoints = 0;

  /**
  * Original position of the current point before modification.
  */
  IntVect curpntOrg = null;

  /**
  * The index in the points array of the currently moved point.
  */
  int curpntIdx;
  /**
  * The delta-y of the currently moved point with respect to its
  * original position.
  */
  int curpntDy;
  /**
  * The delta-x of the currently moved point with respect to its
  * original position.
  */
  int curpntDx;

  /**
  * Create a data model copy.
  */
  public Object clone() {
    // set copies the base geometry; the subclass fields are copied one by one below.
    WbdFree instance = new WbdFree();
    instance.set(this);
    instance.lineWidth	   = lineWidth;
    instance.lineColor	   = lineColor;
    instance.hasSizeLocked = hasSizeLocked;
    int n;
    for (n = 0; n < npoints; n++) {
      // add a copy because vertices can be relocated individually
      instance.points.addElement(((IntVect)points.elementAt(n)).clone());
    }
    instance.npoints = npoints;
    return instance;
  }

  /**
  * Return the rectangle containing all points.
  */
  private IntRect getBoundingBox() {
    // An empty shape has zero size at the current position.
    if (npoints < 1) { return new IntRect(ypos, xpos, 0, 0); }
    IntVect pnt = (IntVect)points.elementAt(0);
    int miny = pnt.y;
    int maxy = pnt.y;
    int minx = pnt.x;
    int maxx = pnt.x;
    int i;
    // Else-if is enough because miny and maxy start equal; a point can only be below the minimum
    // or above the maximum, not both.
    for (i = npoints-1; i > 0; i--) {
      pnt = (IntVect)points.elementAt(i);
      if (pnt.y < miny)      { miny = pnt.y; }
      else if (pnt.y > maxy) { maxy = pnt.y; }
      if (pnt.x < minx)      { minx = pnt.x; }
      else if (pnt.x > maxx) { maxx = pnt.x; }
    }
    // The +1 makes the size count pixels inclusively: points at x 3 and 7 give a width of 5.
    return new IntRect(miny, minx, (maxy-miny)+1, (maxx-minx)+1);
  }

  /**
  * Return a new property panel for this.
  */
  public PropertyPanel getPropertyPanel() {
    return new WbdFreePropertyPanel();
  }

  /**
  * Return the state of this component encoded in binary.
  */
  public void getStateUpdate(int type,
      DataOutputStream out)  throws IOException {
    // The types must match the cases of updateState, and each case must write its fields in
    // the order they are read there.
    switch(type) {
      case 6:
        out.writeShort(ysiz);
        out.writeShort(xsiz);
        out.writeShort(ypos);
        out.writeShort(xpos);
        break;
      case 5:
        out.writeShort(ypos);
        out.writeShort(xpos);
        break;
      case 7:
        out.writeBoolean(hasSizeLocked);
        break;
      case 13:
        out.writeShort(lineWidth);
        break;
      case 12:
        BinarySerializer.writeColor(lineColor, out);
        break;
      case 2:
      case 51:
        // Coordinates are written as shorts, so values outside -32768..32767 are truncated.
        out.writeShort(npoints);
        int n;
        for (n = 0;
            n < npoints;
            n++) {
          BinarySerializer.writeIntVect((IntVect)points.elementAt(n), out); }
          out.writeShort(ypos);
          out.writeShort(xpos);
          out.writeShort(lineWidth);
          BinarySerializer.writeColor(lineColor, out);
          out.writeBoolean(hasSizeLocked);
        break;
      case 53:
        // Sends only the index and the displacement of the dragged vertex, not the whole list.
        out.writeShort(curpntIdx);
        out.writeShort(curpntDy);
        out.writeShort(curpntDx);
        break;
    default:
        break;
    }
  }

  /**
  * This method is invoked when handling
  * an AWT event targeted to this object in ObjectCreation state.
  */
  public boolean handleCreateEvent(java.awt.Event event) {
    if (event.id == Event.MOUSE_DOWN) {
      // The first point becomes the origin; the following points are stored relative to it.
      translate(event.y, event.x);
      points.addElement(new IntVect(0, 0));
      lastAdded.set(0,0);
      npoints = 1;
    } else if (event.id == Event.MOUSE_DRAG) {
      IntVect pnt = new IntVect(event.y, event.x);
      if (npoints < 2) {
        // The first two point are rectricted to a fixed minimal distance.
        if (pnt.distance(lastAdded) < 10) {
          // slight movement occurred, ignore drag event
          return false;
        }
      } else {
        /*
         * Avoid adding more than a point when movement is along a straight line.
         */
        double slope =	pnt.tg((IntVect)points.elementAt(npoints-1),
            (IntVect)points.elementAt(npoints-2));
        // Distance times the slope measure approximates how far the drag strays from the line of
        // the last segment; under 5 the point would add almost nothing.
        if (pnt.distance(lastAdded)*slope < 5) {
          // nearly in same direction than last segment, ignore drag event
          return false;
        }
      }
      points.addElement(pnt);
      npoints++;
      // Recomputes the bounds and shifts the points so the minimum corner stays at the origin;
      // lastAdded is taken after, in the same shifted coordinates as the points.
      rebox();
      lastAdded.set(pnt);
      currentPoint = pnt;
    } else if (event.id == Event.MOUSE_UP) {
      return true;
    }
    return false;
  }

  /**
  * This method is invoked when handling the event in edition state.
  * Return false if not handled.
  */
  public boolean handleEditEvent(java.awt.Event event) {
    if (event.id == Event.MOUSE_DOWN) {
      IntVect oldCurrentPoint = currentPoint;
      int idx = whichEditionPoint(new IntVect(event.y, event.x));
      if (idx != -1) {
        currentPoint = (IntVect)points.elementAt(idx);
        currentPointNeighborhood = neighborhood(idx);
        curpntIdx = idx;
        // The start is kept in absolute coordinates because rebox may move both the object and the
        // points while dragging.
        curpntOrg = new IntVect(ypos+currentPoint.y, xpos+currentPoint.x);
      } else {
        currentPoint = null;
        curpntOrg = null;
      }
      if (oldCurrentPoint != null) {
        repaintSelected(oldCurrentPoint);
      }
      if (currentPoint != null) {
        repaintSelected(currentPoint);
      }
      postMessage();
      return true;
    }
    else if (event.id == Event.MOUSE_DRAG) {
      if(currentPoint != null) {
        // Move the hilighted point to the event position:
        IntVect pnt = new IntVect(currentPoint);
        currentPoint.set(event.y, event.x);
        IntRect rct = new IntRect(this);
        IntVect offset = rebox();
        // If the bounds did not change, only the area near the point is repainted; otherwise the
        // whole object is redrawn.
        if (rct.equals(this)) {
          // size unchanged
          IntRect neighborhood = new IntRect(currentPointNeighborhood);
          // take into account previous position to repaint
          neighborhood.sum(pnt);
          // take into account present position
          neighborhood.sum(currentPoint);
          repaintSelected(neighborhood);
        }
        else {
          // Keep the neighborhood in the reboxed coordinates:
          currentPointNeighborhood.translate(-offset.y, -offset.x);
        }
        postMessage();
        return true;
      }
      return false;
    } else if (event.id == Event.MOUSE_UP) {
      if(currentPoint != null && curpntOrg != null) {
        // Both sides are absolute, so the delta holds across the reboxes done during the drag.
        // Example: a start at (10,20) ending at (15,18) gives dy 5 and dx -2.
        curpntDy = (ypos+currentPoint.y)-curpntOrg.y;
        curpntDx = (xpos+currentPoint.x)-curpntOrg.x;
        postUpdate(UPDATE_CURPNT_POS);
      }
      return true;
    } else if (event.id == Event.KEY_RELEASE) {
      if (event.key == 'n') {
        // Lets add a new adjacent vertex (after the current one)
        if (currentPoint != null) {
          // indexOf uses equals, so with duplicate vertices it finds the first equal one.
          int idx = points.indexOf(currentPoint);
          if (idx < npoints - 1) {
            // Add between current & next points:
            currentPoint = currentPoint.halfWay(
                (IntVect)points.elementAt(idx+1));
            points.insertElementAt(currentPoint, idx+1);
            npoints++;
            // repaint object completely later
          } else {
            // Create new current point at the end:
            currentPoint = new IntVect(currentPoint);
            // A copy is appended, so the new end vertex starts on top of the last one.
            points.addElement(currentPoint);
            npoints++;
          }
        }
      } else if (event.key == 'd') {
        // At least two vertices are always kept so the shape stays a line.
        if (currentPoint != null && npoints > 2) {
          int idx = points.indexOf(currentPoint);
          points.removeElement(currentPoint);
          npoints--;
          rebox();
          if (idx > 0) {
            currentPoint = (IntVect)points.elementAt(idx-1);
          } else {
            currentPoint = (IntVect)points.elementAt(0);
          }
          // Repaint is completed by the common part below
        }
      }
      // Repaint object completely:
      repaintSelected();
      postMessage();
      // Structural changes send the full point list, since the receiver cannot apply them by
      // index.
      postUpdate(UPDATE_POINTS);
      return true;
    } else if (super.handleEditEvent(event)) {
      return true;
    }
    return false;
  }

  /**
  * Get the rectangle around the neighbors of
  * the point with the given index in the points array.
  */
  private IntRect neighborhood(int center) {
    // The rectangle spans the previous and next vertices, which bound the two segments drawn from
    // the center point.
    int endIdx = npoints-1;
    IntRect rct = new  IntRect(1,1); // a single point rect
    if (center > 0) {
      rct.setPos((IntVect)points.elementAt(center-1));
      if (center < endIdx) {
        // Extend rect to span the next point:
        rct.sum((IntVect)points.elementAt(center+1));
      }
    } else if (center < endIdx) {
      rct.setPos((IntVect)points.elementAt(center+1));
    } else { rct.sum((IntVect)points.elementAt(center)); }
    return rct;
  }

  /**
  * Paint the polyline and, in edition mode, its edition points.
  */
  public void paint(Graphics g) {
    if (lineColor != null) {
      g.setColor(lineColor);
      // paint series of lines
      if (npoints > 0) {
        IntVect A = (IntVect)points.elementAt(0);
        IntVect B;
        int n;
        for (n = 1; n < npoints; n++) {
          B = (IntVect)points.elementAt(n);
          g.drawLine(A.x, A.y, B.x, B.y);
          A = B;
        }
      }
    }
    // Edition points are drawn only while the object is being edited.
    if (!isEdited) return;
    // paint edition points
    int i = npoints-1;
    for(;i >= 0; i--) {
      paintEditionPoint((IntVect)points.elementAt(i), g);
    }
    if (currentPoint != null) {
      paintSelectedEditionPoint(currentPoint, g);
    }
  }

  /**
  * This method is used by the save mechanism when storing the state of
  * a serializable object.
  * Only serializable quantities must be saved.
  */
  public void print(PrintStream ostr, int indent)
      throws IOException  {
    // This order must match unprint exactly.
    TextualSerializer.printInt(lineWidth, ostr);
    TextualSerializer.printColor(lineColor, ostr);
    TextualSerializer.printBoolean(hasSizeLocked, ostr);
    int i;
    TextualSerializer.printInt(npoints, ostr);
    for (i = 0; i < npoints; i++) {
      TextualSerializer.printIntVect((IntVect)points.elementAt(i), ostr);
    }
  }

  /**
  * Force this object geometry to match internal points coordinate extrema.
  * Return the correction vector which can be added to points coordinates
  * in order to set them to the internal coordinates (i.e. with this
  * object positioned at origin). This correction vector can also
  * be added to this object location to restore valid drawable coordinates.
  */
  private IntVect rebox() {
    IntRect rct = getBoundingBox();
    // Size is set before translate, and the points are shifted back by the same offset so their
    // absolute positions stay where they were.
    setSiz(rct.ysiz, rct.xsiz);
    translate(rct.ypos, rct.xpos);
    translateAllPoints(-rct.ypos, -rct.xpos);
    return new IntVect(rct.ypos, rct.xpos);
  }

  /**
  * Resize this to make objects coordinates proportionnaly correct.
  * Redefine to adjust objects intrisec coordinates after an unconstrained
  * resizing.
  */
  public void resizeInternally(int oldySiz, int oldxSiz,
      int newySiz, int newxSiz) {
    // Zero old sizes give infinite or NaN scale factors.
    float scaley = (float) newySiz/oldySiz;
    float scalex = (float) newxSiz/oldxSiz;
    int i;
    for (i = npoints-1; i >= 0; i--) {
      ((IntVect)points.elementAt(i)).scale(scaley,scalex);
    }
  }

  public String toString() {
    return ((isEdited && currentPoint != null)?
      "WbdFree"+IntRect.toString(this)+npoints+"points,"+currentPoint:
      "WbdFree"+IntRect.toString(this)+npoints+"points");
  }

  /**
  * Translate all points by the given vector, without moving this.
  */
  private void translateAllPoints(int dy, int dx) {
    int i;
    for (i = npoints-1; i >= 0; i--) {
      ((IntVect)points.elementAt(i)).translate(dy, dx);
    }
  }

  /**
  * This method is used by the load mechanism when unstoring the state of
  * a serializable object.
  * Only serializable quantities must be loaded.
  * Take care that attributes are restored in the same order
  * they've been stored.
  */
  public void unprint(InputStream istr)
      throws IOException, ObjectFormatException, ClassNotFoundException {
    lineWidth = TextualSerializer.unprintInt(istr);
    lineColor = TextualSerializer.unprintColor(istr);
    hasSizeLocked = TextualSerializer.unprintBoolean(istr);
    // New points are appended to the existing list without clearing it first.
    npoints = TextualSerializer.unprintInt(istr);
    IntVect pnt;
    for(int i = 0; i < npoints; i++) {
      pnt = TextualSerializer.unprintIntVect(istr);
      points.addElement(pnt);
    }
  }

  /**
  * Reflect in this component the state information
  * provided in binary form by a provider component.
  */
  public void updateState(int type, DataInputStream in)
      throws IOException, ObjectFormatException {
    IntRect pst = new IntRect(this);  // previous state
    switch(type) {
      case UPDATE_SIZ:
        // The two reads fill the resize arguments left to right, which matches the writer's order
        // of ysiz then xsiz.
        resize(in.readShort(), in.readShort());
        ypos = in.readShort();
        xpos = in.readShort();
        pst.sum(this);
        break;
      case UPDATE_POS:
        ypos = in.readShort();
        xpos = in.readShort();
        pst.sum(this);
        break;
      case UPDATE_SIZE_LOCKED:
        setSizeLocked(in.readBoolean());
        break;
      case UPDATE_LINE_WIDTH:
        lineWidth = in.readShort();
        break;
      case UPDATE_LINE_COLOR:
        lineColor = BinarySerializer.readColor(in);
        break;
      case UPDATE_CURPNT_POS:
        int idx = in.readShort();
        int dy = in.readShort();
        int dx = in.readShort();
        // A bad index from the stream is ignored instead of throwing.
        if (idx >= 0 && idx < npoints && idx < points.size()) {
          IntVect pnt = (IntVect)points.elementAt(idx);
          pnt.y += dy;
          pnt.x += dx;
          rebox();
          pst.sum(this);
        }
        break;
      case UPDATE_ALL:
      case UPDATE_POINTS:
        points.removeAllElements();
        npoints = in.readShort();
        int i;
        IntVect pntA;
        for (i = 0; i < npoints; i++) {
          pntA = BinarySerializer.readIntVect(in);
          points.addElement(pntA);
        }
        ypos = in.readShort();
        xpos = in.readShort();
        lineWidth = in.readShort();
        lineColor = BinarySerializer.readColor(in);
        hasSizeLocked = in.readBoolean();
        rebox();
        pst.sum(this);
        break;
      default:
        break;
    }
    // The union of the old and new bounds is made relative before the repaint.
    pst.translate(-ypos, -xpos);
    repaintSelected(pst);
  }

  /**
  * Return the index of the edition point in which point p is,
  * or -1 if point p is not in any edition point.
  */
  private int whichEditionPoint(IntVect p) {
    int i;
    // Searched from the last index, so where edition points overlap, the higher index is chosen.
    for(i = npoints-1; i >= 0; i--) {
      if (isOverSelection(p, (IntVect)points.elementAt(i)))
        return i;
    }
    return -1;
  }
}
