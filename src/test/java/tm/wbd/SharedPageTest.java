/*
 * Starts a relay and whiteboards that join it through the fake agent, then checks that a rectangle
 * drawn on one board appears on the other, that a drag on the copy moves the first board's
 * rectangle, and that a delete empties the other board. A board that joins later must receive the
 * current page and the pointer's position.
 */
package tm.wbd;

import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;

import org.junit.Test;


/** J11: whiteboards started against the relay share their page. */
public class SharedPageTest {


  @Test
  public void drawingMovingAndDeletingShowOnTheOtherBoards() throws Exception {
    int port = Board.relay();
    // The pointer's picture is missing, so the pointers have the default image.
    String[] args = {"-tango.agentType", "fake", "-tango.fakeServer", "localhost:" + port,
        "-board.pointer", "icons/missing.gif;1;1;1.0"};
    final Board master = new Board(args), other = new Board(args);
    try {
      // Both roots carry the same synchronized id once the boards have joined the same page.
      Board.await(new Callable<Boolean>() { public Boolean call() {
        return other.root().getSynchronizedId() == master.root().getSynchronizedId(); } });
      final WbdComponent rect = master.draw("tm.wbd.WbdRect", 20, 20, 120, 80);
      Board.await(new Callable<Boolean>() { public Boolean call() {
        return other.root().getComponentCount() == 1
            && other.root().getComponent(0).toString().equals(rect.toString()); } });
      other.click(300, 200);
      // The rectangle spans 20,20 to 120,80, so the drag from 70,50 grabs it and moves it by 100
      // and 50, putting its origin at x 120 and y 70.
      other.drag(70, 50, 170, 100);
      Board.await(new Callable<Boolean>() { public Boolean call() { return rect.ypos == 70 && rect.xpos == 120; } });
      master.key(KeyEvent.VK_D, 'd', 0);
      Board.await(new Callable<Boolean>() { public Boolean call() { return other.root().getComponentCount() == 0; } });

      master.draw("tm.wbd.WbdOval", 200, 100, 260, 160);
      // With Pointer pressed, the master's drag moves the pointer instead of drawing, and the late
      // board must show the same pointer focus.
      Board.clickLater(Board.find(master.frame, tm.awt.Button2Label.class, "Pointer"));
      Board.flush();
      master.drag(100, 100, 200, 150);
      final Board late = new Board(args);
      try {
        Board.await(new Callable<Boolean>() { public Boolean call() {
          return late.root().getComponentCount() == 1 && late.root().getComponent(0) instanceof WbdOval
              && late.canvas.pointer.getFocus().toString().equals(master.canvas.pointer.getFocus().toString()); } });
      } finally {
        // Each board is disposed in a finally block, so its frame closes even when a wait fails.
        late.dispose();
      }
    } finally {
      master.dispose();
      other.dispose();
    }
  }
}
