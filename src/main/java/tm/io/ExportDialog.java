package tm.io;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import tm.awt.Button2Label;
import tm.awt.ContRim;
import tm.awt.Dialog2;

/**
 * Modeless dialog that lets the user pick a web target and hands it to every registered
 * FileListener as a FILE_EXPORT event when Export is pressed.
 */
public class ExportDialog
extends Dialog2
implements ActionListener
{
	private static final String CL = "ExportDialog";
	 //private data
	//the panel with the GUI elements
	private UrlBrowserPanel browserPnl;
	//buttons
	private Button2Label
		cancelButton = new Button2Label("Cancel"),
		exportButton = new Button2Label("Export");
	//list of listeners
	private Vector listeners = new Vector();
	//===========================================================================
	/**
	@param prnt The parent component of this dialog.
	@param startUrl The start URL of the browser panel.
	*/
	public ExportDialog(Component prnt, String startUrl)
	{
		super(prnt, false);
		setTitle("Export to the Web");
		// The start URL only seeds the panel; pop() can replace it later.
		browserPnl = new UrlBrowserPanel(
			UrlBrowserPanel.WIDGET_TREE | UrlBrowserPanel.WIDGET_LOCATION | UrlBrowserPanel.WIDGET_PROPERTIES,
			UrlBrowserPanel.PARSE_MAX, startUrl
		);
		cancelButton.addActionListener(this);
		exportButton.addActionListener(this);
		//layout
		FontMetrics fm = componentParent.getFontMetrics(componentParent.getFont());
		// Spacing is derived from the font: with ascent 12 and descent 3, fontHt is 16 and vgap is
		// 5; with an 's' 7 pixels wide, the side inset s is 28.
		int fontHt = fm.getAscent() + fm.getDescent()+1,
			vgap = fontHt / 3,
			charWidth = fm.charWidth('s'),
			s = charWidth << 2;
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		ContRim box;
		GridBagConstraints c;
		//box for browser panel
		box = new ContRim();
		box.setLayout(new BorderLayout());
		box.add("Center", browserPnl);
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		// Only the browser row gets vertical weight, so extra height goes to the panel while the
		// button row keeps its preferred height.
		c.insets = new Insets(0, 0, vgap/2, 0);
		c.ipadx = 0;
		c.ipady = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		gbl.setConstraints(box, c);
		add(box);
		//box for the buttons
		Container box2 = new Panel();
		box2.setLayout(new GridLayout(1, 2, 10, 0));
        box2.add(cancelButton);
        box2.add(exportButton);
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 1;
		// The button row is indented by s on both sides and split by half a vgap from the box
		// above, matching the box's own bottom inset.
		c.insets = new Insets(vgap/2, s, vgap, s);
		c.ipadx = 0;
		c.ipady = 0;
		c.weightx = 1.0;
		c.weighty = 0.0;
		gbl.setConstraints(box2, c);
		add(box2);
		// Fixed starting size; the layout above only distributes space inside it.
		setSize(400, 600);
	}
	//===========================================================================
	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getSource() == exportButton)
		{
			// The target is read when Export is pressed, so edits made in the panel after pop()
			// are the ones exported.
			String target = browserPnl.getTarget();
			FileEvent fev = new FileEvent(this, FileEvent.FILE_EXPORT, target);
			// Every listener is notified before the dialog hides; a listener that throws stops the
			// rest and leaves the dialog visible.
			for (int i = 0; i < listeners.size(); i++)
			{
				FileListener fl = (FileListener) listeners.elementAt(i);
				fl.fileExport(fev);
			}
			setVisible(false);
			return;
		}
		if (ev.getSource() == cancelButton)
		{
			setVisible(false);
			return;
		}
	}
	//===========================================================================
	/**
	Add a file listener for this dialog.
	@param fl The file listener to add.
	*/
	public void addFileListener(FileListener fl)
	{
		// Removing first keeps a listener from being registered twice, so each listener gets an
		// event only once; a re-added listener moves to the end of the order.
		listeners.removeElement(fl);
		listeners.addElement(fl);
	}
	//---------------------------------------------------------------------------
	/**
	Get the URL browser panel of this dialog.
	@return This URL browser panel.
	*/
	public UrlBrowserPanel getUrlBrowserPanel()
	{
		return browserPnl;
	}
	//---------------------------------------------------------------------------
	/**
	Activate this dialog.
	@param startUrl
	The target to set in the browser panel.
	*/
	public void pop(String startUrl)
	{
		//initialize the target
		browserPnl.setTarget(startUrl);
		//activate
		setVisible(true);
	}
	//---------------------------------------------------------------------------
	/**
	Deregister a file listener.
	@param fl The file listener to deregister.
	*/
	public void removeFileListener(FileListener fl)
	{
		listeners.removeElement(fl);
	}
	//===========================================================================
}
