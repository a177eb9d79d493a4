package tm.wbd;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import tm.std.AppletFrame;

/** Test helper: a Wbd started as main starts it, and input sent through its canvas. */
class Board {
  final Wbd wbd;
  final WbdCanvas canvas;
  final AppletFrame frame;

  Board(String... args) throws Exception {
    this(new Wbd(args));
  }

  Board(Wbd w) throws Exception {
    wbd = w;
    final AppletFrame[] f = new AppletFrame[1];
    // The frame is built on the event thread, and the caller waits for it; the array carries it
    // out of the Runnable.
    EventQueue.invokeAndWait(new Runnable() { public void run() { f[0] = new AppletFrame(wbd, "Wbd", "Wbd.gif"); }});
    frame = f[0];
    canvas = wbd.wbdPanel.getCanvas();
    // The frame's first events are handled before any test input arrives.
    flush();
  }

  WbdContainer root() { return canvas.getRoot(); }

  void dispose() { frame.dispose(); }

  /**
   * Returns only after every event queued before it has run.
   */
  static void flush() throws Exception {
    EventQueue.invokeAndWait(new Runnable() { public void run() {} });
  }

  static void later(Runnable r) { EventQueue.invokeLater(r); }

  /**
   * Dispatches on the event thread and waits, so the effect is in place when this returns.
   */
  static void post(final Component c, final java.awt.AWTEvent e) throws Exception {
    EventQueue.invokeAndWait(new Runnable() { public void run() { c.dispatchEvent(e); }});
  }

  void mouse(int id, int x, int y, int clicks, int mods) throws Exception {
    // The button-1 mask is on every event, drags included.
    post(canvas, new MouseEvent(canvas, id, 0, mods | InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
  }

  void press(int x, int y) throws Exception { mouse(MouseEvent.MOUSE_PRESSED, x, y, 1, 0); }
  void release(int x, int y) throws Exception { mouse(MouseEvent.MOUSE_RELEASED, x, y, 1, 0); }
  void click(int x, int y) throws Exception { press(x, y); release(x, y); }

  void drag(int x0, int y0, int x1, int y1) throws Exception {
    press(x0, y0);
    // Four steps with integer division: 10 to 60 gives 22, 35, 47, 60.
    for (int i = 1; i <= 4; i++)
      mouse(MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0, 0);
    release(x1, y1);
  }

  void key(int code, char ch, int mods) throws Exception {
    // Only press and release are posted; no key-typed event follows.
    post(canvas, new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, mods, code, ch));
    post(canvas, new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0, mods, code, ch));
  }

  void type(String s) throws Exception {
    for (char c : s.toCharArray())
      key(c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c), c,
          Character.isUpperCase(c) ? InputEvent.SHIFT_DOWN_MASK : 0);
  }

  /** Draws a new object of the class, as the toolkit starts it. */
  WbdComponent draw(String className, int x0, int y0, int x1, int y1) throws Exception {
    // The object is current as soon as it is created, before the drag that sizes it.
    wbd.wbdPanel.createObject(className);
    WbdComponent c = root().getCurrentComponent();
    drag(x0, y0, x1, y1);
    return c;
  }

  /** Waits up to five seconds for the condition. */
  static void await(java.util.concurrent.Callable<Boolean> c) throws Exception {
    // 200 tries of 25 ms; the last check makes a timeout fail as an assertion.
    for (int i = 0; i < 200 && !c.call(); i++) Thread.sleep(25);
    org.junit.Assert.assertTrue(c.call());
  }

  /** Starts the relay on a free loopback port; returns the port. */
  static int relay() throws Exception {
    // Port 0 takes any free port; the daemon thread does not keep the JVM alive.
    webwisdom.tango.fake.FakeServer server = new webwisdom.tango.fake.FakeServer(0);
    Thread t = new Thread(server);
    t.setDaemon(true);
    t.start();
    return server.getPort();
  }

  /** Waits for a window with the title to show. */
  static java.awt.Window window(String title) throws Exception {
    // 100 tries of 50 ms, about five seconds.
    for (int i = 0; i < 100; i++) {
      for (java.awt.Window w : java.awt.Window.getWindows()) {
        // Only dialogs and frames carry a title; other windows never match.
        String t = (w instanceof java.awt.Dialog) ? ((java.awt.Dialog) w).getTitle()
                 : (w instanceof Frame) ? ((Frame) w).getTitle() : null;
        if (w.isShowing() && title.equals(t)) return w;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no window " + title);
  }

  /** The first component of the class below c, with the label (or name) if one is given. */
  static <T extends Component> T find(Container c, Class<T> cls, String label) {
    for (Component k : c.getComponents()) {
      // Depth first, so a match inside an earlier child wins over a later sibling.
      if (cls.isInstance(k) && (label == null || label.equals(labelOf(k)))) return cls.cast(k);
      if (k instanceof Container) { T t = find((Container) k, cls, label); if (t != null) return t; }
    }
    return null;
  }

  private static String labelOf(Component k) {
    // Label buttons match by label, every other component by its name.
    return (k instanceof tm.awt.Button2Label) ? ((tm.awt.Button2Label) k).getLabel() : k.getName();
  }

  /** Clicks a button later, so that a modal dialog it opens does not block the caller. */
  static void clickLater(final Component b) {
    later(new Runnable() { public void run() {
      // The point 3,3 lies inside the button.
      b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
      b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
    }});
  }
}
