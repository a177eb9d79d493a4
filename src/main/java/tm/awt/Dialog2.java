/*
 * A dialog that copies background, foreground and font from a parent component and centers itself
 * over that parent each time it is shown, kept within the screen. Closing the window only hides
 * it. It listens to its own window events from construction until dispose.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import tm.std.IntRect;

public class Dialog2
extends Dialog
implements WindowListener
{
  private static final String CL = "Dialog2";
  //
  //
  //
  protected Component componentParent = null;
  //
  //
  //
  public Dialog2(Component parent, boolean modal)
  {
    this(AwtUtils.getFrame(parent), parent, modal);
  }
  //
  //
  //
  protected Dialog2(Frame   frame,
		    Component parent,
		    boolean   modal)
  {
    super(frame, modal);
    //
    addWindowListener(this);
    // setParent reads the parent's colors and font, so the parent must not be null.
    setParent(parent);
  }
  // ############################## Window            ###
  //
  //
  //
  public void dispose()
  {
    removeWindowListener(this);
    super.dispose();
  }
  // ############################## Component         ###
  //
  //
  //
  public String paramString()
  {
    return new StringBuffer("par=").append(componentParent).toString();
  }
  // ############################## Dialog2           ###
  //
  //
  //
  public void setParent(Component parent)
  {
    setBackground(parent.getBackground());
    setForeground(parent.getForeground());
    setFont(parent.getFont());
    componentParent = parent;
  }
  //
  //
  //
  public void setVisible(boolean visible)
  {
    if (visible) {
      //
      // bestimme screensiz
      Toolkit tk = Toolkit.getDefaultToolkit();
      Dimension screen = tk.getScreenSize();
      //
      Dimension sizes = getSize();
      Dimension sizep = componentParent.getSize();
      //
      Point pos;
      try {
	// This throws when the parent is not showing on screen; the parent's area is then taken to
	// start at (100,100).
	pos = componentParent.getLocationOnScreen();
      } catch (Exception e) {
	pos = new Point(100, 100);
      }
      //
      // zentriere
      int ypos = pos.y + sizep.height/2 - sizes.height/2;
      int xpos = pos.x + sizep.width/2  - sizes.width/2;
      IntRect rect = new IntRect(ypos, xpos, sizes.height, sizes.width);
      // schiebe Rand rein
      rect.squeeze( new IntRect(0, 0, screen.height, screen.width) );
      // Location and size both come from the squeezed rectangle, so the dialog's size can change
      // as well as its position.
      setLocation(rect.xpos, rect.ypos);
      setSize(rect.xsiz, rect.ysiz);
      //
      requestFocus();
    }
    super.setVisible(visible);
  }
  //
  //
  //
  public void windowActivated(WindowEvent e)
  {
  }
  public void windowClosed(WindowEvent e)
  {
  }
  public void windowClosing(WindowEvent we)
  {
    // Closing only hides the dialog; dispose must be called separately to release it.
    setVisible(false);
  }
  public void windowDeactivated(WindowEvent e)
  {
  }
  public void windowDeiconified(WindowEvent e)
  {
  }
  public void windowIconified(WindowEvent e)
  {
  }
  public void windowOpened(WindowEvent e)
  {
  }
}
