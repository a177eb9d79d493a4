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
 * Rectangle (or rounded rectangle) class.
 * <p>
 * A rectangle can be filled in its interior.
 *
 * @see       WbdComponent
 * @see       WbdRectPropertyPanel
 */
public class WbdRect extends WbdComponent {

  private static final String CL= "WbdRect";

  Color fillColor= DEFAULT_FILLCOLOR;
  // Variables (lineStyle)
  Color lineColor= DEFAULT_LINECOLOR;
  int   lineWidth=   DEFAULT_LINEWIDTH;
  // Variables (roundRect)
  int yrad= 0, xrad= 0;
  // Operations

  /**
   * Constructs a <code>WbdRect</code>.
   */
  public WbdRect() {
  }

  /**
   * Clones.
   *
   * @return the <code>Object</code> that is the clone of this one
   */
  public Object clone() {
    // Copies the base geometry with set(this), then this class's own fields. A new field must also
    // be added here, to both binary stream methods, to print/unprint and to the property panel.
    final WbdRect o= new WbdRect();
    o.set(this);
    o.lineColor= lineColor;
    o.lineWidth= lineWidth;
    o.fillColor= fillColor;
    o.hasSizeLocked= hasSizeLocked;
    o.yrad= yrad;
    o.xrad= xrad;
    return o;
  };

  /**
   * Returns an instance of a suitable <code>PropertyPanel</code>.
   *
   * @return WbdRectPropertyPanel for this class
   */
  public PropertyPanel getPropertyPanel() {
    return new WbdRectPropertyPanel();
  };

  /**
   * Puts the changes of the bean.
   *
   * @param state the type of the changes
   * @param out   the <code>DataOutputStream</code> to put the data
   */
  public void getStateUpdate(int state, DataOutputStream out)
   throws IOException {
    switch (state) {
      // Field order must match UPDATE_ALL of updateState exactly: position, size, lock, radii, fill
      // color, line color, width. writeShort keeps only the low 16 bits, so values outside
      // -32768..32767 do not survive the round trip.
      case UPDATE_ALL: // whole state
        out.writeShort(ypos);
        out.writeShort(xpos);
        out.writeShort(ysiz);
        out.writeShort(xsiz);
        out.writeBoolean(hasSizeLocked);
        out.writeShort(yrad);
        out.writeShort(xrad);
        BinarySerializer.writeColor(fillColor, out);
        BinarySerializer.writeColor(lineColor, out);
        out.writeShort(lineWidth);
      break;
      case UPDATE_POS: // position
        out.writeShort(ypos);
        out.writeShort(xpos);
      break;
      case UPDATE_SIZ: // position and size
        out.writeShort(ypos);
        out.writeShort(xpos);
        out.writeShort(ysiz);
        out.writeShort(xsiz);
      break;
      case UPDATE_SIZE_LOCKED: // size lock
        out.writeBoolean(hasSizeLocked);
      break;
      case UPDATE_LINE_COLOR: // line color
        BinarySerializer.writeColor(lineColor, out);
      break;
      case UPDATE_LINE_WIDTH: // line width
        out.writeShort(lineWidth);
      break;
      case UPDATE_FILL_COLOR: // fill color
        BinarySerializer.writeColor(fillColor, out);
      break;
      // The vertical radius is written before the horizontal one, the same y-before-x order used
      // for position and size.
      case UPDATE_RADIUS: // rounding
        out.writeShort(yrad);
        out.writeShort(xrad);
      break;
      default:
      break;
    }
  };

  /**
   * Paints the <code>Component</code> on the specified <code>Graphics</code> context.
   *
   * @param g  the graphics context. Do not <code>dispose()</code> it !
   *
   */
  public void paint(Graphics g) {
    // A null fill color leaves the interior unpainted. The fill is inset by lineWidth on every
    // side, so a 100x60 rectangle with width 4 fills 92x52 at (4,4).
    if (fillColor != null) {
      g.setColor(fillColor);
      // Only when both radii are zero is a plain rectangle used. A single nonzero radius already
      // selects the rounded form.
      if ((yrad == 0) && (xrad == 0))
        g.fillRect(lineWidth, lineWidth
         , xsiz - (lineWidth << 1), ysiz - (lineWidth << 1)
         );
      else g.fillRoundRect(lineWidth, lineWidth
       , xsiz - (lineWidth << 1), ysiz - (lineWidth << 1)
       , (xrad << 1) - (lineWidth << 1), (yrad << 1) - (lineWidth << 1)
       );
    }
    // The border is lineWidth nested one-pixel outlines, each one pixel further in. The width and
    // height are reduced by 1 because drawRect covers width+1 pixels: at i=0 a 100-wide rectangle
    // draws width 99, covering x 0..99.
    if (lineColor != null) {
      g.setColor(lineColor);
      if ((yrad == 0) && (xrad == 0))
        for (int i= 0; i < lineWidth; i++)
          g.drawRect(i, i
           , xsiz - 1 - (i << 1), ysiz - 1 - (i << 1)
           );
      else for (int i= 0; i < lineWidth; i++)
        g.drawRoundRect(i, i
         , xsiz - 1 - (i << 1), ysiz - 1 - (i << 1)
         , (xrad << 1) - 1 - (i << 1), (yrad << 1) - 1 - (i << 1)
         );
    }
  };

