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

	private String		loadURLTarget;		//.. URL to load (see loadURL).
	private String		loadFileTarget;		//.. Each other operation keeps its own argument,
	private String		prepareURLTarget;	//.. so that requests queued together do not
	private String		autoSaveFileTarget;	//.. overwrite each other's.
	private String		callback;
	private boolean		replace;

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
		// Only the latest request of each kind is kept. A second call before the thread gets to it
		// replaces the target, and the flag stays a single true.
		autoSaveFileTarget = new String(f);
		autoSaveFileFlag = true;
		notifyAll();
	}

	/**
	 * Called from methods of class WbdJs for loading file.
	 */
	public synchronized void
	loadFile(String f) {
		loadFileTarget = new String(f);
		loadFileFlag = true;
		notifyAll();
	}

	/**
	 * Called from methods of class WbdJs for loading URL.
	 */
	public synchronized void
	loadURL(String url, boolean f, String c) {
		// A null url or callback stays null.
		loadURLTarget = (url == null) ? null : new String(url);
		// replace and callback belong to the loadURL request only.
		replace = f;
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
		prepareURLTarget = new String(url);
		prepareURLFlag = true;
		notifyAll();
	}

	/**
	  * Thread's main body.<br>
	  * @see		WbdJs#loadFileJS(String)
	  * @see		WbdJs#loadURLJS(String,Object,String)
	  * @see		WbdJs#prepareURLJS(String)
	  * @see		WbdJs#showAutoSaveDialogJS
	  * @see		WbdJsExecutor#replace
	  * @see		WbdJsExecutor#loadFileFlag
	  * @see		WbdJsExecutor#autoSaveFile(String)
	  */
	public void
	run() {
		// The monitor is held only to wait, so the page's calls never block on the work; each
		// flag is cleared before its work, so a request made meanwhile is kept for the next pass.
		// An interrupt (see WbdJs#destroy) ends the thread.
		while (true) {
			try {
				// Each pass works in this order: dialog, file, prepare, URL load, autosave.
				if (popAutoSaveDialogFlag == true) {
					popAutoSaveDialogFlag = false;
					if (debugMode == true)
						System.out.println("WbdJsExecutor: popAutoSaveDialog()");

					wbdPanel.popAutoSaveDialog();

					if (debugMode == true)
						System.out.println("WbdJsExecutor: popAutoSaveDialog().");
				}
				if (loadFileFlag == true) {
					loadFileFlag = false;
					if (debugMode == true)
						System.out.println((new StringBuffer("WbdJsExecutor: loadFile(")).append(loadFileTarget).append(")").toString());

					// Only InterruptedException is caught; any other exception from the panel ends
					// the thread.
					wbdPanel.open(loadFileTarget);

					if (debugMode == true)
						System.out.println("WbdJsExecutor: loadFile().");
				}

				if (prepareURLFlag == true) {
					prepareURLFlag = false;
					if (debugMode == true)
						System.out.println((new StringBuffer("WbdJsExecutor: prepareURL(")).append(prepareURLTarget).append(")").toString());

					wbdPanel.prepareContent(prepareURLTarget);

					if (debugMode == true)
						System.out.println("WbdJsExecutor: prepareURL().");
				}
				if (loadURLFlag == true) {
					loadURLFlag = false;
					if (debugMode == true)
						System.out.println((new StringBuffer("WbdJsExecutor: loadURL(")).append(loadURLTarget).append(",").append(replace).append(")").toString());

					// The result reaches the page through WbdJs.loadReport.
					boolean res = wbdPanel.loadContent(loadURLTarget, replace);
					wbd.loadReport(res);

					if (debugMode == true)
						System.out.println("WbdJsExecutor: loadURL().");
				}

				if (autoSaveFileFlag == true) {
					autoSaveFileFlag = false;
					if (debugMode == true)
						System.out.println((new StringBuffer("WbdJsExecutor: autoSaveFile(")).append(autoSaveFileTarget).append(")").toString());

					wbdPanel.autoSave(autoSaveFileTarget);

					if (debugMode == true)
						System.out.println("WbdJsExecutor: autoSaveFile().");
				}

				// Flags are checked again under the monitor, so a request made during the pass
				// skips the wait instead of being lost.
				synchronized (this) {
					if (!(popAutoSaveDialogFlag || loadFileFlag || prepareURLFlag || loadURLFlag || autoSaveFileFlag))
						wait();
				}
			} catch (InterruptedException e) { return; }
		}
	}
}
