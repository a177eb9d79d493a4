/*
 * Pressing an enabled button arms it, and a push button also shows as pressed. The next release
 * disarms it and fires an ActionEvent to each listener only if the pointer is still inside the
 * button. A toggle button keeps its look on press and flips its state on an inside release.
 * Entering a button shows the hint for its current state in one window shared by all buttons, and
 * leaving hides it. paint draws the etched frame, then hands subclasses a translated, clipped
 * Graphics for the content area.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * Lightweight button drawn with an etched frame, out when released and in when pressed; subclasses
 * draw their content in paintSpecific. A push button fires when pressed and released inside; a
 * toggle button (TOGGLE) flips its pressed state and fires. The labels are the hints shown while
 * the mouse rests on the button, the first one while it is pressed.
 */
public class Button2
extends Component
implements MouseListener
{
  private static final String CL = "Button2";

  /**
   * The constructor keeps any int as the type, but only TOGGLE is tested, so any other value acts
   * as a push button.
   */
  public static final int PUSH   = 2003;
  public static final int TOGGLE = 2004;
  //
  //
  //
  private static boolean hintsAllowed = true;
  /**
   * One hint window serves every Button2; it is made on the first hint and owned by the frame of
   * the button that made it.
   */
  private static Window  hintWindow   = null;
  //
  //
  //
  protected boolean isPressed = false;
  /**
   * Set only by a press on an enabled button, so a release with no press before it does nothing.
   */
  private   boolean armed     = false;
  private   int     type;
  private   String  pressedLabel, unpressedLabel;
  private   LitRect rect;
  private   int     frame = 2;  // frame width
  private   Vector  listeners = new Vector(1,1);
  //
  //
  //
  public Button2(String pressedLabel, String unpressedLabel, int type)
  {
    this.pressedLabel   = pressedLabel;
    // A null unpressed label falls back to the pressed one, so both states show the same hint.
    this.unpressedLabel = (unpressedLabel == null) ? pressedLabel : unpressedLabel;
    this.type = type;
    rect = new LitRect(this);
    rect.width = frame;
    addMouseListener(this);
  }
  // ############################## ActionListener    ###
  //
  //
  //
  public void addActionListener(ActionListener l)
  {
    // Removing first means a listener is never held twice; adding it again moves it to the end of
    // the firing order.
    listeners.removeElement(l);
    listeners.addElement(l);
  }
  public void removeActionListener(ActionListener l)
  {
    listeners.removeElement(l);
  }
  private void fireAction()
  {
    // The command is the component's name, null when no name has been set.
    ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName());
    for (int i = 0; i < listeners.size(); i++)
      ((ActionListener) listeners.elementAt(i)).actionPerformed(evt);
  }
  // ############################## MouseListener     ###
  //
  //
  //
  public void mouseClicked(MouseEvent e)
  {
  }
  public void mouseEntered(MouseEvent e)
  {
    String hint = isPressed ? pressedLabel : unpressedLabel;
    // The isShowing test is needed because getLocationOnScreen throws for a component that is not
    // on screen.
    if (!hintsAllowed || hint == null || hint.length() == 0 || !isShowing()) return;
    if (hintWindow == null) {
      hintWindow = new Window(AwtUtils.getFrame(this));
      hintWindow.add(new Label());
    }
    ((Label) hintWindow.getComponent(0)).setText(hint);
    hintWindow.pack();
    Point p = getLocationOnScreen();
    // Puts the hint 2 pixels below the button's lower left corner, in screen coordinates.
    hintWindow.setLocation(p.x, p.y + getSize().height + 2);
    hintWindow.setVisible(true);
  }
  public void mouseExited(MouseEvent e)
  {
    if (hintWindow != null) hintWindow.setVisible(false);
  }
  public void mousePressed(MouseEvent e)
  {
    if (!isEnabled()) return;
    armed = true;
    if (type != TOGGLE) setPressed(true);
  }
  public void mouseReleased(MouseEvent e)
  {
    if (!armed) return;
    armed = false;
    // The release point is in component coordinates, so it is tested against the rectangle from
    // (0,0) to the button's size.
    boolean inside = new Rectangle(getSize()).contains(e.getPoint());
    // A release outside the button cancels the click.
    if (type != TOGGLE) setPressed(false);
    else if (inside) setPressed(!isPressed);
    if (inside) fireAction();
  }
  // ############################## Button2           ###
  //
  //
  //
  public static void setHintsAllowed(boolean allowed)
  {
    hintsAllowed = allowed;
  }
  public boolean isPressed()
  {
    return isPressed;
  }
  public void setPressed(boolean pressed)
  {
    // Skipping an unchanged state avoids a needless repaint.
    if (pressed == isPressed) return;
    isPressed = pressed;
    repaint();
  }
  //
  //
  //
  public Dimension getMinimumSize()
  {
    Dimension d = getMinimumSizeSpecific();
    // The frame is added on each side: the default 8x8 content with frame 2 gives a minimum of
    // 12x12.
    return new Dimension(d.width + 2*frame, d.height + 2*frame);
  }
  public Dimension getPreferredSize()
  {
    Dimension d = getPreferredSizeSpecific();
    return new Dimension(d.width + 2*frame, d.height + 2*frame);
  }
  public Dimension getMinimumSizeSpecific()
  {
    return new Dimension(8, 8);
  }
  public Dimension getPreferredSizeSpecific()
  {
    return getMinimumSizeSpecific();
  }
  /** The content area inside the frame. */
  public Dimension getSizeSpecific()
  {
    Dimension d = getSize();
    return new Dimension(d.width - 2*frame, d.height - 2*frame);
  }
  //
  //
  //
  public void paint(Graphics g)
  {
    Dimension d = getSize();
    g.setColor(getBackground());
    g.fillRect(0, 0, d.width, d.height);
    rect.etching = isPressed ? LitRect.IN : LitRect.OUT;
    // LitRect.set takes y, x, height, width.
    rect.set(0, 0, d.height-1, d.width-1);
    rect.paint(g);
    Dimension ds = getSizeSpecific();
    // After the translate, paintSpecific draws from (0,0) and cannot paint over the frame.
    g.translate(frame, frame);
    g.clipRect(0, 0, ds.width, ds.height);
    g.setColor(getForeground());
    paintSpecific(g);
  }
  public void paintSpecific(Graphics g)
  {
  }
  public String paramString()
  {
    return new StringBuffer(super.paramString()).append(",iP=").append(isPressed).toString();
  }
}
