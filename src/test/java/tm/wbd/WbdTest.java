/*
 * Drives the whiteboard with simulated mouse and key input on its canvas, then checks the
 * resulting objects, the status text, the update events and the offscreen pixels. Before each test
 * a fresh Board, 800 by 300, is created, and after it that Board is disposed, so no objects or
 * modes carry over between tests. The status text and the offscreen image are private, so they are
 * read by reflection. Expected vectors and rectangles put the vertical coordinate first: a click
 * at x 400, y 100 is reported as IntVect(100, 400).
 */
package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tm.awt.Button2Label;
import tm.awt.RigidCanvas;
import tm.awt.StatusBar;
import tm.std.IntRect;
import tm.std.IntVect;

/** The whiteboard's jobs, driven through the canvas of a Wbd started as main starts it. */
public class WbdTest {

  private Board b;

  @Before public void start() throws Exception { b = new Board("-board.size", "800x300"); }
  @After public void stop() { b.dispose(); }

  /**
   * Reads the private text field of the StatusBar found in the board's frame, which is the message
   * last shown to the user.
   */
  private String status() throws Exception {
    Field f = StatusBar.class.getDeclaredField("text");
    f.setAccessible(true);
    return (String) f.get(Board.find(b.frame, StatusBar.class, null));
  }

  /** A pixel of the board's offscreen picture, which the canvas copies to the screen. */
  private int pixel(int x, int y) throws Exception {
    Field f = RigidCanvas.class.getDeclaredField("offImage");
    f.setAccessible(true);
    // getRGB gives the packed ARGB value, so the tests can compare it directly with the background
    // colour's getRGB.
    return ((java.awt.image.BufferedImage) f.get(b.canvas)).getRGB(x, y);
  }

  @Test
  public void startShowsABoardOfTheGivenSizeAndItsMessages() throws Exception {
    // The option is read as width x height, so "800x300" gives 800 columns and 300 rows.
    assertEquals(300, b.canvas.getSiz().ysiz);
    assertEquals(800, b.canvas.getSiz().xsiz);
    b.click(400, 100);
    assertEquals("No object at: " + new IntVect(100, 400), status());
  }

  @Test
  public void eachShapeIsDrawnWithTheMouse() throws Exception {
    // Each shape is dragged 100 wide and 50 tall, one row band per shape starting at y 20, 80 and
    // 140; the size check allows 10 pixels of slack.
    String[] drag = {"WbdRect", "WbdOval", "WbdArrow"};
    for (int i = 0; i < drag.length; i++) {
      WbdComponent c = b.draw("tm.wbd." + drag[i], 20, 20 + 60 * i, 120, 70 + 60 * i);
      assertFalse(c.isBeingCreated);
      assertEquals(20 + 60 * i, c.ypos);
      assertEquals(20, c.xpos);
      assertTrue(drag[i], c.xsiz >= 90 && c.ysiz >= 40);
    }
    // Choosing the free-hand tool makes a new object current before any mouse input, so it can be
    // fetched and watched while it is drawn.
    b.wbd.wbdPanel.createObject("tm.wbd.WbdFree");
    WbdFree free = (WbdFree) b.root().getCurrentComponent();
    b.press(20, 200);
    int[][] path = {{70, 200}, {120, 210}, {120, 260}, {60, 280}};
    for (int[] p : path) b.mouse(MouseEvent.MOUSE_DRAGGED, p[0], p[1], 0, 0);
    b.release(60, 280);
    // The path spans y 200..280 and x 20..120, so counting both ends it covers 81 rows and 101
    // columns.
    assertEquals(new IntRect(200, 20, 81, 101).toString(), new IntRect(free).toString());
    b.wbd.wbdPanel.createObject("tm.wbd.WbdPoly");
    WbdPoly poly = (WbdPoly) b.root().getCurrentComponent();
    b.click(300, 50);
    b.click(400, 50);
    b.click(400, 150);
    // This second press at the last vertex passes 2 where the drags pass 0, and it finishes the
    // polygon without adding a fourth vertex.
    b.mouse(MouseEvent.MOUSE_PRESSED, 400, 150, 2, 0);
    assertFalse(poly.isBeingCreated);
    assertEquals(3, poly.npoints);
    assertEquals(new IntRect(50, 300, 101, 101).toString(), new IntRect(poly).toString());
    poly.resize(201, 51);
    // The third vertex lies 100 from the first in each direction, and the expected 199 and 50
    // equal 100×201/101 and 100×51/101 rounded down.
    assertEquals(new IntVect(199, 50).toString(), poly.points.elementAt(2).toString());
    WbdText text = (WbdText) b.draw("tm.wbd.WbdText", 500, 50, 500, 50);
    assertEquals(50, text.ypos);
    // The count is six: rectangle, oval, arrow, free line, polygon and text.
    assertEquals(6, b.root().getComponentCount());
  }

