/*
 * Drives Button2 by calling its mouse handlers directly on a 20 by 20 button and counts action
 * events in fired. A release at x 5 falls inside the button and one at x 50 falls outside.
 */
package tm.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** Push and toggle buttons: when they fire and what state they keep. */
public class Button2Test {

  /**
   * Starts at 0 in each test, because JUnit creates a new instance for every test method.
   */
  private int fired;

  private Button2 button(int type) {
    Button2 b = new Button2("p", "u", type);
    b.setSize(20, 20);
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { fired++; }
    });
    return b;
  }

  private void mouse(Button2 b, int id, int x) {
    MouseEvent e = new MouseEvent(b, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, 5, 1, false, MouseEvent.BUTTON1);
    // Only press and release are sent; the button must act without any click event.
    if (id == MouseEvent.MOUSE_PRESSED) b.mousePressed(e); else b.mouseReleased(e);
  }

  @Test
  public void pushButtonFiresOnReleaseInsideAndPopsOut() {
    Button2 b = button(Button2.PUSH);
    mouse(b, MouseEvent.MOUSE_PRESSED, 5);
    assertTrue(b.isPressed());
    mouse(b, MouseEvent.MOUSE_RELEASED, 5);
    assertFalse(b.isPressed());
    assertEquals(1, fired);
    mouse(b, MouseEvent.MOUSE_PRESSED, 5);
    // A release outside pops the button out without firing.
    mouse(b, MouseEvent.MOUSE_RELEASED, 50);
    assertFalse(b.isPressed());
    assertEquals(1, fired);
  }

  @Test
  public void toggleButtonFlipsOnEachClick() {
    Button2 b = button(Button2.TOGGLE);
    mouse(b, MouseEvent.MOUSE_PRESSED, 5);
    // A toggle does not look pressed on press; it flips only on a release inside.
    assertFalse(b.isPressed());
    mouse(b, MouseEvent.MOUSE_RELEASED, 5);
    assertTrue(b.isPressed());
    mouse(b, MouseEvent.MOUSE_PRESSED, 5);
    mouse(b, MouseEvent.MOUSE_RELEASED, 50);
    // A release outside keeps the toggle's state and fires nothing, so fired counts just the two
    // inside clicks.
    assertTrue(b.isPressed());
    mouse(b, MouseEvent.MOUSE_PRESSED, 5);
    mouse(b, MouseEvent.MOUSE_RELEASED, 5);
    assertFalse(b.isPressed());
    assertEquals(2, fired);
  }
}
