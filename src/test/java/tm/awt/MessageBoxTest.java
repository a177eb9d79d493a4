/*
 * Pops a modal MessageBox from the event thread while a helper thread waits for it to show. The
 * helper then presses a button by dispatching synthetic mouse events. The returned index is 0 for
 * the first label and 1 for the second.
 */
package tm.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** J13: MessageBox.pop blocks until a button is pressed and returns that button's index. */
public class MessageBoxTest {

  static void click(final Component c) throws Exception {
    // Dispatching happens on the event thread; the box's modal loop keeps that thread pumping, so
    // this runs while pop is still blocked.
    EventQueue.invokeAndWait(new Runnable() { public void run() {
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
    }});
  }

  /**
   * Searches nested containers depth first and returns null if no Button2Label has that label.
   */
  static Button2Label button(Container c, String label) {
    for (Component k : c.getComponents()) {
      if (k instanceof Button2Label && label.equals(((Button2Label) k).getLabel())) return (Button2Label) k;
      if (k instanceof Container) { Button2Label b = button((Container) k, label); if (b != null) return b; }
    }
    return null;
  }

  /** Presses the labelled button once the shared box shows. */
  static void pressLater(final String label) {
    new Thread() { public void run() {
      try {
        Button2Label b = null;
        // Polls every 50 ms until the shared box shows, holds the button, and lays it out wider
        // than 4 pixels. The click lands at x 3, so a narrower button would miss it.
        while (MessageBox.messageBox == null || !MessageBox.messageBox.isShowing()
               || (b = button(MessageBox.messageBox, label)) == null || b.getSize().width < 4) Thread.sleep(50);
        click(b);
      } catch (Exception e) { throw new RuntimeException(e); }
    }}.start();
  }

  /** Pops the box from the event thread, as a button's handler does, so the press waits for the modal loop. */
  static int pop(final Frame f, final String message, final String labelL, final String labelM) throws Exception {
    final int[] pressed = new int[1];
    EventQueue.invokeAndWait(new Runnable() { public void run() {
      // pop blocks here until a press, so pressLater has to be started beforehand.
      pressed[0] = MessageBox.pop(f, "t", message, labelL, labelM);
    }});
    return pressed[0];
  }

  /**
   * The timeout ends the test if a press never lands and pop never returns.
   */
  @Test(timeout = 30000)
  public void popReturnsTheIndexOfThePressedButton() throws Exception {
    Frame f = new Frame("parent");
    f.setSize(200, 100);
    f.setVisible(true);
    try {
      pressLater("one");
      assertEquals(0, pop(f, "message", "one", null));
      pressLater("right");
      assertEquals(1, pop(f, "message\ntwo lines", "left", "right"));
    } finally {
      f.dispose();
    }
  }
}
