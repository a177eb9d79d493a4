/*
 * Edits a color property through a grid of swatch buttons above a row holding a hexadecimal text
 * field and a preview label. Clicking a swatch or confirming the text calls setColor, which
 * updates both the text field and the preview. apply then sends the text field's color to the
 * property listener. Swatch buttons and their colors are kept as pairs in b2c, so a click can be
 * mapped back to its color. A null color is the "T" swatch and shows a "T" preview on the panel
 * background.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import tm.pro.PropertyEvent;
import tm.pro.PropertyPanel;

public class ColorPanel
extends PropertyPanel
implements ActionListener
{
  private static final String CL = "ColorPanel";
  //
  //
  //
  protected static final java.awt.Color[] colors = new java.awt.Color[9];
  static {
    colors[0] = Color.gray;
    colors[1] = Color.red;
    colors[2] = Color.green;
    colors[3] = Color.blue;
    colors[4] = Color.cyan;
    colors[5] = Color.magenta;
    colors[6] = Color.yellow;
    colors[7] = Color.orange;
    colors[8] = Color.pink;
  }
  //
  //
  //
  private Vector              b2c;
  private Container           panel;
  private Text2SColor t2s;
  private Button2Label        b2l;
  //
  //
  //
  public ColorPanel()
  {
    this(5,6);
    //
    add((Color)null);
    add(Color.black);
    add(Color.white);
    // The default 5x6 grid fills exactly: three fixed swatches plus, for each of the nine palette
    // colors, one shadowed, the base and one illuminated swatch, giving 3 + 27 = 30.
    add(9, 1);
  }
  //
  //
  //
  public ColorPanel(int rows, int columns)
  {
    super();
    //
    b2c     = new Vector(columns, columns);
    //
    setLayout(new BorderLayout());
    //
    panel = new ContRim(new Insets(0,0,0,0));
    panel.setLayout(new GridLayout(rows, columns, 0, 0));
    add("Center", panel);
    //
    Container c = new ContRim(new Insets(0,0,0,0));
    GridBagLayout gbl = new GridBagLayout();
    c.setLayout(gbl); 
    GridBagConstraints gbc = new GridBagConstraints();
    //
    gbc.gridx   = 0; 
    gbc.fill    = GridBagConstraints.NONE; 
    gbc.weightx = 0.0;
    gbc.anchor  = GridBagConstraints.CENTER;
    gbc.insets  = new Insets(tm.awt.AwtUtils.defaultComponentSpace,
			     tm.awt.AwtUtils.defaultComponentSpace,
			     0,
			     0);
    t2s = new Text2SColor(Color.black);
    t2s.addActionListener(this);
    LabelAndText t2   = new LabelAndText("#", t2s);
    gbl.setConstraints(t2, gbc);  
    c.add(t2);
    //
    gbc.gridx   = 1; 
    gbc.fill    = GridBagConstraints.BOTH; 
    gbc.weightx = 1.0;
    gbc.anchor  = GridBagConstraints.CENTER; 
    gbc.insets  = new Insets(tm.awt.AwtUtils.defaultComponentSpace,
			     tm.awt.AwtUtils.defaultComponentSpace,
			     0,
			     tm.awt.AwtUtils.defaultComponentSpace);
    b2l = new Button2Label("");
    b2l.setBackground(Color.black);
    gbl.setConstraints(b2l, gbc);  
    c.add(b2l);
    //
    add("South", c);

  }
  // ############################## ActionListener    ###
  //
  //
  //
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == t2s) {
      setColor(t2s.getColor());
      return;
    }
    if (e.getSource() instanceof tm.awt.Button2) {
      // A Button2 source that is not found among the stored pairs is ignored.
      for (int i=b2c.size()-1; i>=0; --i) {
	tm.awt.Button2Color b2c0 = (tm.awt.Button2Color)b2c.elementAt(i);
	if (e.getSource() == b2c0.b) {
	  setColor(b2c0.c);
	  return;
	}
      }
      return;
    }
  }
  // ############################## ColorPanel        ###
  //
  //
  //
  protected void add(int  shadows, int  ambients)
  {
    add(colors, shadows, ambients);
  }
  //
  //
  //
  public void add(Color   color)
  {
    Color  color0;
    SButton button0;
    if (color == null) {
      color0 = null;
      button0 = new SButton("T");
      button0.setFont(new Font("Courier", Font.BOLD, 10));
    } else {
      // Each swatch stores a new Color built from the given channels rather than the caller's
      // instance.
      color0 = ColorUtils.clone(color);
      button0 = new SButton("");
      button0.setBackground(color0);
    }
    button0.addActionListener(this);
    b2c.addElement(new Button2Color(button0,
				    color0));
    panel.add(button0);
  }
  //
  //
  //
  public void add(Color   color,
		  int     shadows,
		  int     ambients)
  {
    double ratio = 0.3;
    //
    for (int i=shadows; i>0; --i) {
      Color c = ColorUtils.clone(color);
      for (int j=i; j>0; --j) {
	c = ColorUtils.shadowed(c, ratio);
      }
      add(c);
    }
    //
    Color c = ColorUtils.clone(color);
    add(c);
    //
    for (int i=1; i<=ambients; ++i) {
      // Each lighter swatch brightens the previous one, so the steps compound; a green of 0
      // becomes 76 after one step at 0.3.
      c = ColorUtils.illuminated(c, ratio);
      add(c);
    }
  }	
  //
  //
  //
  public void add(Color[]  colors,
		  int      shadows,
		  int      ambients)
  {
    // Stops at the shorter of the array length and shadows, so that argument caps how many palette
    // colors are used.
    for (int j=0; j<colors.length&&j<shadows; ++j) {
      add(colors[j], ambients, ambients);
    }
  }
  //
  //
  //
  public void apply()
  {
    if (propertyListener != null) {
      // Sends the text field's color, which matches the preview after any setColor.
      PropertyEvent e = new PropertyEvent(this, propertyName, t2s.getColor());
      propertyListener.propertySet(e);
    }
  }
  //
  //
  //
  public Color getColor()
  {
    return t2s.getColor();
  }
  //
  //
  //
  public String paramString()
  {
    return new StringBuffer("col=").append(t2s.getText()).toString();
  }
  //
  //
  //
  public void setColor(Color color)
  {
    t2s.setColor(color);
    if (color == null) {
      b2l.setBackground(getBackground());
      b2l.setLabel("T");
    } else {
      b2l.setBackground(color);
      b2l.setLabel("");
    }
    b2l.repaint();
  }
  // ############################## PropertyEditable  ###
  //
  //
  //
  public void setEditedObject(Object o)
  {
    // The edited object must be a Color or null; anything else fails the cast.
    setColor((Color)o);
  }
}
