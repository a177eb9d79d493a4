/*
 * Builds AWT 1.1 MouseEvents and KeyEvents on a bare Canvas and converts them with AwtUtils into
 * AWT 1.0 Event objects. The tests check id, modifiers, click count, position and key, and which
 * inputs yield null.
 */
package tm.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Canvas;
import java.awt.Event;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** The AWT 1.0 events that the board's handlers read. */
public class AwtUtilsTest {

  /**
   * Serves only as the source of the events; it is never shown.
   */
  private final Canvas c = new Canvas();

  private Event mouse(int id, int mods, int clicks, int button) {
    // Every mouse event is placed at x 5, y 7, which the first case checks against e.x and e.y.
    return AwtUtils.mouseEventToEvent(new MouseEvent(c, id, 0, mods, 5, 7, clicks, false, button));
  }

  private Event key(int id, int mods, int code, char ch) {
    return AwtUtils.keyEventToEvent(new KeyEvent(c, id, 0, mods, code, ch));
  }

  @Test
  public void mouseEvents() {
    Event e = mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 2, MouseEvent.BUTTON1);
    assertEquals(Event.MOUSE_DOWN, e.id);
    // Holding button 1 adds no modifier flag.
    assertEquals(0, e.modifiers);
    assertEquals(2, e.clickCount);
    assertEquals(5, e.x);
    assertEquals(7, e.y);
    e = mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, 0, MouseEvent.NOBUTTON);
    assertEquals(Event.MOUSE_DRAG, e.id);
    // Shift passes through, while button 1 still adds nothing.
    assertEquals(Event.SHIFT_MASK, e.modifiers);
    e = mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, 1, MouseEvent.BUTTON3);
    // A button-3 press maps to META_MASK.
    assertEquals(Event.META_MASK, e.modifiers);
    // A click event converts to null; only press, drag and similar events produce an Event.
    assertNull(mouse(MouseEvent.MOUSE_CLICKED, 0, 1, MouseEvent.BUTTON1));
  }

  @Test
  public void keyEvents() {
    // Ctrl+K arrives with char 11, and key keeps that char unchanged.
    Event e = key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_K, (char) 11);
    assertEquals(Event.KEY_PRESS, e.id);
    assertEquals(11, e.key);
    assertEquals(Event.CTRL_MASK, e.modifiers);
    assertEquals('\n', key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_ENTER, '\n').key);
    assertEquals(127, key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_DELETE, (char) 127).key);
    assertEquals(Event.KEY_RELEASE, key(KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_A, 'a').id);
    // A key with no character becomes KEY_ACTION, with key set to the matching Event constant such
    // as HOME.
    e = key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED);
    assertEquals(Event.KEY_ACTION, e.id);
    assertEquals(Event.HOME, e.key);
    assertEquals(Event.PGDN, key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED).key);
    assertEquals(Event.F1, key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED).key);
    // A lone modifier press and any KEY_TYPED event both give null.
    assertNull(key(KeyEvent.KEY_PRESSED, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
    assertNull(AwtUtils.keyEventToEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a')));
  }
}
