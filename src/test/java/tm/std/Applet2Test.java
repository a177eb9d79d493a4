/*
 * Checks that an Applet2 built from a program's argument array answers parameter lookups, and that
 * it turns relative resource names into absolute URLs against the process's working directory.
 */
package tm.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

/** Parameters and URLs of an Applet2 run as an application. */
public class Applet2Test {

  @Test
  public void programArgumentsAreParameters() {
    Applet2 a = new Applet2(new String[] {"-board.size", "800x300", "-flag"});
    assertEquals("800x300", a.getParameter("board.size"));
    // The last dash name has no value after it, so it reads as null and the two-argument lookup
    // returns its default.
    assertNull(a.getParameter("flag"));
    assertEquals("def", a.getParameter("flag", "def"));
    assertEquals("800x300", a.getParameter("board.size", "def"));
  }

  @Test
  public void urlsAreMadeAbsoluteAgainstTheWorkingDirectory() throws Exception {
    Applet2 a = new Applet2(new String[0]);
    String dir = new File(System.getProperty("user.dir")).toURI().toURL().toExternalForm();
    // File.toURI ends a directory's URL with a slash, so the relative name is joined straight
    // after it, while a full http URL passes through unchanged.
    assertEquals(dir + "icons/x.gif", a.createURLString("icons/x.gif"));
    assertEquals("http://127.0.0.1:8080/a.wbd", a.createURLString("http://127.0.0.1:8080/a.wbd"));
  }
}
