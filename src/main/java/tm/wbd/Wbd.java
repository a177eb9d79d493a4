/*
 * The program's applet: init fills it with a WbdPanel in full mode, and initTango is called from
 * init unless the agent type is NONE or SCRIPT. When running in Tango, the canvas and its pointer
 * and marker are attached to a SynchronizerT. The master instance starts a new page, and every
 * other instance calls sync instead. main runs the same applet standalone inside an AppletFrame.
 */
package tm.wbd;

import java.awt.BorderLayout;

import tm.awt.Button2;
import tm.ncp.Applet2T;
import tm.ncp.SynchronizerT;
import tm.std.AppletFrame;

public class Wbd extends Applet2T
{
	private static final String CL = "Wbd";

    /**
     * Runs once when the class loads and prints a build banner to standard output.
     */
    static
    {
        System.out.println("Wbd: build 31 (00/03/02: urlBrows)");
    }

	protected WbdPanel wbdPanel;
	
	/**
	 * This stays null unless initTango finds inTango() true.
	 */
	private SynchronizerT synchronizer = null;
	
	public Wbd()
	{
		super();
	}
	public Wbd(String[] argv)
	{
		super(argv);
	}
	public void autoSaveDirSet()
	{
	}
	public void destroy()
	{
		super.destroy();
	}
	public void init()
	{
		super.init();
		Button2.setHintsAllowed(false);
		wbdPanel = new WbdPanel(this);
		setLayout(new BorderLayout());
		add("Center",wbdPanel);
		// The mode is set before validate, so the layout is computed for that mode.
		wbdPanel.setMode(WbdPanel.MODE_FULL);
		// Gives the panel a reference to this applet through its cbkHandler field.
		wbdPanel.cbkHandler	= this;
		validate();
		// agent types NONE and SCRIPT run without Tango
		if(getAgentType()!=AGENTTYPE_NONE && getAgentType()!=AGENTTYPE_SCRIPT)
			initTango();
	}
	public void initTango()
	{
		// initTango reads wbdPanel, so it relies on init having created the panel first.
		super.initTango();
		if(inTango())
		{
			WbdCanvas canvas	= wbdPanel.getCanvas();
			// The synchronizer becomes the canvas's update listener, and the canvas, its pointer
			// and its marker are registered with it as local objects.
			synchronizer		= new SynchronizerT(this);
			canvas.setUpdateListener(synchronizer);
			synchronizer.addLocalObjectLocally(canvas);
			synchronizer.addLocalObjectLocally(canvas.pointer);
			synchronizer.addLocalObjectLocally(canvas.marker);
			if(synchronizer.isMaster())
			{
				canvas.newPage();
			}else
				synchronizer.sync();
		}
	}
	public static void main(String[] argv)
	{
		Wbd wbd = new Wbd(argv);
		new AppletFrame(wbd,"Wbd","Wbd.gif");
	}
	public String toString()
	{
		return "Wbd["+super.toString()+"]";
	}
}
