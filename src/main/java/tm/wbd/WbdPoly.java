/*
 * Polygon shape for the board, kept as a list of points relative to the component's own origin.
 * Creation mouse-downs add points, edit events drag, insert or delete the selected point, and
 * rebox keeps the component's box fitted around the points after each change. paint copies the
 * points into int arrays for the Graphics polygon calls. State goes out as binary updates to peer
 * views through getStateUpdate/updateState and as text through print/unprint; each pair must read
 * fields in the order they were written.
 */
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

public class WbdPoly extends WbdComponent
{
	private static final String CL = "WbdPoly"; //$NON-NLS-1$

	Color fillColor = WbdComponent.DEFAULT_FILLCOLOR;
	Color lineColor = WbdComponent.DEFAULT_LINECOLOR;
	int lineWidth = WbdComponent.DEFAULT_LINEWIDTH;
	/**
	 * Vertices in component coordinates; after rebox their minimum y and x are both 0.
	 */
	protected Vector points = new Vector(4, 3);

	/**
	 * Selected vertex; it is the very instance stored in points, so setting it moves that vertex.
	 */
	private IntVect currentPoint = null;
	private IntVect lastAdded = new IntVect();

	protected int npoints = 0; // as opposed to java.awt.Polygon, this one synchronizes with points.size()
	/**
	 * Scratch arrays filled by makePolygon for the Graphics calls; they only ever grow.
	 */
	protected int xpoints[] = new int[100];
	protected int ypoints[] = new int[100];

	public Object clone()
	{
		WbdPoly w = new WbdPoly();
		w.set(this); 
		w.lineWidth = this.lineWidth;
		w.lineColor = this.lineColor;
		w.fillColor = this.fillColor;
		w.hasSizeLocked = this.hasSizeLocked;

		// Each point is cloned so that editing the copy leaves this polygon's vertices alone.
		for(int i = 0; i < this.points.size(); i++)
			w.points.addElement(((IntVect)this.points.elementAt(i)).clone());

		// Fills the coordinate arrays and sets npoints from the copied list.
		w.makePolygon();

		return w;
	}

	private IntRect getBoundingBox()
	{
		// Needs at least one point; an empty list throws here.
		IntVect p0 = (IntVect)points.elementAt(0);

		int tp = p0.y;
		int bt = p0.y;
		int lf = p0.x;
		int rt = p0.x;

		// Point 0 seeds the extremes, so the scan covers only indices above 0.
		for(int i = points.size() - 1; i > 0; i--)
		{
			IntVect p = (IntVect)points.elementAt(i);
			if	  (p.y < tp) tp = p.y;
			else if (p.y > bt) bt = p.y;

			if	  (p.x < lf) lf = p.x;
			else if (p.x > rt) rt = p.x;
		}

		// XXXX ??? maximum is / extent / +1 ... or is it ?
		return new IntRect(tp, lf, bt - tp + 1, rt - lf + 1);
	}

	public PropertyPanel getPropertyPanel()
	{
		return new WbdPolyPropertyPanel();
	}

	public void getStateUpdate(int update, DataOutputStream uOut) throws IOException
	{
		switch(update)
		{
			case UPDATE_ALL:
			case UPDATE_POINTS:

				// Written as shorts, so counts and coordinates outside the 16-bit range are cut;
				// updateState reads the same fields in this exact order.
				uOut.writeShort(npoints);

				for(int i = 0; i < npoints; i++)
					BinarySerializer.writeIntVect((IntVect)points.elementAt(i), uOut);

				uOut.writeShort(ypos);
				uOut.writeShort(xpos);

				uOut.writeShort(lineWidth);
				BinarySerializer.writeColor(lineColor, uOut);
				BinarySerializer.writeColor(fillColor, uOut);

				uOut.writeBoolean(hasSizeLocked);
				break;

			case UPDATE_POS:
				uOut.writeShort(ypos);
				uOut.writeShort(xpos);
				break;

			// Size is written before position, matching updateState.
			case UPDATE_SIZ:
				uOut.writeShort(ysiz);
				uOut.writeShort(xsiz);

				uOut.writeShort(ypos);
				uOut.writeShort(xpos);
				break;

			case UPDATE_SIZE_LOCKED:
				uOut.writeBoolean(hasSizeLocked);
				break;

			case UPDATE_LINE_WIDTH:
				uOut.writeShort(lineWidth);
				break;

			case UPDATE_LINE_COLOR:
				BinarySerializer.writeColor(lineColor, uOut);
				break;

			case UPDATE_FILL_COLOR:
				BinarySerializer.writeColor(fillColor, uOut);
				break;
		}
	}

	public boolean handleCreateEvent(Event event)
	{
		if(event.id != Event.MOUSE_DOWN) return false;

		// The first click places the component at the click and makes it the point (0, 0).
		if(npoints == 0)
		{
			translate(event.y, event.x);
			points.addElement(new IntVect(0, 0));
			lastAdded.set(0, 0);
			npoints++;
		}
		else
		{
			// A double click ends the shape without adding a point and is the only mouse-down that
			// returns true.
			if	(event.clickCount == 2) return true;

			IntVect newPoint = new IntVect(event.y, event.x);
			lastAdded.set(newPoint);
			points.addElement(newPoint);
			npoints++;
			// For example, with points (0,0) and a click at (-10,20), rebox shifts the component
			// by (-10,0) and the points by (10,0), giving (10,0) and (0,20).
			rebox();
			currentPoint = newPoint;
		}

		return false;
	}

