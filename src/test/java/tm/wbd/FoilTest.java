/*
 * Opens the toolkit window, presses each of four buttons found by their icon names, and draws the
 * object each one starts, typing into those that hold text. Each object must then paint a visible
 * pixel, the page must save and reopen with the same classes and text, and ungrouping the empty
 * foil must drop it from the page.
 */
package tm.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tm.awt.Button2Icon;
import tm.io.FileEvent;

/** The four toolkit buttons named only by class: each yields an object that draws, saves and opens. */
public class FoilTest {

  private Board b;

  @Before public void start() throws Exception { b = new Board(); }
  @After public void stop() { b.dispose(); }

  @Test
  public void eachToolkitButtonMakesAnObjectThatIsDrawnAndSurvivesSaveAndOpen() throws Exception {
    // showToolkit runs on the event thread, and Board.window waits for the Toolkit window to show.
    Board.later(new Runnable() { public void run() { b.wbd.wbdPanel.showToolkit(); } });
    Window toolkit = Board.window("Toolkit");
    String[] names = {"TextBlock", "TextBlockB", "Foil", "Foilset"};
    for (int i = 0; i < names.length; i++) {
      Board.clickLater(Board.find(toolkit, Button2Icon.class, names[i]));
      Board.flush();
      WbdComponent c = b.root().getCurrentComponent();
      // After the click has run, the root's current component is the new object, of class tm.foil
      // plus the button's name.
      assertEquals("tm.foil." + names[i], c.getClass().getName());
      // Object i spans x from 20+100i to 100+100i, so the four sit side by side from 20 to 400
      // without overlap.
      b.drag(20 + 100 * i, 20, 100 + 100 * i, 100);
      if (c instanceof WbdText) b.type("a\nb");
      assertFalse(c.isBeingCreated);
    }
    // The click at 500,300 lies right of all four objects.
    b.click(500, 300);
    BufferedImage img = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
    for (WbdComponent c : b.root().getComponents()) {
      java.awt.Graphics g = img.createGraphics();
      g.setColor(java.awt.Color.white);
      g.fillRect(0, 0, c.xsiz, c.ysiz);
      c.paint(g);
      // Each object is painted over a white fill of its own size; the pixel at 0,0 must no longer
      // be white.
      assertFalse(c.getClass().getName(), img.getRGB(0, 0) == java.awt.Color.white.getRGB());
    }
    String file = new File(Files.createTempDirectory("wbd").toFile(), "foils.wbd").getPath();
    StringBuilder saved = new StringBuilder();
    for (WbdComponent c : b.root().getComponents()) saved.append(c.getClass().getName()).append(c).append(';');
    b.wbd.wbdPanel.fileSave(new FileEvent(this, FileEvent.FILE_SAVE, file));
    b.wbd.wbdPanel.fileOpen(new FileEvent(this, FileEvent.FILE_OPEN, file));
    StringBuilder opened = new StringBuilder();
    for (WbdComponent c : b.root().getComponents()) opened.append(c.getClass().getName()).append(c).append(';');
    // Each entry joins the class name to the object's text, so a wrong class or changed geometry
    // after reopening shows up.
    assertEquals(saved.toString(), opened.toString());
    b.click(500, 300);
    b.click(260, 60);   // the empty foil, ungrouped to nothing
    // The foil is object 2, spanning x 220 to 300, so 260,60 hits it; Shift-G then takes it off
    // the page, and four objects become three.
    b.key(java.awt.event.KeyEvent.VK_G, 'G', java.awt.event.InputEvent.SHIFT_DOWN_MASK);
    assertEquals(3, b.root().getComponentCount());
  }
}
