/*
 * Joins several Applet2T instances to one relay through the fake agent and wraps each in a
 * SynchronizerT. Objects added, moved and removed through one synchronizer must follow on the
 * others, a late joiner must receive the objects that still exist, requests for a removed object
 * must not fail, and the master role must pass on when the master's applet is destroyed.
 */
package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.concurrent.Callable;

import org.junit.Test;

import tm.ncp.Applet2T;
import tm.ncp.SynchronizerT;

/** Synchronizers joined through their agents and the relay. */
public class SynchronizerTTest {


  /**
   * The empty body makes an anonymous subclass; initTango connects it to the relay before a
   * synchronizer is built on it.
   */
  private static Applet2T join(int port) {
    Applet2T a = new Applet2T(new String[] {"-tango.agentType", "fake",
        "-tango.fakeServer", "localhost:" + port}) {};
    a.initTango();
    return a;
  }

  @Test
  public void objectsAddedMovedAndRemovedOnOneSideFollowOnTheOthers() throws Exception {
    int port = Board.relay();
    Applet2T a1 = join(port), a2 = join(port);
    final SynchronizerT s1 = new SynchronizerT(a1), s2 = new SynchronizerT(a2);
    // The first synchronizer to join becomes master, the second does not.
    assertTrue(s1.isMaster());
    assertFalse(s2.isMaster());

    final WbdRect rect = new WbdRect();
    rect.set(10, 20, 30, 40);
    // A colour with alpha 4 checks that transparency crosses the wire along with the fill.
    rect.lineColor = new Color(1, 2, 3, 4);
    rect.fillColor = Color.green;
    s1.addObjectGlobally(rect);
    final long id = rect.getSynchronizedId();
    Board.await(new Callable<Boolean>() { public Boolean call() { return s2.findObject(id) != null; } });
    final WbdRect copy = (WbdRect) s2.findObject(id);
    Board.await(new Callable<Boolean>() { public Boolean call() { return copy.toString().equals(rect.toString()); } });
    assertEquals(rect.lineColor, copy.lineColor);
    assertEquals(Color.green, copy.fillColor);

    rect.setPos(100, 200);
    s1.updateObjectGlobally(rect, 5);
    // setPos(100, 200) shows up as ypos 100 and xpos 200, so its first argument is the vertical
    // one.
    Board.await(new Callable<Boolean>() { public Boolean call() { return copy.ypos == 100 && copy.xpos == 200; } });

    final WbdRect second = new WbdRect();
    second.set(1, 2, 3, 4);
    // The second rectangle is added from the other side before the first is removed, so the late
    // joiner should hold only the second.
    s2.addObjectGlobally(second);
    s1.removeObjectGlobally(rect);
    Board.await(new Callable<Boolean>() { public Boolean call() { return s2.findObject(id) == null; } });

    final SynchronizerT s3 = new SynchronizerT(join(port));
    assertFalse(s3.sync());
    Board.await(new Callable<Boolean>() { public Boolean call() {
      return s3.findObject(second.getSynchronizedId()) != null
          && s3.findObject(second.getSynchronizedId()).toString().equals(second.toString()); } });
    assertNull(s3.findObject(id));

    // Requests for an object removed meanwhile go unanswered.
    tm.ncp.SynchronizerMessage ask = new tm.ncp.SynchronizerMessage();
    ask.objectId = id;
    ask.messageType = 21;
    // Both requests name an id that is already gone and must return without throwing.
    s1.receiveSynchronizerMessage(ask.toByteArray());
    ask.messageType = 22;
    s1.receiveSynchronizerMessage(ask.toByteArray());

    a1.destroy();
    // Once a1 is destroyed, s2, the next to have joined, takes over as master, and s3 stays a
    // follower.
    Board.await(new Callable<Boolean>() { public Boolean call() { return s2.isMaster(); } });
    assertFalse(s3.isMaster());
  }
}
