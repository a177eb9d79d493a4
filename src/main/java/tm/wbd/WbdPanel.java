package tm.wbd;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;

import tm.awt.Button2Label;
import tm.awt.Dialog2;
import tm.awt.MessageBox;
import tm.awt.RigidCanvas;
import tm.awt.ScrollingPanel;
import tm.awt.StatusBar;
import tm.io.ExportDialog;
import tm.io.FileDialog3;
import tm.io.FileEvent;
import tm.io.FileListener;
import tm.io.HTTPInputStream;
import tm.io.HTTPOutputStream;
import tm.io.ImportDialog;
import tm.std.Applet2;
import tm.std.GenericEvent;
import tm.std.GenericListener;

/**
 * The whiteboard's panel: the board in a ScrollingPanel, a StatusBar, and a row of controls for
 * what has no key (pointing modes, toolkit, export). It reads and writes pages in the WBD text
 * format: from files, from the web, and from content handed in by WbdJs.
 */
public class WbdPanel extends Container implements FileListener, GenericListener, ActionListener
{
	private static final String CL = "WbdPanel";

	/** Mode of {@link #setMode(int)}: the board with its controls and status bar. */
	public static final int MODE_FULL = 987;

	/** Told when the auto-save directory is set. */
	public Wbd cbkHandler = null;

	private Applet2 applet;
	private WbdCanvas canvas;
	private StatusBar statusBar = new StatusBar();
	private Panel controls = new Panel(new FlowLayout(FlowLayout.LEFT));
	private Button2Label editB, pointerB, markerB, toolkitB, exportB;
	private String iconPath;
	private FileDialog3 fileDialog = null;
	private ImportDialog importDialog = null;
	private ExportDialog exportDialog = null;
	private Dialog2 toolkit = null;
	private NewObjectPanel newObjectPanel;
	/** Last file opened or saved, and last URL imported or exported. */
	private String fileName = null, url = "http://localhost/";
	private String autoSaveDir = null;
	/** Content fetched by prepareContent, for loadContent with no URL. */
	private byte[] preparedContent = null;
	private String preparedUrl = null;