  /**
   * Prints itself to the <code>PrintStream</code>.
   * The location and the size ot the object is not printed.
   *
   * @param s   the <code>PrintStream</code> to print this object
   * @param ind indent count
   */
  public void print(PrintStream s, int ind) throws IOException {
    // The order must match unprint. Position and size are not part of this text form.
    TextualSerializer.printInt(lineWidth, s);
    TextualSerializer.printColor(lineColor, s);
    TextualSerializer.printColor(fillColor, s);
    TextualSerializer.printBoolean(hasSizeLocked, s);
    TextualSerializer.printInt(yrad, s);
    TextualSerializer.printInt(xrad, s);
  };

  /**
   * Returns a <code>String</code> describing itself.
   *
   * @return description of this object
   */
  public String toString() {
    return new StringBuffer(CL).append(IntRect.toString(this)).toString();
  };

  /**
   * Reads its contents from the stream.
   *
   * @param in the <code>InputStream</code>
   * @exception IOException IO Error
   * @exception ObjectFormatException object structure has not been kept
   * @exception ClassNotFoundException class not found
   */
  public void unprint(InputStream in)
   throws IOException, ObjectFormatException, ClassNotFoundException {
    lineWidth= TextualSerializer.unprintInt(in);
    lineColor= TextualSerializer.unprintColor(in);
    fillColor= TextualSerializer.unprintColor(in);
    // Goes through setSizeLocked so that any subclass override takes effect, unlike the direct
    // field copy in clone.
    setSizeLocked(TextualSerializer.unprintBoolean(in));
    yrad= TextualSerializer.unprintInt(in);
    xrad= TextualSerializer.unprintInt(in);
  };

  /**
   * Updates its state.
   *
   * @param type  the type of the update
   * @param in    the <code>DataInputStream</code> to get the data
   */
  public void updateState(int type, DataInputStream in)
   throws IOException
        , ObjectFormatException
        {
    // The old bounds are captured before reading. Cases that can move or resize the object sum
    // them with the new bounds, so the repaint covers both the old and the new area.
    final IntRect org= new IntRect(this);
    switch (type) {
      case UPDATE_ALL: // whole state
        ypos= in.readShort();
        xpos= in.readShort();
        ysiz= in.readShort();
        xsiz= in.readShort();
        setSizeLocked(in.readBoolean());
        yrad= in.readShort();
        xrad= in.readShort();
        fillColor= BinarySerializer.readColor(in);
        lineColor= BinarySerializer.readColor(in);
        lineWidth= in.readShort();
        org.sum(this);
      break;
      case UPDATE_POS: // position
        ypos= in.readShort();
        xpos= in.readShort();
        org.sum(this);
      break;
      case UPDATE_SIZ: // position and size
        ypos= in.readShort();
        xpos= in.readShort();
        ysiz= in.readShort();
        xsiz= in.readShort();
        org.sum(this);
      break;
      case UPDATE_SIZE_LOCKED: // size lock
        setSizeLocked(in.readBoolean());
      break;
      case UPDATE_LINE_COLOR: // line color
        lineColor= BinarySerializer.readColor(in);
      break;
      case UPDATE_LINE_WIDTH: // line width
        lineWidth= in.readShort();
      break;
      case UPDATE_FILL_COLOR: // fill color
        fillColor= BinarySerializer.readColor(in);
      break;
      case UPDATE_RADIUS: // rounding
        yrad= in.readShort();
        xrad= in.readShort();
      break;
      default:
      break;
    }
    // Converts the repaint area into this component's own coordinates. Unknown update types read
    // nothing but still repaint the old bounds.
    org.translate(-ypos, -xpos);
    repaintSelected(org);
  };

}