  @Test
  public void objectsAreSelectedMovedResizedGroupedClonedAndDeleted() throws Exception {
    WbdComponent r1 = b.draw("tm.wbd.WbdRect", 10, 10, 60, 60);
    WbdComponent r2 = b.draw("tm.wbd.WbdRect", 100, 10, 150, 60);
    // Clicking empty space first means the rubber-band drag below selects objects and does not
    // start a new shape.
    b.click(700, 250);
    b.drag(5, 5, 200, 100);
    assertTrue(r1.isSelected && r2.isSelected);
    b.key(KeyEvent.VK_G, 'g', 0);
    assertEquals(1, b.root().getComponentCount());
    WbdContainer group = (WbdContainer) b.root().getComponent(0);
    b.drag(30, 30, 130, 80);
    // The drag moves the group 100 right and 50 down, so r1's corner goes from (10,10) to x 110, y
    // 60.
    assertEquals(new IntVect(60, 110).toString(), r1.getAbsolutePos().toString());
    b.key(KeyEvent.VK_G, 'G', InputEvent.SHIFT_DOWN_MASK);
    assertEquals(2, b.root().getComponentCount());
    assertSame(b.root(), r1.parent);
    assertEquals(60, r1.ypos);
    assertEquals(110, r1.xpos);
    assertEquals(60, r2.ypos);
    assertEquals(200, r2.xpos);
    b.click(700, 250);
    b.click(120, 70);
    // r1 is 50 by 50 at x 110, y 60, which puts its lower right handle at (160,110); moving it 50
    // right and 20 down gives 100 by 70.
    b.drag(160, 110, 210, 130);   // the lower right handle
    assertEquals(70, r1.ysiz);
    assertEquals(100, r1.xsiz);
    b.key(KeyEvent.VK_C, 'c', 0);
    assertEquals(3, b.root().getComponentCount());
    b.key(KeyEvent.VK_M, 'm', 0);
    b.key(KeyEvent.VK_M, 'M', InputEvent.SHIFT_DOWN_MASK);
    assertEquals(4, b.root().getComponentCount());
    // The object added by m and then M is expected to be centred on the page.
    assertEquals(b.root().getMid().toString(), b.root().getComponent(3).getMid().toString());
    b.key(KeyEvent.VK_L, 'L', InputEvent.SHIFT_DOWN_MASK);
    b.key(KeyEvent.VK_D, 'd', 0);
    assertEquals(3, b.root().getComponentCount());
    b.key(KeyEvent.VK_D, 'D', InputEvent.SHIFT_DOWN_MASK);
    assertEquals(0, b.root().getComponentCount());
    assertFalse(group.isSelected && r1.isSelected);
  }

  @Test
  public void textIsTypedInPlace() throws Exception {
    WbdText text = (WbdText) b.draw("tm.wbd.WbdText", 100, 100, 100, 100);
    b.type("Hi\nthere");
    // Shift+space ends editing, and the typed newline has split the text into two lines.
    b.key(KeyEvent.VK_SPACE, ' ', InputEvent.SHIFT_DOWN_MASK);
    assertFalse(text.isEdited);
    assertEquals(2, text.lines.getNumOfLines());
    assertEquals("Hi", text.lines.getLine(0));
    assertEquals("there", text.lines.getLine(1));
    b.click(700, 250);
    // After the click on empty space, Tab is expected to select the only object on the page, and a
    // plain space then reopens it for editing.
    b.key(KeyEvent.VK_TAB, '\t', 0);
    assertTrue(text.isSelected);
    b.key(KeyEvent.VK_SPACE, ' ', 0);
    assertTrue(text.isEdited);
    // The typed character goes to the end of the last line, where the caret was left.
    b.type("!");
    assertEquals("there!", text.lines.getLine(1));
    int height = text.ysiz;
    text.pasteTransferable(new java.awt.datatransfer.StringSelection("\nmore"));
    assertEquals("more", text.lines.getLine(2));
    assertTrue(text.ysiz > height);
  }

