/*
 * Runs whole-page file and web work on a live whiteboard: shapes are drawn through a Board, saved
 * and reopened with WbdPanel file events, imported and exported through the web dialogs against a
 * local WebServer, and pages are compared by the text of their components. Modal dialogs are found
 * with Board.window and Board.find and pressed with clickLater, so the test thread is never
 * blocked inside their loops. It also covers the overwrite question of FileDialog3, a picture
 * whose URL cannot be fetched, and link extraction from an HTML page.
 */
package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tm.awt.Button2Label;
import tm.io.ExportDialog;
import tm.io.FileEvent;
import tm.io.ImportDialog;

/** J7-J9: pages saved to and opened from files, imported from and exported to the web. */
public class FileTest {

  private Board b;
  private WebServer web;

  /**
   * Each test gets a fresh board and a fresh web server; stop disposes only the board's frame.
   */
  @Before public void start() throws Exception { b = new Board(); web = new WebServer(); }
  @After public void stop() { b.dispose(); }

  private WbdPanel panel() { return b.wbd.wbdPanel; }

  /** Imports the URL through the import dialog that key i opens, with its Add or Replace button. */
  private void importUrl(String url, String button) throws Exception {
    // A canvas click precedes key i; Board.window then waits up to five seconds for the dialog
    // with the import title.
    b.click(700, 380);
    b.key(KeyEvent.VK_I, 'i', 0);
    Window w = Board.window("Import from the Web");
    ((ImportDialog) w).getUrlBrowserPanel().setTarget(url);
    // Add or Replace closes a modal dialog, so it is pressed later; the two flushes let the click
    // and the work it queues in turn run on the event thread before the page is checked.
    Board.clickLater(Board.find(w, Button2Label.class, button));
    Board.flush();
    Board.flush();
  }

  /**
   * Builds a signature of the page, one entry per component ended by a semicolon; pictures use the
   * static IntRect.toString form instead of their own toString.
   */
  private String page() throws Exception {
    StringBuilder s = new StringBuilder();
    for (WbdComponent c : b.root().getComponents())
      s.append(c instanceof WbdImage ? tm.std.IntRect.toString(c) : c.toString()).append(';');
    return s.toString();
  }

  @Test
  public void aSavedPageOpensWithItsShapesAndPictures() throws Exception {
    web.files.put("/pic.gif", WebServer.gif());
    WbdRect rect = (WbdRect) b.draw("tm.wbd.WbdRect", 10, 10, 60, 60);
    rect.lineColor = Color.red;
    rect.fillColor = new Color(1, 2, 3);
    b.draw("tm.wbd.WbdText", 100, 100, 100, 100);
    b.type("one\ntwo");
    importUrl(web.url("/pic.gif"), "Add");
    // Three components: the rectangle, the two-line text and the imported picture.
    assertEquals(3, b.root().getComponentCount());
    String saved = page();
    File dir = Files.createTempDirectory("wbd").toFile();
    String file = new File(dir, "page.wbd").getPath();
    panel().fileSave(new FileEvent(this, FileEvent.FILE_SAVE, file));
    // Saving page.wbd also writes the imported picture beside it as page_1.gif.
    assertTrue(new File(dir, "page_1.gif").exists());
    b.key(KeyEvent.VK_P, 'p', 0);
    panel().fileOpen(new FileEvent(this, FileEvent.FILE_OPEN, file));
    // The reopened page must match the saved signature exactly, so it may hold no leftover or
    // extra components.
    assertEquals(saved, page());
    WbdRect r = (WbdRect) b.root().getComponent(0);
    assertEquals(Color.red, r.lineColor);
    assertEquals(new Color(1, 2, 3), r.fillColor);
    assertEquals("two", ((WbdText) b.root().getComponent(1)).lines.getLine(1));
    assertTrue(b.root().getComponent(2) instanceof WbdImage);
    panel().fileSave(new FileEvent(this, FileEvent.FILE_SAVE, new File(dir, "again.wbd").getPath()));
    // The picture's file name follows the name the page is saved under, even though it was loaded
    // from page_1.gif.
    assertTrue(new File(dir, "again_1.gif").exists());
  }

  @Test
  public void importAddsToOrReplacesThePage() throws Exception {
    b.draw("tm.wbd.WbdOval", 10, 10, 60, 60);
    web.files.put("/pic.gif", WebServer.gif());
    importUrl(web.url("/pic.gif"), "Add");
    assertEquals(2, b.root().getComponentCount());
    WbdImage image = (WbdImage) b.root().getComponent(1);
    assertEquals(6, image.ysiz);
    // The image takes its size from the served picture: xsiz 8 and ysiz 6.
    assertEquals(8, image.xsiz);

    // A page is built in memory and written as header, object and footer, the same form the import
    // reads, then served as page.wbd.
    WbdContainer page = new WbdContainer(new tm.std.IntRect(300, 400));
    WbdRect rect = new WbdRect();
    rect.set(5, 6, 20, 30);
    rect.lineColor = Color.red;
    page.add(rect);
    java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
    java.io.PrintStream ps = new java.io.PrintStream(text);
    WbdComponent.printHeader(ps);
    WbdComponent.printObject(page, ps);
    WbdComponent.printFotter(ps);
    ps.flush();
    web.files.put("/page.wbd", text.toByteArray());
    importUrl(web.url("/page.wbd"), "Add");
    // Add appends the served rectangle to the oval and the picture, making three.
    assertEquals(3, b.root().getComponentCount());
    importUrl(web.url("/page.wbd"), "Replace");
    // Replace clears the page first, leaving only the imported rectangle, with its red line colour
    // kept.
    assertEquals(1, b.root().getComponentCount());
    assertEquals(Color.red, ((WbdRect) b.root().getComponent(0)).lineColor);
  }

