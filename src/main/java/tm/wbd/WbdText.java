package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;

import tm.awt.RigidCanvas;
import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.Emacs;
import tm.std.IntRect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

/**
 * Multi-line text component that can be edited in place.
 */
public class WbdText extends WbdComponent {

  private static final String CL= "WbdText";

  Font font= DEFAULT_FONT;
  Color lineColor= DEFAULT_LINECOLOR;
  int leading= 0;
  // Alignement flags
  int alignement= -1;
  // Association
  protected Emacs lines= new Emacs();
  // Associations (for performance)
  private int numOfLines, currentLine, currentColumn;
  // Association (for performance)
  private int fontSize, italicLeft, italicRight, italicBoth;
  private int ascent, descent, lineHeight;
  // Variables (for performance)
  private String fontName;
  /**
   * Metrics for the initial font. setFont replaces them whenever the font changes.
   */
  private FontMetrics fontMetr= getFontMetrics(font);
  // Operations

  /**
   * Constructs <code>WbdText</code>.
   */
  public WbdText() {
    super();
    // Order matters. setText caches the line counts, setFont derives the metrics and italic skew,
    // and setLeading derives lineHeight. Each of these calls setBounds. The size is locked because
    // it follows the text.
    setText(lines); // Adjusts lines' settings
    setFont(font);
      // Sets italics at all, other font attributes
    setLeading(leading);
    hasSizeLocked= true;
  };

  /**
   * Constructs <code>WbdText</code>.
   *
   * @param in        the <code>InputStream</code> for input
   */
  public WbdText(InputStream in) {
    this();
    setText(new Emacs(in));
    // setFont runs after setText, so the bounds are recomputed for the new lines in the new font.
    setFont(new Font("Courier", Font.BOLD, 14));
  };

  /**
   * Constructs <code>WbdText</code>.
   *
   * @param lines        the <code>Emacs</code>
   */
  public WbdText(Emacs lines) {
    this();
    setText(lines);
  };

  /**
   * Preprocesses the mouse click event by selecting the object and allowing editing.
   */
  public void clicked() {
    super.clicked();
    setEdited(true);
  };

  /**
   * Clones.
   *
   * @return the <code>Object</code> that is the clone of this one
   */
  public Object clone() {
    final WbdText o= new WbdText();
    o.set(this);
    // The lines are cloned, so editing the copy leaves the original untouched. Alignment is copied
    // after setFont and setLeading, so their setBounds calls run with the default -1 and leave the
    // copy's xpos unchanged.
    o.setText((Emacs) lines.clone());
    o.lineColor= lineColor;
    o.setFont(font);
      // for italics and attributes
    o.setLeading(leading);
      // recalculate size too
    o.alignement= alignement;
    o.hasSizeLocked= hasSizeLocked;
    return o;
  };

  /**
   * Returns this object as the transferable.
   *
   * @return <code>this</code>
   */
  public Transferable copyTransferable() {
    return this;
  };