  @Test
  public void thePagesChangesReachTheCanvasUpdateListener() throws Exception {
    final java.util.Vector<String> updates = new java.util.Vector<String>();
    b.canvas.setUpdateListener(new tm.ncp.UpdateListener() {
      public void stateChanged(tm.ncp.UpdateEvent e) {
        updates.add(e.getUpdatable().getClass().getSimpleName() + e.getFeature());
      }
    });
    b.draw("tm.wbd.WbdRect", 10, 10, 60, 60);
    // The simple class names and feature numbers are compared exactly as they are reported, in the
    // order they arrive.
    assertEquals("[WbdRect1, WbdContainer22]", updates.toString());
    b.wbd.wbdPanel.createObject("tm.wbd.WbdPoly");
    b.click(300, 50);
    b.click(400, 50);
    b.click(400, 150);
    b.mouse(MouseEvent.MOUSE_PRESSED, 400, 150, 2, 0);
    b.key(KeyEvent.VK_SPACE, ' ', 0);
    updates.clear();
    b.drag(400, 150, 420, 170);   // a vertex, edited in place
    // Dragging the vertex in edit mode is expected to report one change, on the polygon alone, and
    // none on its container.
    assertEquals("[WbdPoly51]", updates.toString());
  }

  @Test
  public void keyPStartsAnEmptyPage() throws Exception {
    b.draw("tm.wbd.WbdRect", 10, 10, 60, 60);
    WbdContainer old = b.root();
    b.click(700, 250);
    b.key(KeyEvent.VK_P, 'p', 0);
    assertNotSame(old, b.root());
    assertEquals(0, b.root().getComponentCount());
  }

  @Test
  public void thePointerFollowsTheMouseInPointingMode() throws Exception {
    Board.clickLater(Board.find(b.frame, Button2Label.class, "Pointer"));
    // The button click is queued, so flush lets it take effect before the canvas state is checked.
    Board.flush();
    assertTrue(b.canvas.isPointingActive());
    assertEquals(RigidCanvas.POINTINGTYPE_POINTER, b.canvas.getPointingType());
    b.drag(100, 100, 200, 150);
    // The drag ends at (200,150), and the expected focus is one pixel above and to the left of it,
    // row first.
    assertEquals(new IntVect(149, 199).toString(), b.canvas.pointer.getFocus().toString());
    assertEquals(0, b.root().getComponentCount());
  }

  @Test
  public void aPastedObjectShowsAndAMarkerPutAwayGoesAtOnce() throws Exception {
    int background = b.canvas.getBackground().getRGB();
    b.draw("tm.wbd.WbdRect", 10, 10, 60, 60);
    b.key(KeyEvent.VK_M, 'm', 0);
    b.key(KeyEvent.VK_M, 'M', InputEvent.SHIFT_DOWN_MASK);
    WbdComponent pasted = b.root().getComponent(1);
    // This is a pixel on the pasted object's left edge at half its height; it differs from the
    // background only if the paste was drawn into the offscreen image.
    assertTrue(background != pixel(pasted.xpos, pasted.ypos + pasted.ysiz / 2));
    Board.clickLater(Board.find(b.frame, Button2Label.class, "Marker"));
    b.drag(400, 100, 500, 200);
    int x = b.canvas.marker.xpos + b.canvas.marker.xsiz / 2, y = b.canvas.marker.ypos + b.canvas.marker.ysiz / 2;
    assertTrue(background != pixel(x, y));
    Board.clickLater(Board.find(b.frame, Button2Label.class, "Edit"));
    Board.flush();
    // Leaving Marker mode must clear the marker from the picture by the time queued events are
    // flushed.
    assertEquals(background, pixel(x, y));
  }
}
