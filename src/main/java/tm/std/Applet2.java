package tm.std;

import java.applet.Applet;
import java.awt.Frame;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import tm.awt.AwtUtils;

/**
 * An applet that also runs as an application: parameters come from the applet's page, or from
 * program arguments given as <code>-name value</code>.
 */
public class Applet2 extends Applet
{
	private static final String CL = "Applet2";

	/** Parameter name: 'debugMode', true when it starts with T. */
	public static String PARAM_DEBUGMODE = "debugMode";

	/**
	 * Set only by init, from the debugMode parameter.
	 */
	protected boolean debugMode = false;

	/** The page's window, set by the page's host when there is one. */
	protected netscape.javascript.JSObject jsWindow = null;

	/** Program arguments; null when running as an applet. */
	private String[] args = null;

	public Applet2()
	{
		super();
	}
	public Applet2(String[] args)
	{
		super();
		this.args = args;
	}
	/**
	 * Turns a relative name into an absolute URL: against the code base as an applet, against the
	 * working directory as an application. An absolute URL stays as it is.
	 */
	public String createURLString(String spec)
	{
		try {
			// toURI ends a directory with a slash, so "a.wbd" run in /work resolves to
			// file:/work/a.wbd. Without the slash, the last part of the path would be dropped.
			URL base = isApplet() ? getCodeBase()
				: new File(System.getProperty("user.dir")).toURI().toURL();
			return new URL(base, spec).toExternalForm();
		}
		catch (MalformedURLException e) {
			System.err.println(CL+".createURLString(): "+spec+": "+e);
			// A name that cannot be made a URL comes back unchanged.
			return spec;
		}
	}
	public Frame getFrame()
	{
		return AwtUtils.getFrame(this);
	}
	public String getParameter(String name)
	{
		// As an applet the page's parameter; as an application the -name value pairs.
		if (isApplet()) return super.getParameter(name);
		return Utils.getParameter(args, name);
	}
	public String getParameter(String name, String def)
	{
		String value = getParameter(name);
		return (value == null) ? def : value;
	}
	public String[] getProgramArgs()
	{
		return args;
	}
	public void init()
	{
		String d = getParameter(PARAM_DEBUGMODE);
		// "true", "T" and "Tx" all turn it on; "yes" does not.
		if (d != null && d.length() > 0 && Character.toUpperCase(d.charAt(0)) == 'T') debugMode = true;
		if (debugMode)
			System.out.println(CL+".init(): "+paramString());
	}
	public boolean isApplet()
	{
		// Any args array, even an empty one, means an application.
		return args == null;
	}
	public String paramString()
	{
		return super.paramString()+",applet="+isApplet();
	}
}
