/*
 * Drives a WbdJs whose script window is a recording JSObject, and checks the strings it asks the
 * page to evaluate: callbacks named by the wbd.jsapi parameters, each wrapped in setTimeout with a
 * zero delay. Pages are auto-saved into a chosen directory, served by a local WebServer and loaded
 * back by URL, with "ok" or "error" reported through the load callback. While a load hangs on a
 * server that never answers, further calls must return at once and still act on their own URLs
 * later.
 */
package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import netscape.javascript.JSObject;
import tm.io.FileEvent;

/** J12: the applet driven from the page's scripts, as the example joins it. */
public class WbdJsTest {

  /** The page's window: keeps what it is asked to evaluate. */
  static class Window extends JSObject {
    /**
     * Keeps every evaluated string in order; the other members answer null or do nothing.
     */
    final Vector<String> evaluated = new Vector<String>();
    public Object call(String name, Object... args) { return null; }
    public Object eval(String s) { evaluated.add(s); return null; }
    public Object getMember(String name) { return null; }
    public void setMember(String name, Object value) {}
    public void removeMember(String name) {}
    public Object getSlot(int index) { return null; }
    public void setSlot(int index, Object value) {}
  }

  private final Window js = new Window();
  private Board b;
  private WbdJs wbd;

  @Before public void start() throws Exception {
    // The instance initialiser sets jsWindow before the Board builds the frame around the applet.
    wbd = new WbdJs(new String[] {"-wbd.jsapi.loadReportCbk", "loaded", "-wbd.jsapi.autoSaveDirSetCbk", "dirSet"}) {
      { jsWindow = js; }
    };
    b = new Board(wbd);
  }
  @After public void stop() { b.dispose(); }

  /**
   * Polls up to five seconds for the count to reach n, then asserts it is exactly n, so an extra
   * evaluation also fails.
   */
  private void await(int evaluated) throws Exception {
    for (int i = 0; i < 200 && js.evaluated.size() < evaluated; i++) Thread.sleep(25);
    assertEquals(evaluated, js.evaluated.size());
  }

  @Test
  public void pagesAreLoadedAndSavedFromTheScripts() throws Exception {
    WebServer web = new WebServer();
    b.draw("tm.wbd.WbdOval", 10, 10, 60, 60);
    File dir = Files.createTempDirectory("wbd").toFile();
    b.wbd.wbdPanel.fileDirSave(new FileEvent(this, FileEvent.FILE_DIRSAVE, dir.getPath()));
    // Choosing the auto-save directory is reported through the dirSet callback as the first
    // evaluation.
    assertEquals("setTimeout('dirSet()',0);", js.evaluated.get(0));
    wbd.autoSaveFileJS("auto.wbd");
    File saved = new File(dir, "auto.wbd");
    // The file is polled for and then given 200 ms more before its bytes are read and served.
    for (int i = 0; i < 200 && !saved.exists(); i++) Thread.sleep(25);
    Thread.sleep(200);
    web.files.put("/page.wbd", Files.readAllBytes(saved.toPath()));

    wbd.addAnnotationJS("tm.wbd.WbdRect");
    b.drag(100, 100, 150, 150);
    // addAnnotationJS starts a rectangle that the next drag draws, so the page holds the oval and
    // the rectangle.
    assertEquals(2, b.root().getComponentCount());
    wbd.loadURLJS(web.url("/page.wbd"), Boolean.TRUE, null);
    await(2);
    assertEquals("setTimeout('loaded(\"ok\")',0);", js.evaluated.get(1));
    Board.flush();
    // After the reported load, the page holds only the saved oval.
    assertEquals(1, b.root().getComponentCount());
    assertTrue(b.root().getComponent(0) instanceof WbdOval);

    wbd.loadURLJS(web.url("/missing.wbd"), Boolean.TRUE, null);
    await(3);
    // A path the server does not have reports "error" as the third evaluation.
    assertEquals("setTimeout('loaded(\"error\")',0);", js.evaluated.get(2));
  }

  @Test
  public void callsMadeWhileTheAppletIsBusyReturnAtOnceAndKeepTheirOwnArguments() throws Exception {
    WebServer web = new WebServer();
    File dir = Files.createTempDirectory("wbd").toFile();
    b.wbd.wbdPanel.fileDirSave(new FileEvent(this, FileEvent.FILE_DIRSAVE, dir.getPath()));
    b.draw("tm.wbd.WbdOval", 10, 10, 60, 60);
    // a.wbd holds the oval; after key p and a rectangle, b.wbd is saved the same way.
    b.wbd.wbdPanel.autoSave("a.wbd");
    web.files.put("/a.wbd", Files.readAllBytes(new File(dir, "a.wbd").toPath()));
    b.key(java.awt.event.KeyEvent.VK_P, 'p', 0);
    b.draw("tm.wbd.WbdRect", 10, 10, 60, 60);
    b.wbd.wbdPanel.autoSave("b.wbd");
    web.files.put("/b.wbd", Files.readAllBytes(new File(dir, "b.wbd").toPath()));

    // A server that never answers keeps the applet busy loading until it is closed.
    final java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
    // The 300 ms pause lets this load start and block on the silent socket, which the thread below
    // closes after two seconds.
    wbd.loadURLJS("http://localhost:" + silent.getLocalPort() + "/slow.wbd", Boolean.TRUE, null);
    Thread.sleep(300);
    new Thread() { public void run() {
      try { Thread.sleep(2000); silent.close(); } catch (Exception e) {}
    }}.start();
    long begin = System.currentTimeMillis();
    wbd.prepareURLJS(web.url("/a.wbd"));
    wbd.loadURLJS(web.url("/b.wbd"), Boolean.TRUE, null);
    // Both calls come while the slow load is still blocked, and together they must take under one
    // second.
    assertTrue(System.currentTimeMillis() - begin < 1000);
    await(3);
    // The third evaluation, index 2, reports ok for b.wbd, and the page then starts with its
    // rectangle.
    assertEquals("setTimeout('loaded(\"ok\")',0);", js.evaluated.get(2));
    Board.flush();
    assertTrue(b.root().getComponent(0) instanceof WbdRect);
    wbd.loadURLJS("", Boolean.TRUE, null);
    await(4);
    Board.flush();
    // The empty URL brings back the oval of a.wbd, the page handed to prepareURLJS.
    assertTrue(b.root().getComponent(0) instanceof WbdOval);
  }
}
