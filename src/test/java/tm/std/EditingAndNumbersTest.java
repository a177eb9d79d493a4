/*
 * Exercises three tm.std helpers: the Emacs editor killing a marked region from keys sent as
 * 1.0-style AWT events, IntRect clipping against a bounding box, and a negative fraction sent
 * through TextualSerializer's text form and read back.
 */
package tm.std;

import static org.junit.Assert.assertEquals;

import java.awt.Event;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The text editor's keys, clipping of rectangles and numbers written as text. */
public class EditingAndNumbersTest {

  /**
   * The event has no target, zero time and zero position, so only its id, key and modifiers reach
   * the editor.
   */
  private static void key(Emacs e, int id, int key, int modifiers) {
    e.handleEvent(new Event(null, 0L, id, 0, 0, key, modifiers));
  }

  @Test
  public void shiftDelKillsTheRegionOnly() {
    Emacs e = new Emacs("hello world");
    key(e, Event.KEY_PRESS, 1, Event.CTRL_MASK);     // Ctrl-A
    key(e, Event.KEY_PRESS, 32, Event.CTRL_MASK);    // Ctrl-Space: mark
    // Ctrl-A puts the point at the line start and Ctrl-Space marks there, so five right moves make
    // the region exactly "hello" and Shift-Del leaves " world".
    for (int i = 0; i < 5; i++) key(e, Event.KEY_ACTION, Event.RIGHT, 0);
    key(e, Event.KEY_PRESS, 127, Event.SHIFT_MASK);
    assertEquals(" world", e.getLine(0));
  }

  @Test
  public void boundingKeepsTheFarEdge() {
    // Both axes start negative (-10 and -20) and end at 40 (-10+50, -20+60); clipping to the
    // 0..100 box moves the starts to 0 and keeps those far edges, giving 0, 0, 40, 40.
    IntRect r = new IntRect(-10, -20, 50, 60);
    r.bound(new IntRect(0, 0, 100, 100));
    assertEquals(new IntRect(0, 0, 40, 40).toString(), r.toString());
  }

  @Test
  public void aNegativeFractionKeepsItsSign() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(out);
    // The value has a zero integer part, so only the fraction and its sign distinguish it; reading
    // the text back must give -0.25 again.
    TextualSerializer.printFloat(-0.25, 2, ps);
    ps.flush();
    assertEquals(-0.25, TextualSerializer.unprintFloat(new ByteArrayInputStream(out.toByteArray())), 1e-9);
  }
}
