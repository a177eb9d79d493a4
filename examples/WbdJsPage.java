/*
 * Plays the part of the web page that hosts the WbdJs applet, which no browser can host here: it
 * shows WbdJs in a frame with the page's parameters, hands it a window object that prints every
 * script the applet asks the page to run, and calls the applet's script methods in turn.
 *
 * Run from the repository root after the build:
 *   java -cp target/classes examples/WbdJsPage.java [URL of a WBD page]
 */
import netscape.javascript.JSObject;
import tm.std.AppletFrame;
import tm.wbd.WbdJs;
import webwisdom.tango.TAgent;
import webwisdom.tango.TLAgentApplet;

public class WbdJsPage {

  /** The page's window: prints what it is asked to evaluate. */
  static class Window extends JSObject {
    /**
     * Returns null, so the applet never gets a result back from a script.
     */
    public Object eval(String s) { System.out.println("page evaluates: " + s); return null; }
    public Object call(String name, Object... args) { return null; }
    public Object getMember(String name) { return null; }
    public void setMember(String name, Object value) {}
    public void removeMember(String name) {}
    public Object getSlot(int index) { return null; }
    public void setSlot(int index, Object value) {}
  }

  static void step(String what) throws InterruptedException {
    System.out.println("page calls: " + what);
    Thread.sleep(1500);   // the applet works on each call in its own thread
  }

  public static void main(String[] args) throws Exception {
    // Used when no URL is given on the command line.
    String url = args.length > 0 ? args[0] : "http://127.0.0.1:8080/demo/page.wbd";
    // The page's parameters, as -name value pairs. The instance initializer runs while the applet
    // is built, so jsWindow is already set when AppletFrame calls init.
    WbdJs wbd = new WbdJs(new String[] {"-wbd.jsapi.loadReportCbk", "loadReport",
        "-wbd.jsapi.autoSaveDirSetCbk", "autoSaveDirSet"}) {
      { jsWindow = new Window(); }
    };
    new AppletFrame(wbd, "WbdJs", "Wbd.gif");

    wbd.initTangoJS(new TAgent(new TLAgentApplet(wbd)), -1);
    step("initTangoJS: a session of one, so the applet is its master");
    wbd.showToolkitJS();
    step("showToolkitJS");
    wbd.addAnnotationJS("tm.wbd.WbdRect");
    step("addAnnotationJS(tm.wbd.WbdRect): drag on the board to draw it");
    // The same file is first set as the autosave target and then loaded back.
    String file = new java.io.File(System.getProperty("java.io.tmpdir"), "wbdjs.wbd").getPath();
    wbd.autoSaveFileJS(file);
    step("autoSaveFileJS(" + file + ")");
    wbd.loadFileJS(file);
    step("loadFileJS(" + file + ")");
    wbd.prepareURLJS(url);
    step("prepareURLJS(" + url + ")");
    wbd.loadURLJS("", Boolean.TRUE, null);
    step("loadURLJS of the prepared page");
    // Loads a name derived from the URL that the server is not expected to have.
    wbd.loadURLJS(url + ".missing", Boolean.TRUE, null);
    step("loadURLJS(" + url + ".missing)");
    wbd.showAutoSaveDialogJS();
    step("showAutoSaveDialogJS: choose a directory");
    wbd.autoSaveFileJS("autosave.wbd");
    step("autoSaveFileJS(autosave.wbd) into that directory");
  }
}
