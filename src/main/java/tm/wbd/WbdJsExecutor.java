package tm.wbd;

/**
 * Dynamic invoker service for WbdJs.
 */
class WbdJsExecutor
	implements Runnable
{
	private static final String CL = "WbdJsExecutor";

	private WbdJs		wbd;
	private WbdPanel	wbdPanel;
	private boolean		debugMode = false;	//.. Debug mode.

	private String		target;
	private String		callback;
	private boolean		flag;

	/**
	  * Set when auto-save dialog is requested (see WbdJs.showAutoSaveDialogJS).<br>
	  */
	private boolean		popAutoSaveDialogFlag = false;
	/**
	 * Set when loading file is requested (see WbdJs.loadFileJS).<br>
	 */
	private boolean		loadFileFlag = false;
	/**
	 * Set when preparing URL is requested (see WbdJs.prepareURLJS).<br>
	 */
	private boolean		prepareURLFlag = false;
	/**
	 * Set when loading URL is requested (see WbdJs.loadURLJS).<br>
	 */
	private boolean		loadURLFlag = false;
	/**
	 * Set when autosaving file is requested (see WbdJs.autoSaveFileJS).<br>
	 */
	private boolean		autoSaveFileFlag = false;

	/**
	 * Creates a runnable to execute Wbd's operations from the embedding
	 * exterior context (HTML, Javascript).
	 *
	 * @param	w	applet receiving load reports
	 * @param	p	panel the operations are executed on
	 * @param	mode	debug mode
	 */
	public
	WbdJsExecutor(WbdJs w, WbdPanel p, boolean mode) {
		wbd = w;
		wbdPanel = p;
		debugMode = mode;
	}

	/**
	 * Called from methods of class WbdJs for autosaving file.
	 */
	public synchronized void
	autoSaveFile(String f) {
		target = new String(f);
		autoSaveFileFlag = true;
		notifyAll();
	}

	/**
	 * Called from methods of class WbdJs for loading file.
	 */
	public synchronized void
	loadFile(String f) {
		target = new String(f);
		loadFileFlag = true;
		notifyAll();
	}

	/**
	 * Called from methods of class WbdJs for loading URL.
	 */
	public synchronized void
	loadURL(String url, boolean f, String c) {
		target = (url == null) ? null : new String(url);
		flag = f;
		callback = (c == null) ? null : new String(c);
		loadURLFlag = true;
		notifyAll();
	}

	/**
	 * Called from methods of class WbdJs for autosaving file with dialog popped in.
	 *
	 * @see		WbdJs#showAutoSaveDialogJS()
	 * @see		WbdPanel#popAutoSaveDialog()
	 */
	public synchronized void
	popAutoSaveDialog() {
		popAutoSaveDialogFlag = true;
		notifyAll();
	}

	/**
	 * Called from methods of class WbdJs for prepare loading URL.
	 */
	public synchronized void
	prepareURL(String url) {
		target = new String(url);
		prepareURLFlag = true;
		notifyAll();
	}

	/**
	  * Thread's main body.<br>
	  * @see		WbdJs#loadFileJS(String)
	  * @see		WbdJs#loadURLJS(String,Object,String)
	  * @see		WbdJs#prepareURLJS(String)
	  * @see		WbdJs#showAutoSaveDialogJS
	  * @see		WbdJsExecutor#flag
	  * @see		WbdJsExecutor#loadFileFlag
	  * @see		WbdJsExecutor#autoSaveFile(String)
	  */
	public void
	run() {
		while (true) {
			synchronized (this) {
				try {
					if (popAutoSaveDialogFlag == true) {
						if (debugMode == true)
							System.out.println("WbdJsExecutor: popAutoSaveDialog()");

						wbdPanel.popAutoSaveDialog();

						if (debugMode == true)
							System.out.println("WbdJsExecutor: popAutoSaveDialog().");
						popAutoSaveDialogFlag = false;
					}
					if (loadFileFlag == true) {
						if (debugMode == true)
							System.out.println((new StringBuffer("WbdJsExecutor: loadFile(")).append(target).append(")").toString());

						wbdPanel.open(target);

						if (debugMode == true)
							System.out.println("WbdJsExecutor: loadFile().");
						loadFileFlag = false;
					}

					if (prepareURLFlag == true) {
						if (debugMode == true)
							System.out.println((new StringBuffer("WbdJsExecutor: prepareURL(")).append(target).append(")").toString());

						wbdPanel.prepareContent(target);

						if (debugMode == true)
							System.out.println("WbdJsExecutor: prepareURL().");
						prepareURLFlag = false;
					}
					if (loadURLFlag == true) {
						if (debugMode == true)
							System.out.println((new StringBuffer("WbdJsExecutor: loadURL(")).append(target).append(",").append(flag).append(")").toString());

						boolean res = wbdPanel.loadContent(target, flag);
						wbd.loadReport(res);

						if (debugMode == true)
							System.out.println("WbdJsExecutor: loadURL().");
						loadURLFlag = false;
					}

					if (autoSaveFileFlag == true) {
						if (debugMode == true)
							System.out.println((new StringBuffer("WbdJsExecutor: autoSaveFile(")).append(target).append(")").toString());

						wbdPanel.autoSave(target);

						if (debugMode == true)
							System.out.println("WbdJsExecutor: autoSaveFile().");
						autoSaveFileFlag = false;
					}

					wait();
				} catch (InterruptedException e) { e.printStackTrace(); }
			}
		}
	}
}
