package tm.wbd;

/**
 * Applet implemented as wrapper for application <b>Wbd</b>.
 * Its interface with exterior scripts is via Javascript.<br>
 * @see		Wbd
 * @see		WbdJsExecutor
 */
public class WbdJs
	extends Wbd
{
	private static final String CL = "WbdJs";

	//##. Wbd properties:
	//#. Debug mode for JS API:
	public static String PARAM_WBDJSDEBUGMODE	= "wbd.jsapi.debugMode";
	//#. Load report callback argument's name.
	public static String PARAM_LOADREPORTCBK	= "wbd.jsapi.loadReportCbk";
	//#. Auto-save dir set callback argument's name.
	public static String PARAM_AUTOSAVEDIRSETCBK	= "wbd.jsapi.autoSaveDirSetCbk";

	private boolean		wbdJsDebugMode = false;		//.. Debug mode
	private String		loadReportJ = null;		//.. Load report Javascript callback
	private String		autoSaveDirSetJ = null;		//.. Auto-save dir set Javascript callback

	private WbdJsExecutor	executor;			//.. `Executor' of interface methods.
	private Thread		executorThread;			//.. Thread of `executor'.

	private		String		autoSaveFileName = null;

	/**
	 * WbdJs creator.
	 */
	public
	WbdJs() { super(); }

	public
	WbdJs(String [] shortOpt) { super(shortOpt); }

	public void
	addAnnotationJS(String s) {
		if (wbdJsDebugMode == true)
			System.out.println((new StringBuffer("WbdJs.addAnnotationJS(\"")).append(s).append("\")").toString());

		wbdPanel.createObject(s);
	}

	/**
	 * Called when autosaving directory is set.
	 * Calls Javascript callback if such was specified.<br>
	 * @see			WbdJs#autoSaveDirSetJ
	 */
	public void
	autoSaveDirSet() {
		// Does nothing without a page window or a callback parameter.
		if ((jsWindow == null) || (autoSaveDirSetJ == null))
			return;
		try {
			// Deferred with setTimeout(...,0), so the script runs after this call returns. The
			// callback name sits inside single quotes and is called with no arguments.
			jsWindow.eval((new StringBuffer("setTimeout('")).append(autoSaveDirSetJ).append("()',0);").toString());
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	  * Asynchronously autosaves current diagram into file <i>f</i>.<br>
	  * @param		f	name of the file to autosave into.
	  *
	  * @see		WbdJsExecutor#autoSaveFile(String)
	  */
	public void
	autoSaveFileJS(String f) {
		if (wbdJsDebugMode == true)
			System.out.println((new StringBuffer("WbdJs.autoSaveFileJS(\"")).append(f).append("\")").toString());

		// Returns at once; the save runs on the executor thread.
		executor.autoSaveFile(f);
	}

	/**
	  * Initializes fields of this class from applet's parameters,
	  * creates, and starts service thread (<b>WbdJsExecutor</b>).<br>
	  *
 	  * @see		Wbd#init()
	  * @see		WbdJs#PARAM_LOADREPORTCBK
	  * @see		WbdJs#loadReportJ
	  * @see		WbdJsExecutor
	  */
	public void
	init() {
		super.init();

		String tmpS = getParameter(PARAM_WBDJSDEBUGMODE);
		// Only the first character is checked, case-insensitively, so "true" and "T" both enable
		// debug mode.
		if ((tmpS != null) && (Character.toUpperCase(tmpS.charAt(0)) == 'T'))
			wbdJsDebugMode = true;
		if (wbdJsDebugMode == true)
			System.out.println((new StringBuffer("WbdJs.init(): ")).append(PARAM_WBDJSDEBUGMODE).append("=").append(wbdJsDebugMode).toString());

		loadReportJ = getParameter(PARAM_LOADREPORTCBK);
		if (wbdJsDebugMode == true)
			System.out.println((new StringBuffer("WbdJs.init(): ")).append(PARAM_LOADREPORTCBK).append("=").append(loadReportJ).toString());

		autoSaveDirSetJ = getParameter(PARAM_AUTOSAVEDIRSETCBK);
		if (wbdJsDebugMode == true)
			System.out.println((new StringBuffer("WbdJs.init(): ")).append(PARAM_AUTOSAVEDIRSETCBK).append("=").append(autoSaveDirSetJ).toString());

		// Started last, after the callback fields it reports through are set.
		executor = new WbdJsExecutor(this, wbdPanel, wbdJsDebugMode);
		executorThread = new Thread(executor);
		executorThread.start();
	}

	/**
	  * Loads in a local file source <i>f</i>.<br>
	  * @param	f
	  *			source file name to load
	  *
	  * @see		WbdPanel#open(String)
	  */
	public void
	loadFileJS(String f) {
		if (wbdJsDebugMode == true)
			System.out.println((new StringBuffer("WbdJs.loadFileJS(\"")).append(f).append("\")").toString());

		executor.loadFile(f);
	}

	/**
	 * Reports the result of loading to the Javascript callback if such was specified.<br>
	 * @param	loadStatus
	 *			whether loading succeeded
	 *
	 * @see		WbdJs#loadReportJ
	 */
	void
	loadReport(boolean loadStatus) {
		if ((jsWindow == null) || (loadReportJ == null))
			return;

		String rep = (loadStatus == true) ? "ok" : "error";
		try {
			// Example: loadReportJ "onLoad" with success gives setTimeout('onLoad("ok")',0);
			jsWindow.eval((new StringBuffer("setTimeout('")).append(loadReportJ).append("(\"").append(rep).append("\")',0);").toString());
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	  * Requests applet to load a diagram into the canvas.<br>
	  * @param	target	valid Java URL (<i>is relative to the location of applet</i>)
	  * @param	can		<b>Boolean</b>: whether the diagram replaces the page rather than adding to it.
	  * @param	f		additional string argument.
	  *
	  * @see		WbdJsExecutor#loadURL(String,boolean,String)
	  */
	public void
	loadURLJS(String target, Object can, String f) {
		// A null or empty target passes through unresolved.
		if ((target != null) && (target.length() != 0))
			target = createURLString(target);

		// can must be a java.lang.Boolean.
		boolean replace = ((Boolean)can).booleanValue();
		if (wbdJsDebugMode == true)
			System.out.println((new StringBuffer("WbdJs.loadURLJS(\"")).append(target).append("\",").append(replace).append(",\"").append(f).append("\")").toString());

		executor.loadURL(target, replace, f);
	}

	/**
 	  * Prepares diagram(s) for loading into canvas (can be invoked from JS context).<br>
 	  * @param		url
	  *			valid Java URL (<i>is relative to the location of applet</i>)
	  *
	  * @see		WbdJsExecutor#prepareURL(String)
	  * @see		WbdJs#loadURLJS(String,Object,String)
	  */
	public void
	prepareURLJS(String url) {
		if (wbdJsDebugMode == true)
			System.out.println((new StringBuffer("WbdJs.prepareURLJS(\"")).append(url).append("\")").toString());

		// url must be non-null; an empty string passes through unresolved.
		if (url.length() != 0)
			url = createURLString(url);

		if (wbdJsDebugMode == true)
			System.out.println((new StringBuffer("WbdJs.prepareURLJS2(\"")).append(url).append("\")").toString());

		executor.prepareURL(url);
	}

	/**
	 * Activates auto-save pop-up dialog.
	 *
	 * @see		WbdPanel#popAutoSaveDialog()
	 */
	public void
	showAutoSaveDialogJS() {
		if (wbdJsDebugMode == true)
			System.out.println("WbdJs.showAutoSaveDialogJS()");

		executor.popAutoSaveDialog();
	}

	/**
	  * Shows the toolkit.
	  *
	  * @see		WbdPanel#showToolkit
	  */
	public void
	showToolkitJS() {
		if (wbdJsDebugMode == true)
			System.out.println("WbdJs.showToolkitJS()");

		// Runs on the caller's thread, not through the executor, as addAnnotationJS does.
		wbdPanel.showToolkit();
	}

	public void
	stop() {
		super.stop();
	}

	/**
	 * Ends the service thread started by init.
	 */
	public void
	destroy() {
		// The interrupt ends the executor's wait and so its thread.
		executorThread.interrupt();
		super.destroy();
	}
}
