package tm.wbd;

import java.awt.Event;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.awt.RigidCanvas;
import tm.awt.StatusListener;
import tm.ncp.UpdateListener;
import tm.std.Applet2;

/**
 * The board: a RigidCanvas showing one page, the root WbdContainer, which gets the board's edit
 * events and is shared, with the canvas, through the update listener.
 *
 * @see WbdPanel
 */
public class WbdCanvas extends RigidCanvas
{
	private static final String CL = "WbdCanvas";

	/** Code of {@link #showFileDialog(int)}: import from the web. */
	public static final int DIALOG_IMPORT = 77;
	/** Code of {@link #showFileDialog(int)}: open a file. */
	public static final int DIALOG_OPEN = 78;
	/** Code of {@link #showFileDialog(int)}: save to a file. */
	public static final int DIALOG_SAVE = 79;

	private WbdPanel wbdPanel;
	/** The page. Null while the super constructor runs. */
	private WbdContainer root;
	private WbdFocusManager focusManager;
	private StatusListener statusListener = null;

	public WbdCanvas(Applet2 applet, WbdPanel wbdPanel)
	{
		super(applet);
		this.wbdPanel = wbdPanel;
		// This is created before setRoot, which hands it the root.
		focusManager = new WbdFocusManager();
		// TAB walks through the page's objects instead of the AWT focus.
		setFocusTraversalKeysEnabled(false);
		setRoot(new WbdContainer());
	}
	//
	public WbdContainer getRoot()
	{
		return root;
	}
	/**
	 * The root gets the event after the canvas has tracked the mouse for its selection rectangle.
	 */
	protected void handleEditEvent(Event evt)
	{
		super.handleEditEvent(evt);
		root.handleEditEvent(evt);
	}
	/**
	 * Starts an empty page, for everybody sharing the board.
	 */
	public void newPage()
	{
		setPage(new WbdContainer());
		postMessage("New page.");
	}
	protected void paintSpecific(Graphics g)
	{
		// root may still be null while the super constructor runs.
		if (root != null) root.paint(g);
	}
	/**
	 * Shows a page and announces it to the update listener: the objects of the old page are
	 * removed, the new page with its objects is added, and the canvas tells which is its page.
	 */
	public void setPage(WbdContainer page)
	{
		// This must run before setRoot, while root is still the old page.
		root.postUpdate(4);
		setRoot(page);
		root.postUpdate(1);
		// The canvas's UPDATE_ALL carries the page id (see getStateUpdate), so receivers switch to
		// the same page.
		postUpdate(WbdComponent.UPDATE_ALL);
	}
	private void setRoot(WbdContainer page)
	{
		root = page;
		// The page is the top of the tree.
		root.parent = null;
		// The page spans the whole board.
		root.set(getSiz());
		root.setWbdCanvas(this);
		// The kept listener lets every later page get the same status bar; it is null until one is
		// set.
		root.setStatusListener(statusListener);
		root.setUpdateListener(updateList);
		focusManager.setFocusRoot(root);
		offRepaint();
	}
	public void setStatusListener(StatusListener listener)
	{
		super.setStatusListener(listener);
		statusListener = listener;
		// root may still be null while the super constructor runs.
		if (root != null) root.setStatusListener(listener);
	}
	public void setUpdateListener(UpdateListener listener)
	{
		super.setUpdateListener(listener);
		if (root != null) root.setUpdateListener(listener);
	}
	public void setWbdFocusOwner(WbdComponent component)
	{
		focusManager.setFocusOwner(component);
	}
	/**
	 * Opens the dialog for a code of WbdContainer's keys: DIALOG_IMPORT, DIALOG_OPEN or DIALOG_SAVE.
	 */
	public void showFileDialog(int code)
	{
		wbdPanel.showFileDialog(code);
	}
	public void transferWbdFocus()
	{
		focusManager.focusNext();
	}
	/**
	 * The whole state adds the page's id, so that the others show the same page.
	 */
	public void getStateUpdate(int code, DataOutputStream buff) throws IOException
	{
		super.getStateUpdate(code, buff);
		// The id follows the super's data; updateState reads it at the same place.
		if (code == WbdComponent.UPDATE_ALL) buff.writeLong(root.getSynchronizedId());
	}
	public void updateState(int code, DataInputStream buff) throws IOException
	{
		super.updateState(code, buff);
		if (code != WbdComponent.UPDATE_ALL) return;
		// An unknown id gives null, and the current page stays. setRoot is used, not setPage, so
		// the received page is shown without posting updates back.
		WbdContainer page = (WbdContainer) findSynchronizedObject(buff.readLong());
		if (page != null) setRoot(page);
	}
}
