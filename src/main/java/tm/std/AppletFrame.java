package tm.std;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * A frame that runs an applet as an application: it shows the applet, initialised and started,
 * and on close stops and destroys it and ends the program.
 */
public class AppletFrame extends Frame
{
	private static final String CL = "AppletFrame";

	private Applet applet;

	/**
	 * @param iconName the frame icon, a resource beside the applet's class
	 */
	public AppletFrame(Applet applet, String title, String iconName)
	{
		super(title);
		this.applet = applet;
		// Looked up beside the applet's class; a missing icon leaves the default.
		URL icon = applet.getClass().getResource(iconName);
		if (icon != null) setIconImage(Toolkit.getDefaultToolkit().getImage(icon));
		setLayout(new BorderLayout());
		add("Center", applet);
		// init runs before pack, so components added there count in the frame's size. start runs
		// after the frame is shown.
		applet.init();
		pack();
		setVisible(true);
		applet.start();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// stop before destroy, in the applet life cycle order.
				AppletFrame.this.applet.stop();
				AppletFrame.this.applet.destroy();
				dispose();
				// The applet may leave threads running, so the program is ended here.
				System.exit(0);
			}
		});
	}
}