  @Test
  public void exportPutsThePageAsWbdText() throws Exception {
    b.draw("tm.wbd.WbdRect", 10, 10, 60, 60);
    b.draw("tm.wbd.WbdArrow", 100, 100, 200, 150);
    // The Export... button on the frame opens a modal dialog, so it too is pressed later.
    Board.clickLater(Board.find(b.frame, Button2Label.class, "Export..."));
    Window w = Board.window("Export to the Web");
    ((ExportDialog) w).getUrlBrowserPanel().setTarget(web.url("/out.wbd"));
    Board.clickLater(Board.find(w, Button2Label.class, "Export"));
    Board.flush();
    // WebServer keeps the bytes put to a path in its files table, which is what is read back here.
    byte[] put = web.files.get("/out.wbd");
    assertNotNull(put);
    WbdContainer read = (WbdContainer) WbdComponent.readWbdStream(new ByteArrayInputStream(put), null);
    assertEquals(2, read.getComponentCount());
    assertEquals(b.root().getComponent(0).toString(), read.getComponent(0).toString());
    assertEquals(b.root().getComponent(1).toString(), read.getComponent(1).toString());
    // The stream written by writeWbdStream must also parse back, checked on the arrow at index 1.
    java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();
    WbdComponent.writeWbdStream(b.root(), written);
    read = (WbdContainer) WbdComponent.readWbdStream(new ByteArrayInputStream(written.toByteArray()), null);
    assertEquals(b.root().getComponent(1).toString(), read.getComponent(1).toString());
  }

  @Test
  public void savingOverAFileAsksFirst() throws Exception {
    // The dialog's private mode is forced to FILE_SAVE and its private action method called by
    // reflection, standing in for OK on a file that already exists.
    final File file = File.createTempFile("wbd", ".wbd");
    final tm.io.FileDialog3 dialog = new tm.io.FileDialog3(b.frame);
    dialog.addFileListener(panel());
    java.lang.reflect.Field mode = tm.io.FileDialog3.class.getDeclaredField("mode");
    mode.setAccessible(true);
    mode.setInt(dialog, tm.io.FileDialog3.FILE_SAVE);
    final java.lang.reflect.Method action = tm.io.FileDialog3.class.getDeclaredMethod("action", String.class);
    action.setAccessible(true);
    // The dialog's OK with that file, on the event thread as its hide runs, so the press below
    // waits for the question's modal loop.
    Board.later(new Runnable() { public void run() {
      try { action.invoke(dialog, file.getPath()); } catch (Exception e) { throw new RuntimeException(e); }
    }});
    Window box = Board.window(tm.io.FileDialog3.ERR_SAVE);
    Board.clickLater(Board.find(box, Button2Label.class, "No"));
    Board.flush();
    // Answering No must leave the freshly created, empty temp file untouched, so its length stays
    // 0.
    assertEquals(0, file.length());
  }

  @Test
  public void aPictureThatCannotBeFetchedKeepsItsLocation() throws Exception {
    // The text a picture reads is a true flag followed by its URL; gone.gif is never served, so
    // the fetch fails, yet the state update must still carry the location.
    java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
    java.io.PrintStream ps = new java.io.PrintStream(text);
    tm.std.TextualSerializer.printBoolean(true, ps);
    tm.std.TextualSerializer.printString(web.url("/gone.gif"), ps);
    ps.flush();
    WbdImage image = new WbdImage();
    image.unprint(new ByteArrayInputStream(text.toByteArray()));
    java.io.ByteArrayOutputStream state = new java.io.ByteArrayOutputStream();
    image.getStateUpdate(2, new java.io.DataOutputStream(state));
    assertTrue(new String(state.toByteArray()).contains("/gone.gif"));
  }

  @Test
  public void aPagesLinksAndPicturesAreFound() throws Exception {
    // The page mixes a lowercase href, an img without src, an uppercase IMG SRC and an uppercase
    // HTTPS scheme; each reference must appear among the table's values exactly as written.
    web.files.put("/index.html", ("<html><body><a href=\"page.wbd\">Page</a> <img alt=\"none\">"
        + " <IMG SRC=\"pic.gif\" alt=\"Pic\"> <a href=\"HTTPS://example.org/x.wbd\">Far</a></body></html>").getBytes());
    java.util.Hashtable refs = new tm.dom.HtmlLinkParser(new tm.io.HTTPInputStream2(new java.net.URL(web.url("/index.html"))))
        .getReferences(tm.dom.HtmlLinkParser.PARSE_ALL);
    assertTrue(refs.toString(), refs.containsValue("page.wbd"));
    assertTrue(refs.toString(), refs.containsValue("pic.gif"));
    assertTrue(refs.toString(), refs.containsValue("HTTPS://example.org/x.wbd"));
  }
}
