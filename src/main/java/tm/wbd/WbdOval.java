/*
 * An oval canvas component with a line width and optional line and fill colors. Binary updates
 * mirror each other code by code: getStateUpdate writes the fields for a key and updateState reads
 * them in the same order. Three codes carry only the line color, the line width or the fill color.
 * print and unprint use the text order width, line color, fill color, size lock.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

/**
  * Canvas object that represents oval with given line width and line / fill colors.
  */
public class WbdOval extends WbdComponent {
	private static final String CL = "WbdOval";

	Color			fillColor = DEFAULT_FILLCOLOR;
	Color			lineColor = DEFAULT_LINECOLOR;
	int			lineWidth = DEFAULT_LINEWIDTH;

	public Object
	clone() {
		WbdOval o = new WbdOval();
		// set(this) copies the geometry, and the style fields and lock flag are then copied one by
		// one.
		o.set(this);
		o.lineWidth = lineWidth;
		o.lineColor = lineColor;
		o.fillColor = fillColor;
		o.hasSizeLocked = hasSizeLocked;

		return o;
	}

	public PropertyPanel
	getPropertyPanel() { return new WbdOvalPropertyPanel(); }

	/**
	 * Forms update state for given code.
	 */
	public void
	getStateUpdate(int key, DataOutputStream d)
		throws IOException
	{
		// Each case's write order must match the matching case in updateState. The width is
		// written as a short, so only its low 16 bits are kept.
		switch (key) {
		case UPDATE_ALL:
			d.writeShort(ypos);
			d.writeShort(xpos);
			d.writeShort(ysiz);
			d.writeShort(xsiz);
			BinarySerializer.writeColor(fillColor, d);
			BinarySerializer.writeColor(lineColor, d);
			d.writeShort(lineWidth);
			d.writeBoolean(hasSizeLocked);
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
		case UPDATE_LINE_COLOR:
			BinarySerializer.writeColor(lineColor, d);
			break;
		case UPDATE_LINE_WIDTH:
			d.writeShort(lineWidth);
			break;
		case UPDATE_FILL_COLOR:
			BinarySerializer.writeColor(fillColor, d);
			break;
		}
	}

	public void
	paint(Graphics g) {
		// With both colors set, the whole oval is filled with the line color and the fill oval,
		// inset lineWidth on every side, covers all but a ring. With no fill, lineWidth outlines
		// are drawn, each inset one more pixel. For example, xsiz 20 and width 3 give widths 19,
		// 17 and 15, while a fill would start at 3,3 with width 14.
		if (lineColor != null) {
			g.setColor(lineColor);
			if (fillColor == null)
				for (int i = 0; i < lineWidth; i++)
					g.drawOval(i,i, xsiz-1-2*(i),ysiz-1-2*(i));
			else
				g.fillOval(0,0, xsiz,ysiz);
		}
		if (fillColor != null) {
			g.setColor(fillColor);
			g.fillOval(lineWidth,lineWidth, xsiz-2*(lineWidth),ysiz-2*(lineWidth));
		}
	}

	public void
	print(PrintStream d, int level)
		throws IOException
	{
		// unprint reads these in the same order.
		TextualSerializer.printInt(lineWidth, d);
		TextualSerializer.printColor(lineColor, d);
		TextualSerializer.printColor(fillColor, d);
		TextualSerializer.printBoolean(hasSizeLocked, d);
	}

	public String
	toString()
	{ return (new StringBuffer("WbdOval").append(IntRect.toString(this)).toString()); }

	public void
	unprint(InputStream d)
		throws IOException, ObjectFormatException, ClassNotFoundException
	{
		lineWidth = TextualSerializer.unprintInt(d);
		lineColor = TextualSerializer.unprintColor(d);
		fillColor = TextualSerializer.unprintColor(d);
		setSizeLocked(TextualSerializer.unprintBoolean(d));
	}

	/**
	 * Accept state update with given command code.
	 */
	public void
	updateState(int key, DataInputStream d)
		throws IOException, ObjectFormatException
	{
		// Codes that change only style leave the repaint area at the old bounds, since position
		// and size stay the same.
		IntRect repBck = new IntRect(this);
		switch (key) {
		case UPDATE_ALL:
			ypos = d.readShort();
			xpos = d.readShort();
			ysiz = d.readShort();
			xsiz = d.readShort();
			fillColor = BinarySerializer.readColor(d);
			lineColor = BinarySerializer.readColor(d);
			lineWidth = d.readShort();
			setSizeLocked(d.readBoolean());
			repBck.sum(this);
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
		case UPDATE_LINE_COLOR:
			lineColor = BinarySerializer.readColor(d);
			break;
		case UPDATE_LINE_WIDTH:
			lineWidth = d.readShort();
			break;
		case UPDATE_FILL_COLOR:
			fillColor = BinarySerializer.readColor(d);
			break;
		}
		repBck.translate(-ypos, -xpos);
		repaintSelected(repBck);
	}
}
