/*
 * Draws up to a fixed number of text lines as a lightweight component. setText splits the label at
 * newlines into lins and invalidates, so the container asks getMinimumSize again, and
 * getPreferredSize returns the same size. paint fills the background, centers the block of lines
 * vertically and places each line by alignement. The left border is used only for LEFT and the
 * right border only for RIGHT.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Label2 
extends Component {

  private final static String CL = "Label2";

  public static final int LEFT   = -1;
  public static final int CENTER =  0;
  public static final int RIGHT  =  1;

  private int    left;      /* border space */
  private int    right;     /* border space */
  private int    alignement;   /* text alignement */
  /**
   * The value -1 makes the width follow the widest line; any other value gives a width of that
   * many '0' characters.
   */
  private int    columns   = -1;  /* columns */
  private int    linNumMax;  /* maximun number of lines accepted */
  private int    linNum;     /* current number of lines */
  private String lins[];    /* label lines */
  private int    leading;   /* space between two lines */

  public Label2(int left, int columns, 
        int linNumMax, int leading, 
        String label, int alignement, int right) {
    this.columns    = columns;
    this.linNumMax  = linNumMax;
    this.lins      = new String[this.linNumMax];
    this.leading    = leading;
    this.alignement = alignement;
    this.left       = left;
    this.right      = right;
    this.setText(label);
  }

  public Label2(int left, 
        int columns, String label, int alignement, int right) {
    this(left,columns,1,0,label,alignement,right);
  }

  public Label2(String label) {
    this(label,CENTER);
  }

  public Label2(String label, int alignement) {
    this(0,-1,1,0,label,alignement,0);
  }

  public Dimension getMinimumSize() {
    FontMetrics fm = getFontMetrics(getFont());
    // Leading only goes between lines, so one leading is taken off at the end: 2 lines with ascent
    // 10, descent 3 and leading 2 give 2*15-2 = 28.
    int height = linNum * 
                 (fm.getAscent()+fm.getDescent()+leading) - leading;
    int width = 0;

    if (columns == -1) {
      for (int i=0; i < linNum; i++) {
         int w = fm.stringWidth(lins[i]);
   if (w > width) {
           width = w;
         }
      }
    }
    else width = columns * fm.charWidth('0');
           
    return new Dimension(left+width+right,height);
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  public void paint(Graphics g) {
    int                  width  = 0;
    Dimension            size   = getSize();
    FontMetrics          fm     = null;
    int                  advance = 0;
    int                  lineHeight = 0;
    int                  ypos=0,xpos=0;
    
    g.setColor(getBackground());
    g.fillRect(0,0,size.width,size.height);
    
    g.setColor(getForeground());
    fm = g.getFontMetrics();
    advance = (fm.getAscent());
    // lineHeight is the same per-line step that getMinimumSize uses. The first baseline below is
    // the top of the centered block plus the ascent: a height of 40, a block of 28 and an ascent
    // of 10 give (40-28)/2+10 = 16.
    lineHeight = advance + fm.getDescent() + leading;
    
    /*
     * Vertical Centering
     */
    ypos = (size.height - 
        (linNum * lineHeight - leading)) / 2 + advance;
    /*
     * Draw the lines from top to bottom
     */
    for (int i=0; i < linNum; i++) {
      width = fm.stringWidth(lins[i]);
      if (alignement == CENTER) xpos = (size.width - width) / 2;
      else if (alignement == RIGHT) 
  xpos = size.width - width - right;
      else xpos = left;
      g.drawString(lins[i],xpos,ypos);
      ypos += lineHeight;
    }
  }

  public void setText(String label) {
    int begin = 0;
    int end   = 0;

    linNum = 0;
    // Lines beyond linNumMax are dropped. "a\nb" gives "a" and "b", while a trailing newline, as
    // in "a\n", ends the loop without adding an empty last line.
    for (begin=0; linNum < linNumMax; begin=end+1) {
      end = label.indexOf('\n',begin);
      if (end == -1) {
        lins[linNum++] = label.substring(begin,label.length());
        break;
      }
      lins[linNum++] = label.substring(begin,end);
      if (end == label.length()-1) break;
    }
    // The number and widths of the lines may have changed, so the layout is marked stale.
    invalidate();
  }
}
