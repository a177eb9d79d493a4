/*
 * Opens a shape's property dialog on the event thread, works its line panel and the colour chooser
 * through buttons found by label, and checks that values reach the shape only when confirmed, and
 * that a chosen colour also becomes the default for new shapes. Apply, Original and OK are checked
 * for line width. Shapes are also copied through the bytes of getStateUpdate and updateState,
 * including fields that are null.
 */
package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tm.awt.Button2Label;
import tm.awt.ColorPanel;
import tm.ncp.Updatable;

/** Property dialogs and the state copies that the shapes' properties travel in. */
public class PropertyTest {

  private Board b;

  @Before public void start() throws Exception { b = new Board(); }
  @After public void stop() { b.dispose(); }

  /**
   * editProperties opens a modal dialog, so it runs later; the dialog's title is the class's
   * toString form, such as "class tm.wbd.WbdRect".
   */
  private Window editLater(final WbdComponent c) throws Exception {
    Board.later(new Runnable() { public void run() { c.editProperties(); } });
    return Board.window(c.getClass().toString());
  }

  /**
   * Presses later, then flushes once so that the button's handler has run before the caller
   * checks.
   */
  private static void press(Window w, String label) throws Exception {
    Board.clickLater(Board.find(w, Button2Label.class, label));
    Board.flush();
  }

  /**
   * Polls up to five seconds, 100 steps of 50 ms, for the window to go away.
   */
  private static void waitHidden(Window w) throws Exception {
    for (int i = 0; i < 100 && w.isShowing(); i++) Thread.sleep(50);
    assertFalse(w.isShowing());
  }

  @Test
  public void aColourChosenInTheColourEditorBecomesTheLineColour() throws Exception {
    WbdRect rect = (WbdRect) b.draw("tm.wbd.WbdRect", 10, 10, 60, 60);
    Window dialog = editLater(rect);
    PropertyPanel_Line line = Board.find(dialog, PropertyPanel_Line.class, null);
    Component browse = null;
    for (Component k : line.getComponents())
      if (k instanceof Button2Label && "Browse...".equals(((Button2Label) k).getLabel())) browse = k;
    Board.clickLater(browse);
    Window colors = Board.window("LineColor");
    ColorPanel panel = Board.find(colors, ColorPanel.class, null);
    Button2Label swatch = null;
    // The swatches are the children of the colour panel's first child; the loop keeps the last one
    // whose background differs from the current line colour, so the choice is a real change.
    for (Component k : ((java.awt.Container) panel.getComponent(0)).getComponents())
      if (k.getBackground() != null && !k.getBackground().equals(rect.lineColor)) swatch = (Button2Label) k;
    Color chosen = swatch.getBackground();
    Board.clickLater(swatch);
    Board.flush();
    assertEquals(chosen, panel.getColor());
    press(colors, "OK");
    waitHidden(colors);
    // After the colour window's OK, the line panel holds the choice, but the rectangle has it only
    // once the property dialog's OK is pressed.
    assertEquals(chosen, line.getColor());
    press(dialog, "OK");
    waitHidden(dialog);
    assertEquals(chosen, rect.lineColor);
    WbdRect next = (WbdRect) WbdComponent.createObject("tm.wbd.WbdRect");
    // A rectangle created afterwards starts with the chosen colour too.
    assertEquals(chosen, next.lineColor);
  }

  @Test
  public void originalAfterApplyRestoresTheFirstValues() throws Exception {
    final WbdRect rect = (WbdRect) b.draw("tm.wbd.WbdRect", 10, 10, 60, 60);
    int width = rect.lineWidth;
    Window dialog = editLater(rect);
    final PropertyPanel_Line line = Board.find(dialog, PropertyPanel_Line.class, null);
    // The width is set on the event thread; Apply then pushes 7 to the rectangle while the dialog
    // stays open.
    Board.later(new Runnable() { public void run() { line.setWidth(7); } });
    press(dialog, "Apply");
    assertEquals(7, rect.lineWidth);
    press(dialog, "Original");
    press(dialog, "OK");
    waitHidden(dialog);
    // Original followed by OK brings back the width read before the dialog opened.
    assertEquals(width, rect.lineWidth);
  }

  /**
   * Writes the source's state with getStateUpdate and feeds the same bytes, with the same argument
   * 2, into the target's updateState; returns the target so the caller keeps its type.
   */
  private static <T extends Updatable> T copy(Updatable from, T to) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    from.getStateUpdate(2, new DataOutputStream(bytes));
    to.updateState(2, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    return to;
  }

  @Test
  public void shapesAreCopiedThroughTheirStateUpdate() throws Exception {
    WbdText text = new WbdText(new tm.std.Emacs());
    // Three lines, a bold italic font and a colour with alpha 128 all have to survive the copy.
    text.setText("first\nsecond line\nthird");
    text.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 24));
    text.lineColor = new Color(10, 20, 30, 128);
    text.setPos(40, 50);
    WbdText t = copy(text, new WbdText());
    assertEquals(3, t.lines.getNumOfLines());
    assertEquals("second line", t.lines.getLine(1));
    assertEquals(text.font, t.font);
    assertEquals(128, t.lineColor.getAlpha());
    assertEquals(text.lineColor, t.lineColor);
    assertEquals(text.toString(), t.toString());

    WbdRect rect = new WbdRect();
    rect.set(5, 6, 70, 80);
    rect.lineColor = Color.red;
    rect.fillColor = null;
    WbdRect r = copy(rect, new WbdRect());
    r.fillColor = Color.blue;
    // The second copy goes into a rectangle whose fill was set to blue; the source's null fill
    // must clear it, so the state carries a missing fill rather than leaving the old one.
    r = copy(rect, r);
    assertNull(r.fillColor);
    assertNotNull(r.lineColor);
    assertEquals(rect.toString(), r.toString());
  }
}
