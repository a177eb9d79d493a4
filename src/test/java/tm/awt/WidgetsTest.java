/*
 * Each test checks one widget on its own: FillColumnLayout heights, ScrollingPanel moves, Text2S
 * word moves, SeparatorBar painting and ImageUtils.grayFilter.
 */
package tm.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The layouts, scrolling, text fields and pictures that the panels and the board rest on. */
public class WidgetsTest {

  @Test
  public void aRemovedComponentTakesItsHeightAlong() {
    Panel p = new Panel(new FillColumnLayout());
    Canvas a = new Canvas(), b = new Canvas(), c = new Canvas();
    // The constraint string gives the height: 10, 20 and 30.
    p.add("10", a);
    p.add("20", b);
    p.add("30", c);
    p.remove(a);
    p.setSize(100, 100);
    // With a removed before layout, b and c still get their own heights, 20 and 30.
    p.doLayout();
    assertEquals(20, b.getHeight());
    assertEquals(30, c.getHeight());
  }

  @Test
  public void aScrollingPanelIsLaidOutWithoutACanvasAndMovesAtItsSize() {
    Frame f = new Frame();
    try {
      ScrollingPanel s = new ScrollingPanel();
      f.add(s);
      // addNotify creates the peers without showing the frame.
      f.addNotify();
      s.setBounds(0, 0, 200, 100);
      // The second call only moves the panel, and its location must follow.
      s.setBounds(30, 40, 200, 100);
      assertEquals(new Point(30, 40), s.getLocation());
    } finally {
      f.dispose();
    }
  }

  @Test
  public void wordMovesStopAtTheStartAndBehindTheEndOfWords() {
    Text2S t = new Text2S("one two three", 0);
    // Position 4 is the start of "two". prevWord goes to 0, nextWord stops at 3 behind "one", then
    // at 7 behind "two".
    t.setCursorPos(4);
    t.prevWord();
    assertEquals(0, t.getCursorPos());
    t.nextWord();
    assertEquals(3, t.getCursorPos());
    t.nextWord();
    assertEquals(7, t.getCursorPos());
  }

  @Test
  public void aVerticalSeparatorSpansTheHeight() {
    SeparatorBar bar = new SeparatorBar(SeparatorBar.VERTICAL, 2);
    bar.setSize(10, 50);
    BufferedImage img = new BufferedImage(10, 50, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 10, 50);
    bar.paint(g);
    // A pixel near the bottom must be painted, so the bar runs the full height.
    assertTrue(img.getRGB(4, 45) != Color.white.getRGB());
  }

  @Test
  public void aPictureThatFailsToLoadIsGivenBackUnfiltered() {
    // Three bytes that form no picture.
    Image broken = Toolkit.getDefaultToolkit().createImage(new byte[] {1, 2, 3});
    assertSame(broken, ImageUtils.grayFilter(broken, new Canvas()));
  }
}