	public boolean handleEditEvent(Event event)
	{
		if(event.id == Event.MOUSE_DOWN)
		{
			// A click away from every vertex leaves currentPoint null, so later drags do nothing.
			currentPoint = whichEditionPoint(new IntVect(event.y, event.x));
			repaintSelected();
			postMessage();
			return true;
		}

		if(event.id == Event.MOUSE_DRAG)
		{
			if	(currentPoint != null)
			{
				IntRect siz = new IntRect(this);

				currentPoint.set(event.y, event.x);
				rebox();

				// Repaint only when the box did not change; a change of bounds is redrawn by the
				// container, which repaints a child whose bounds changed.
				if (	equals(siz)) repaintSelected();

				postMessage();
				return true;
			}

			return false;
		}

		if(event.id == Event.MOUSE_UP)
		{
			// A dragged point is sent to the peers once the mouse is released.
			if	(currentPoint != null) postUpdate(UPDATE_POINTS);
			return true;
		}

		if(event.id == Event.KEY_RELEASE)
		{
			// Key 'n' inserts a point halfway to the next one, wrapping to the first point after
			// the last; key 'd' deletes the selected point but always keeps at least two.
			if	(event.key == 'n')
			{
				// add a point
				if	(currentPoint != null)
				{
					int ind = points.indexOf(currentPoint);

					// For the last point the midpoint is taken toward point 0, closing the ring;
					// with three points and index 2 selected the new point goes in at index 3.
					if	(ind == npoints - 1)
						currentPoint = currentPoint.halfWay((IntVect)points.elementAt(0));
					else
						currentPoint = currentPoint.halfWay((IntVect)points.elementAt(ind + 1));

					// No rebox is needed because a midpoint lies inside the current box.
					points.insertElementAt(currentPoint, ind + 1);
					npoints++;
				}
			}
			else if	(event.key == 'd')
			{
				// delete a point
				if	((currentPoint != null) && (npoints > 2))
				{
					int ind = points.indexOf(currentPoint);
					points.removeElement(currentPoint);
					npoints--;

					rebox();

					// After deletion the previous point becomes selected, or the new first point
					// when index 0 was removed.
					if	(ind > 0)
						currentPoint = (IntVect)points.elementAt(ind - 1);
					else
						currentPoint = (IntVect)points.elementAt(0);
				}
			}

			// Reached for every key release, whichever key it was.
			repaintSelected();
			postMessage();
			// UPDATE_POINTS carries the same full payload as UPDATE_ALL.
			postUpdate(UPDATE_POINTS);
			return true;
		};

		// Events not handled above fall through to the base component.
		if(super.handleEditEvent(event)) return true;

		return false;
	}

	private void makePolygon()
	{
		// Resyncs the count with the list so paint reflects points added or removed since the last
		// call.
		npoints = points.size();

		// grow the coordinate arrays so that all points fit
		if(xpoints.length < npoints)
		{
			xpoints = new int[npoints];
			ypoints = new int[npoints];
		}

		for(int i = npoints - 1; i >= 0; i--)
		{
			IntVect v = (IntVect)points.elementAt(i);
			xpoints[i] = v.x;
			ypoints[i] = v.y;
		}
	}

	public void paint(Graphics graphics)
	{
		// Arrays are refreshed on every paint because edits change points without touching them.
		makePolygon();

		if(npoints > 0)
		{
			// A null colour skips the fill or the outline.
			if	(fillColor != null)
			{
				graphics.setColor(fillColor);
				graphics.fillPolygon(xpoints, ypoints, npoints);
			}

			if	(lineColor != null)
			{
				graphics.setColor(lineColor);
				graphics.drawPolygon(xpoints, ypoints, npoints);

				// draw last side...
				IntVect v0 = (IntVect)points.elementAt(npoints - 1);
				IntVect vn = (IntVect)points.elementAt(0);
				graphics.drawLine(v0.x, v0.y, vn.x, vn.y);
			}
		}

		if(isEdited)
		{
			// draw edition points
			for(int i = points.size() - 1; i >= 0; i--)
				paintEditionPoint((IntVect)points.elementAt(i), graphics);

			if	(currentPoint != null)
				paintSelectedEditionPoint(currentPoint, graphics);
		}

		return;
	}

	public void print(PrintStream pOut, int pass) throws IOException
	{
		TextualSerializer.printInt(lineWidth, pOut);
		TextualSerializer.printColor(lineColor, pOut);
		TextualSerializer.printColor(fillColor, pOut);
		TextualSerializer.printBoolean(hasSizeLocked, pOut);

		// unprint reads back these fields in this order.
		TextualSerializer.printInt(npoints, pOut);
		for(int i = 0; i < npoints; i++)
			TextualSerializer.printIntVect((IntVect)points.elementAt(i), pOut);
	}