  /**
   * Returns an instance of a suitable <code>PropertyPanel</code>.
   *
   * @return WbdTextPropertyPanel for this class
   */
  public PropertyPanel getPropertyPanel() {
    return new WbdTextPropertyPanel();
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
      // Order must match UPDATE_ALL of updateState. Alignment is a single byte. Position comes last
      // because the receiver's setText and setFont recompute the size and may shift xpos by
      // alignment, so the position is reapplied afterwards. The same holds for UPDATE_FONT and UPDATE_TEXT.
      case UPDATE_ALL: // whole state
        BinarySerializer.writeColor(lineColor, out);
        BinarySerializer.writeFont(font, out);
        out.writeShort(leading);
        out.writeByte(alignement);
        BinarySerializer.writeEmacs(lines, out);
        out.writeShort(ypos);
        out.writeShort(xpos);
      break;
      case UPDATE_POS: // position
        out.writeShort(ypos);
        out.writeShort(xpos);
      break;
      case UPDATE_LINE_COLOR: // color
        BinarySerializer.writeColor(lineColor, out);
      break;
      case UPDATE_FONT: // font
        BinarySerializer.writeFont(font, out);
        out.writeShort(ypos);
        out.writeShort(xpos);
      break;
      case UPDATE_LEADING: // leading
        out.writeShort(leading);
      break;
      case UPDATE_ALIGNEMENT: // alignement
        out.writeByte(alignement);
      break;
      case UPDATE_TEXT: // text
        BinarySerializer.writeEmacs(lines, out);
        out.writeShort(ypos);
        out.writeShort(xpos);
      break;
      default:
      break;
    }
  };

  /**
   * Returns the data being transfered in the requested flavor.
   *
   * @param flavor   an <code>Object</code> indicating data flavor that should be returned
   */
  public synchronized Object getTransferData(DataFlavor flavor)
   throws UnsupportedFlavorException, IOException {
    // Both text flavors carry only the first line.
    if (flavor.equals(DATAFLAVOR_WBDCOMPONENT)) return clone();
    if (flavor.equals(DataFlavor.stringFlavor)) return new String(lines.getLine(0));
    if (flavor.equals(DataFlavor.plainTextFlavor)) return new StringReader(new String(lines.getLine(0)));
    throw new UnsupportedFlavorException(flavor);
  };

  /**
   * Returns offered <code>DataFlavors</code>.
   */
  public synchronized DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { DATAFLAVOR_WBDCOMPONENT
                            , DataFlavor.stringFlavor
                            , DataFlavor.plainTextFlavor
                            };
  };

  /**
   * Handles a JDK defined event while being created.
   *
   * @param evt the event to be handled
   */
  public boolean handleCreateEvent(Event evt) {
    if (evt.id == Event.MOUSE_DOWN) {
      // While being created, a mouse-down moves the text to the click point.
      translate(evt.y, evt.x);
      return true;
    }
    return false;
  };

  /**
   * Handles a JDK defined event while being edited.
   *
   * @param evt the event to be handled
   */
  public boolean handleEditEvent(Event evt) {
    if (super.handleEditEvent(evt)) return true;
    // Event coordinates are local, so the position is added before the contains test. A click
    // outside the text ends editing and sends the whole state.
    if ((evt.id == Event.MOUSE_DOWN)
    && !contains(ypos + evt.y, xpos + evt.x)) {
      setEdited(false);
      if (parent != null) parent.repaintSelected();
      postMessage(new StringBuffer("Finished editing of ").append(this).toString());
      postUpdate(UPDATE_ALL);
      return true;
    }
    // F1 only broadcasts the current text.
    if ((evt.id == Event.KEY_ACTION) && (evt.key == Event.F1)) {
      postUpdate(UPDATE_TEXT);
      return true;
    }
    // With Shift and Ctrl held, the key codes 12, 3 and 18 set alignment to -1, 0 and 1, which
    // paint uses for left, centre and right. Any other key returns false without consuming the
    // event.
    if ((evt.id == Event.KEY_PRESS)
    && ((evt.modifiers & (Event.SHIFT_MASK + Event.CTRL_MASK)) == (Event.SHIFT_MASK + Event.CTRL_MASK))) {
      switch (evt.key) {
        case 12:
          alignement= -1;
        break;
        case 3:
          alignement= 0;
        break;
        case 18:
          alignement= 1;
        break;
        default:
        return false;
      }
      repaintSelected();
      return true;
    }
    if ((evt.id == Event.KEY_PRESS)
    || (evt.id == Event.KEY_ACTION)) {
      // setBounds may change the size. Only when the bounds are unchanged does this method repaint
      // the edited line itself.
      final IntRect org= new IntRect(this);
      lines.handleEvent(evt);
      numOfLines= lines.getNumOfLines();
      currentLine= lines.getCurrentLine();
      currentColumn= lines.getCurrentColumn();
      setBounds();
      if (equals(org)) repaintSelected();
      postUpdate(UPDATE_TEXT);
      return true;
    }
    return false;
  };

  /**
   * Queries whether <code>transferDataFlavor</code> is supported.
   *
   * @param flavor  the requested flavor for the data
   */
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return (flavor.equals(DATAFLAVOR_WBDCOMPONENT)
         || flavor.equals(DataFlavor.stringFlavor)
         || flavor.equals(DataFlavor.plainTextFlavor));
  };

  /**
   * Paints the <code>Bean</code> on the specified <code>Graphics</code> context.
   *
   * @param g  the graphics context. Do not <code>dispose()</code> it !
   *
   */
  public void paint(Graphics g) {
    if (lineColor != null) {
      g.setColor(lineColor);
      g.setFont(font);
      // The first baseline sits at ascent, and each following line is lineHeight lower.
      int px= ascent;
      int pxi;
      String str;
      for (int i= 0; i < numOfLines; i++, px+= lineHeight) {
        str= lines.getLine(i);
        // Example with xsiz 101, italicBoth 0 and a 60-pixel line: right alignment starts at
        // 101-1-60 = 40 and centre alignment at (101-60)/2 = 20.
        if (alignement == -1)
          pxi= italicLeft;
        else if (alignement == 1)
          pxi= italicLeft + (xsiz - italicBoth - 1) - fontMetr.stringWidth(str);
        else // alignement == 0
          pxi= italicLeft + (xsiz - italicBoth - fontMetr.stringWidth(str)) / 2;
        g.drawString(str, pxi, px);
        if ((i == currentLine) && isEdited) {
          g.setColor(scB);
          // The cursor's x is the width of the line's prefix up to currentColumn.
          paintCursor(g, px, pxi + fontMetr.stringWidth(str.substring(0, currentColumn)));
          g.setColor(lineColor);
        }
      }
    }
  };

  /**
   * Paints the <code>Bean</code>'s cursor on the specified <code>Graphics</code> context.
   *
   * @param g  the graphics context. Do not <code>dispose()</code> it !
   *
   */
  protected void paintCursor(Graphics g, int py, int px) {
    // The cursor leans with the italic skew, running from descent below the baseline to ascent
    // above it.
    g.drawLine(px - italicLeft, py + descent, px - italicLeft + italicBoth, py - ascent);
  };

  /**
   * Pastes the contents of the <code>Clipboard</code>.
   *
   * @param t  the <code>Transferable</code>
   */
  public void pasteTransferable(Transferable t) {
    try {
      if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
        // Any failure to obtain a string from the transferable falls through to the beep.
        lines.add((String) t.getTransferData(DataFlavor.stringFlavor));
        // setText takes the line count and cursor anew and sets the bounds.
        setText(lines);
        repaint();
        postUpdate(UPDATE_TEXT);
        return;
      }
    } catch (IOException exc) {
    } catch (UnsupportedFlavorException exc) {
    }
    beep();
  };

  /**
   * Prints itself to the <code>PrintStream</code>.
   *
   * @param s   the <code>PrintStream</code> to print this object
   * @param ind indent count
   */
  public void print(PrintStream s, int ind) throws IOException {
    TextualSerializer.printColor(lineColor, s);
    TextualSerializer.printBoolean(hasSizeLocked, s);
    TextualSerializer.printFont(font, s);
    TextualSerializer.printInt(leading, s);
    TextualSerializer.printAlignement(alignement, s);
    lines.print(s, ind + 2);
  };

  /**
   * Tailors the peer to the object.
   *
   * @param c   new handler to work for
   */
  public void setAwtPeer(RigidCanvas c) {
    super.setAwtPeer(c);
    setBounds();
  };

  /**
   * Recalculates the exterior bounding box.
   */
  protected void setBounds() {
    // Example with 3 lines, ascent 12, descent 3 and leading 2: 12 + 2*17 + 3 = 49. The width is
    // the widest line plus the italic overhang plus 1.
    int ys= ascent + lineHeight * (numOfLines - 1) + descent;
    int xs= 0;
    for (int i= numOfLines - 1; i >= 0; i--) {
      xs= Math.max(xs, fontMetr.stringWidth(lines.getLine(i)));
    }
    xs+= italicBoth;
    // Keeps the right edge (right alignment) or the centre (centre alignment) fixed when the width
    // changes. Shrinking from 101 to 81 with right alignment moves xpos by +20.
    final int ofs= xsiz;
    setSiz(ys, xs + 1);
    if (alignement == 0)
      xpos+= (ofs - xsiz) / 2;
    else if (alignement == 1)
      xpos+= ofs - xsiz;
  };

  /**
   * Sets a new color to the bean.
   */
  public void setColor(Color c) {
    lineColor= c;
  };

  /**
   * Sets a new <code>Font</code> to the Text.
   *
   * @param f  the new Font
   */
  public void setFont(Font f) {
    font= f;
    fontSize= font.getSize();
    fontName= font.getName();

    fontMetr= getFontMetrics(font);
    ascent= fontMetr.getAscent();
    descent= fontMetr.getDescent();
    lineHeight= ascent + descent + leading;

    // The skew is the lean per pixel of height. With descent 4, ascent 12 and skew 0.24,
    // italicLeft = (int)0.96 = 0 and italicRight = (int)2.88 = 2.
    double skw= (font.isItalic())? 0.24 : 0.0;
    if (font.isItalic()
     && !fontName.equals("Arial")
     && !fontName.equals("Courier")
     && !fontName.equals("Dialog"))
      if (fontName.equals("DialogInput")) skw= 0.0;
      else if (fontName.equals("Helvetica")) {
        // keeps the default skew
      } else if (fontName.equals("TimesRoman")) skw= 0.30;
      else if (fontName.equals("Symbol")) skw= 0.0;

    italicLeft= (int) (descent * skw);
    italicRight= (int) (ascent * skw);
    italicBoth= italicLeft + italicRight;

    setBounds();
  };

  /**
   * Sets a new leading to the Text.
   *
   * @param l  the new Leading
   */
  public void setLeading(int l) {
    leading= l;
    lineHeight= ascent + descent + leading;
    setBounds();
  };

  /**
   * Ignored; the size of a text follows its contents.
   *
   * @param lock  has this object the exact starting position ?
   */
  public void setSizeLocked(boolean lock) {
  };

  /**
   * Sets only one line of text.
   *
   * @param str   string to place into the bean
   */
  public void setText(String str) {
    lines.clear();
    lines.add(str);
    numOfLines= lines.getNumOfLines();
    currentLine= lines.getCurrentLine();
    currentColumn= lines.getCurrentColumn();
    setBounds();
  };

  /**
   * Sets text to work with.
   *
   * @param lines  lines of text to display
   */
  public void setText(Emacs lines) {
    this.lines= lines;
    numOfLines= this.lines.getNumOfLines();
    currentLine= this.lines.getCurrentLine();
    currentColumn= this.lines.getCurrentColumn();
    setBounds();
  };

  /**
   * Returns a <code>String</code> describing itself.
   *
   * @return description of this object
   */
  public String toString() {
    return new String(new StringBuffer(CL).append(IntRect.toString(this))
     .append(fontName).append(fontSize).toString());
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
    lineColor= TextualSerializer.unprintColor(in);
    hasSizeLocked= TextualSerializer.unprintBoolean(in);
    font= TextualSerializer.unprintFont(in);
    // A null font stops reading and leaves the remaining fields as they were.
    if (font == null) return;
    leading= TextualSerializer.unprintInt(in);
    alignement= TextualSerializer.unprintAlignement(in);
    // Called only after leading is read, because setFont folds leading into lineHeight.
    setFont(font);
      // for attributes
    setLeading(leading);
      // recalculate size too
    lines= new Emacs();
    lines.unprint(in);
    setText(lines);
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
    // Same scheme as in WbdRect: capture the old bounds, sum them with the new ones where geometry
    // can change, then repaint in local coordinates.
    final IntRect org= new IntRect(this);
    switch (type) {
      case UPDATE_ALL: // whole state
        lineColor= BinarySerializer.readColor(in);
        setFont(BinarySerializer.readFont(in));
        setLeading(in.readShort());
        alignement= in.readByte();
        setText(BinarySerializer.readEmacs(in));
        ypos= in.readShort();
        xpos= in.readShort();
        org.sum(this);
      break;
      case UPDATE_POS: // position
        ypos= in.readShort();
        xpos= in.readShort();
        org.sum(this);
      break;
      case UPDATE_LINE_COLOR: // color
        lineColor= BinarySerializer.readColor(in);
      break;
      case UPDATE_FONT: // font
        setFont(BinarySerializer.readFont(in));
        ypos= in.readShort();
        xpos= in.readShort();
        org.sum(this);
      break;
      case UPDATE_LEADING: // leading
        setLeading(in.readShort());
        org.sum(this);
      break;
      case UPDATE_ALIGNEMENT: // alignement
        alignement= in.readByte();
      break;
      case UPDATE_TEXT: // text
        setText(BinarySerializer.readEmacs(in));
        ypos= in.readShort();
        xpos= in.readShort();
        org.sum(this);
      break;
      default:
      break;
    }
    org.translate(-ypos, -xpos);
    repaintSelected(org);
  };

}