	public WbdPanel(Applet2 applet)
	{
		this.applet = applet;
		iconPath = applet.createURLString("icons/");
		WbdComponent.setIconPath(iconPath);
		// This is static: every WbdContainer reaches the last panel constructed.
		WbdContainer.wbdPanel = this;
		canvas = new WbdCanvas(applet, this);
		canvas.setStatusListener(statusBar);
		setLayout(new BorderLayout());
		add("Center", new ScrollingPanel(canvas));
		add("South", statusBar);
		editB = addControl("Edit");
		pointerB = addControl("Pointer");
		markerB = addControl("Marker");
		toolkitB = addControl("Toolkit...");
		exportB = addControl("Export...");
		add("North", controls);
	}
	private Button2Label addControl(String label)
	{
		Button2Label b = new Button2Label(label);
		b.addActionListener(this);
		controls.add(b);
		return b;
	}
	/**
	 * The controls: leave or enter a pointing mode, show the toolkit, export.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object b = e.getSource();
		if (b == editB) {
			canvas.setPointingActive(false);
			// Leaving a pointing mode turns off both pointer and marker.
			canvas.pointer.activate(false);
			canvas.marker.activate(false);
		}
		else if (b == pointerB || b == markerB) {
			canvas.setPointingType(b == pointerB ?
				RigidCanvas.POINTINGTYPE_POINTER : RigidCanvas.POINTINGTYPE_MARKER);
			canvas.setPointingActive(true);
			(b == pointerB ? canvas.pointer : canvas.marker).activate(true);
		}
		else if (b == toolkitB) showToolkit();
		else if (b == exportB) {
			// The dialog is built once, so the listener is registered only once.
			if (exportDialog == null) {
				exportDialog = new ExportDialog(this, iconPath);
				exportDialog.addFileListener(this);
			}
			// The dialog is filled in with the last URL imported or exported.
			exportDialog.pop(url);
		}
	}
	/**
	 * Puts a new object of the class on the page, to be drawn with the mouse.
	 */
	public void createObject(String className)
	{
		canvas.getRoot().createSelected(WbdComponent.createObject(className));
	}
	public WbdCanvas getCanvas()
	{
		return canvas;
	}
	/**
	 * Gets the object chosen in the toolkit.
	 */
	public void eventOccured(GenericEvent e)
	{
		if (e.getSource() == newObjectPanel && e.getId() == NewObjectPanel.NEWOBJECT_EVENT)
			createObject(newObjectPanel.getNewObject().getClass().getName());
	}
	// ############################## Pages             ###
	/**
	 * Writes the page as WBD text; its pictures are stored beside the destination.
	 */
	private void writePage(OutputStream out, String destination) throws IOException
	{
		PrintStream ps = new PrintStream(out);
		// These fields are static and shared by all components; they are set before every write so
		// nothing carries over from an earlier save.
		WbdComponent.destination = destination;
		WbdComponent.streamCounter = 0;
		WbdComponent.printHeader(ps);
		WbdComponent.printObject(canvas.getRoot(), ps);
		WbdComponent.printFotter(ps);
		// The stream is flushed, not closed; the caller closes it.
		ps.flush();
	}
	/**
	 * Shows WBD text or a picture: as the page, or with its objects added to the page.
	 */
	private void insertContent(byte[] content, URL origin, boolean replace) throws Exception
	{
		WbdComponent component;
		// Only content starting with the bytes "WBD" is read as WBD text; anything else, including
		// content shorter than 3 bytes, goes to the image decoder. The length check keeps the
		// index in range.
		if (content.length >= 3 && content[0] == 'W' && content[1] == 'B' && content[2] == 'D')
			component = WbdComponent.readWbdStream(new ByteArrayInputStream(content), origin);
		else {
			Image image = Toolkit.getDefaultToolkit().createImage(content);
			// The origin is dereferenced here, so a picture needs a non-null origin.
			component = new WbdImage(image, origin.toExternalForm());
		}
		WbdContainer page = WbdContainer.fromComponent(component);
		if (replace) {
			// setPage announces the new page to everybody sharing the board.
			canvas.setPage(page);
			return;
		}
		WbdComponent[] added = page.getComponents();
		// A null array is treated like an empty page.
		for (int i = 0; added != null && i < added.length; i++) {
			// Each object leaves the read page before it goes onto the board's page, placed at its
			// own middle and selected.
			page.remove(added[i]);
			canvas.getRoot().addSelected(added[i], added[i].getMid());
		}
		// The board is repainted once, after all additions.
		canvas.offRepaint();
	}
	private void report(String title, String what, Exception e)
	{
		// The error goes to stderr, to the status line and to a modal box.
		System.err.println(CL + ": " + title + " " + what + ": " + e);
		canvas.postMessage(title + " " + what + ": " + e.getMessage());
		MessageBox.pop(this, title, what + "\n" + e.getMessage(), "OK");
	}
	private static byte[] readUrl(String url) throws IOException
	{
		return new HTTPInputStream(new URL(url)).getContent();
	}
	private void save(String file)
	{
		try {
			OutputStream out = new FileOutputStream(file);
			// The file path is the destination, so pictures are stored beside the file.
			writePage(out, file);
			out.close();
			// fileName changes only after a successful write, so a failed save keeps the old name
			// for the next dialog.
			fileName = file;
			canvas.postMessage("Saved " + file);
		} catch (Exception e) {
			report("Error saving file:", file, e);
		}
	}
	/**
	 * Saves the page into a file of the auto-save directory.
	 */
	public void autoSave(String file)
	{
		// With no directory chosen, autoSaveDir is null and File uses file as it is.
		save(new File(autoSaveDir, file).getPath());
	}
	/**
	 * Opens a page from a file.
	 */
	public void open(String file)
	{
		try {
			// The file's URL is the origin of the content.
			insertContent(WbdImage.loadContentFromFile(new File(file)), new File(file).toURI().toURL(), true);
			fileName = file;
			canvas.postMessage("Opened " + file);
		} catch (Exception e) {
			report("Error opening file:", file, e);
		}
	}
	/**
	 * Fetches content from the web now, for a later loadContent with no URL.
	 */
	public void prepareContent(String url)
	{
		try {
			preparedContent = readUrl(url);
			// preparedUrl is set only on success. On failure only the content is cleared, and
			// loadContent with an empty URL then returns false.
			preparedUrl = url;
		} catch (Exception e) {
			preparedContent = null;
			System.err.println(CL + ".prepareContent(" + url + "): " + e);
		}
	}
	/**
	 * Shows content from the web, or the prepared content when the URL is empty.
	 * @return whether it was shown
	 */
	public boolean loadContent(String url, boolean replace)
	{
		try {
			byte[] content = preparedContent;
			// A non-empty URL is fetched now and wins over the prepared content, which is kept for
			// later.
			if (url != null && url.length() > 0) content = readUrl(url);
			else url = preparedUrl;
			// Nothing fetched and nothing prepared.
			if (content == null) return false;
			insertContent(content, new URL(url), replace);
			return true;
		} catch (Exception e) {
			System.err.println(CL + ".loadContent(" + url + "): " + e);
			return false;
		}
	}
	// ############################## Dialogs           ###
	/**
	 * Opens the dialog for a code of WbdCanvas: import, open or save.
	 */
	void showFileDialog(int code)
	{
		if (code == WbdCanvas.DIALOG_IMPORT) {
			if (importDialog == null) {
				importDialog = new ImportDialog(this, iconPath);
				importDialog.addFileListener(this);
			}
			importDialog.pop(url);
			return;
		}
		// Any other code is ignored.
		if (code == WbdCanvas.DIALOG_OPEN)
			getFileDialog().pop(FileDialog3.FILE_OPEN, "Open", null, fileName, null);
		else if (code == WbdCanvas.DIALOG_SAVE)
			getFileDialog().pop(FileDialog3.FILE_SAVE, "Save", null, fileName, null);
	}
	private FileDialog3 getFileDialog()
	{
		if (fileDialog == null) {
			fileDialog = new FileDialog3(this);
			fileDialog.addFileListener(this);
		}
		return fileDialog;
	}
	/**
	 * Asks for the auto-save directory.
	 */
	public void popAutoSaveDialog()
	{
		// The chosen directory arrives in fileDirSave.
		getFileDialog().pop(FileDialog3.FILE_DIRSAVE, "Auto-save directory", null, autoSaveDir, null);
	}
	/**
	 * Shows the toolkit window of new objects.
	 */
	public void showToolkit()
	{
		if (toolkit == null) {
			toolkit = new Dialog2(this, false);
			toolkit.setTitle("Toolkit");
			newObjectPanel = new NewObjectPanel(iconPath);
			newObjectPanel.setNewObjectListener(this);
			toolkit.add("Center", newObjectPanel);
			toolkit.pack();
		}
		toolkit.setVisible(true);
	}
	/**
	 * {@link #MODE_FULL} shows the controls; any other mode the board and status bar only.
	 */
	public void setMode(int mode)
	{
		controls.setVisible(mode == MODE_FULL);
		// The layout is redone now that the controls may have appeared or gone.
		validate();
	}
	// ############################## FileListener      ###
	public void fileDirOpen(FileEvent ev)
	{
	}
	public void fileDirSave(FileEvent ev)
	{
		// Here the event's file name is the directory.
		autoSaveDir = ev.getFileName();
		canvas.postMessage("Auto-save into " + autoSaveDir);
		if (cbkHandler != null) cbkHandler.autoSaveDirSet();
	}
	public void fileExport(FileEvent ev)
	{
		// The URL is kept even if the export fails, so the next dialog offers it again.
		url = ev.getFileName();
		try {
			OutputStream out = new HTTPOutputStream(new URL(url));
			writePage(out, url);
			out.close();
			canvas.postMessage("Exported " + url);
		} catch (Exception e) {
			report("Error exporting to the Web:", url, e);
		}
	}
	public void fileImport(FileEvent ev)
	{
		url = ev.getFileName();
		try {
			// ev.getReplace decides between replacing the page and adding to it.
			insertContent(ev.getContent(), new URL(url), ev.getReplace());
			canvas.postMessage("Imported " + url);
		} catch (Exception e) {
			report("Error importing Web content:", url, e);
		}
	}
	public void fileOpen(FileEvent ev)
	{
		open(ev.getFileName());
	}
	public void fileSave(FileEvent ev)
	{
		save(ev.getFileName());
	}
}