	private void rebox()
	{
		IntRect siz = getBoundingBox();

		// Size becomes the box extent, then the component moves by the box's offset and every
		// point by the opposite offset, so the minimum point lands on 0 on each axis.
		setSiz(siz.ysiz, siz.xsiz);
		translate(siz.ypos, siz.xpos);
		translateAllPoints(-siz.ypos, -siz.xpos);

		return;
	}

	public void resizeInternally(int oldYsiz, int oldXsiz, int newYsiz, int newXsiz)
	{
		// The ratio of new to old size scales every point, for example 50 to 100 gives 2.0.
		float fy = (float)newYsiz / (float)oldYsiz;
		float fx = (float)newXsiz / (float)oldXsiz;

		for(int i = npoints - 1; i >= 0; i--)
			((IntVect)points.elementAt(i)).scale(fy, fx);
	}

	public String toString()
	{
		if((isEdited) && (currentPoint != null))
			return
				new StringBuffer(
					"WbdPoly"). //$NON-NLS-1$
					append(IntRect.toString(this)).
					append(npoints).
					append("sides: "). //$NON-NLS-1$
					append(currentPoint).toString();
		else
			return
				new StringBuffer(
					"WbdPoly"). //$NON-NLS-1$
					append(IntRect.toString(this)).
					append(npoints).
					append("sides").toString(); //$NON-NLS-1$
	}

	private void translateAllPoints(int y, int x)
	{
		for(int i = points.size() - 1; i >= 0; i--)
			((IntVect)points.elementAt(i)).translate(y, x);
	}

	private void translateAllPoints(IntVect p)
	{
		for(int i = points.size() - 1; i >= 0; i--)
			((IntVect)points.elementAt(i)).translate(p);
	}

	public void unprint(InputStream pIn) throws IOException, ObjectFormatException, ClassNotFoundException
	{
		lineWidth = TextualSerializer.unprintInt(pIn);
		lineColor = TextualSerializer.unprintColor(pIn);
		fillColor = TextualSerializer.unprintColor(pIn);

		hasSizeLocked = TextualSerializer.unprintBoolean(pIn);

		int count = TextualSerializer.unprintInt(pIn);
		// Counts below 1 are rejected before any point is read.
		if(count < 1)
			throw new IOException("invalid point count: " + count); //$NON-NLS-1$

		npoints = count;

		IntVect p;
		for(int i = 0; i < npoints; i++)
		{
			p = TextualSerializer.unprintIntVect(pIn);
			points.addElement(p);
		}

		// Fits the component box to the loaded points.
		rebox();
	}

	public void updateState(int update, DataInputStream uIn) throws IOException, ObjectFormatException
	{
		// Bounds before the update, summed with the new bounds for geometry changes so the repaint
		// covers both.
		IntRect siz = new IntRect(this);

		switch(update)
		{
			case UPDATE_ALL:
			case UPDATE_POINTS:

				int count = uIn.readShort();
				if	(count < 1)
					throw new IOException("invalid point count: " + count); //$NON-NLS-1$

				// The old points are discarded only after the count has been checked.
				points.removeAllElements();

				npoints = count;

				for(int i = 0; i < npoints; i++)
					points.addElement(BinarySerializer.readIntVect(uIn));

				ypos = uIn.readShort();
				xpos = uIn.readShort();

				lineWidth = uIn.readShort();
				lineColor = BinarySerializer.readColor(uIn);
				fillColor = BinarySerializer.readColor(uIn);

				hasSizeLocked = uIn.readBoolean();

				rebox();

				siz.sum(this);
				break;

			case UPDATE_POS:
				ypos = uIn.readShort();
				xpos = uIn.readShort();

				siz.sum(this);
				break;

			case UPDATE_SIZ:
				// Java evaluates the arguments left to right, so the first short read is the
				// height, as written by getStateUpdate.
				resize(uIn.readShort(), uIn.readShort());

				ypos = uIn.readShort();
				xpos = uIn.readShort();

				siz.sum(this);
				break;

			case UPDATE_SIZE_LOCKED:
				setSizeLocked(uIn.readBoolean());
				break;

			case UPDATE_LINE_WIDTH:
				lineWidth = uIn.readShort();
				break;

			case UPDATE_LINE_COLOR:
				lineColor = BinarySerializer.readColor(uIn);
				break;

			case UPDATE_FILL_COLOR:
				fillColor = BinarySerializer.readColor(uIn);
				break;
		}

		// Made relative to the new position for the repaint; style-only updates repaint just the
		// unchanged bounds.
		siz.translate(-ypos, -xpos);
		repaintSelected(siz);

		return;
	}

	private IntVect whichEditionPoint(IntVect position)
	{
		// Searching from the last point means the highest index wins when vertices overlap.
		for(int i = points.size() - 1; i >= 0; i--)
			if	(isOverSelection(position, (IntVect)points.elementAt(i)))
				return (IntVect)points.elementAt(i);

		return null;
	}
}
