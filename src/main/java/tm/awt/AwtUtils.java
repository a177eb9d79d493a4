package tm.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Shared look defaults and helpers: the owner frame of a component, and the translation of
 * AWT 1.1 events into the AWT 1.0 <code>Event</code> that the old-style handlers read.
 */
public class AwtUtils
{
  private static final String CL = "AwtUtils";
  //
  // Default look, set once at class load.
  //
  public static int   defaultComponentSpace  = 4;
  /** Thickness of an etched line. */
  public static int   defaultComponentHeight = 2;
  public static int   defaultScrollbarWidth  = 16;
  public static Font  defaultFont = new Font("Dialog", Font.PLAIN, 12);
  public static Color defaultForeground = Color.black;
  public static Color defaultTextInputColor = Color.white;
  public static Color defaultTextInputBackgroundColor = Color.white;
  public static Color defaultSelectedTextBackgroundColor = SystemColor.textHighlight;
  public static Color defaultSelectedTextColor = SystemColor.textHighlightText;
  //
  //
  //
  public static Frame getFrame(Component c)
  {
    // Climbs the parents until a Frame is found; null when the component is not in one.
    while (c != null && !(c instanceof Frame)) c = c.getParent();
    return (Frame) c;
  }
  //
  //
  //
  public static Event mouseEventToEvent(MouseEvent e)
  {
    // Returns null for events that have no 1.0 counterpart. The resulting Event keeps the source,
    // time, position and click count.
    int id;
    switch (e.getID()) {
    case MouseEvent.MOUSE_PRESSED:  id = Event.MOUSE_DOWN;  break;
    case MouseEvent.MOUSE_RELEASED: id = Event.MOUSE_UP;    break;
    case MouseEvent.MOUSE_MOVED:    id = Event.MOUSE_MOVE;  break;
    case MouseEvent.MOUSE_DRAGGED:  id = Event.MOUSE_DRAG;  break;
    case MouseEvent.MOUSE_ENTERED:  id = Event.MOUSE_ENTER; break;
    case MouseEvent.MOUSE_EXITED:   id = Event.MOUSE_EXIT;  break;
    default: return null;  // clicks and wheel had no 1.0 event
    }
    // The left button is no modifier in 1.0; the right one arrives as META_MASK, the middle one as
    // ALT_MASK.
    int mods = e.getModifiers() & ~InputEvent.BUTTON1_MASK;
    // Key 0, because a mouse event carries no key.
    Event evt = new Event(e.getSource(), e.getWhen(), id, e.getX(), e.getY(), 0, mods);
    evt.clickCount = e.getClickCount();
    return evt;
  }
  //
  //
  //
  public static Event keyEventToEvent(KeyEvent e)
  {
    // Returns null for typed events, for action keys with no 1.0 code and for keys with no
    // character. Key events carry position 0,0.
    boolean press = e.getID() == KeyEvent.KEY_PRESSED;
    if (!press && e.getID() != KeyEvent.KEY_RELEASED) return null;  // no typed event in 1.0
    int key, id;
    if (e.isActionKey()) {
      key = actionKey(e.getKeyCode());
      // actionKey gives 0 for keys that have no 1.0 code, such as F13 and above; such events are
      // dropped.
      if (key == 0) return null;
      id = press ? Event.KEY_ACTION : Event.KEY_ACTION_RELEASE;
    } else {
      // Control characters come as they are: Ctrl-K 11, Enter '\n', BS 8, Del 127.
      if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED) return null;
      key = e.getKeyChar();
      id = press ? Event.KEY_PRESS : Event.KEY_RELEASE;
    }
    return new Event(e.getSource(), e.getWhen(), id, 0, 0, key,
		     e.getModifiers() & ~InputEvent.BUTTON1_MASK);
  }
  //
  //
  //
  private static int actionKey(int code)
  {
    // Gives 0 for codes that have no 1.0 key. All 1.0 key constants are nonzero, so 0 is free to
    // mean none.
    switch (code) {
    case KeyEvent.VK_HOME:      return Event.HOME;
    case KeyEvent.VK_END:       return Event.END;
    case KeyEvent.VK_PAGE_UP:   return Event.PGUP;
    case KeyEvent.VK_PAGE_DOWN: return Event.PGDN;
    case KeyEvent.VK_UP:        return Event.UP;
    case KeyEvent.VK_DOWN:      return Event.DOWN;
    case KeyEvent.VK_LEFT:      return Event.LEFT;
    case KeyEvent.VK_RIGHT:     return Event.RIGHT;
    case KeyEvent.VK_INSERT:    return Event.INSERT;
    }
    // F1 to F12 run in order in both sets, so VK_F5 gives Event.F1 + 4, which is Event.F5.
    if (code >= KeyEvent.VK_F1 && code <= KeyEvent.VK_F12) return Event.F1 + code - KeyEvent.VK_F1;
    return 0;
  }
}
