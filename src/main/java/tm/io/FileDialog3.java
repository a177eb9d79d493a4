package tm.io;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import netscape.security.PrivilegeManager;

import tm.awt.AwtUtils;
import tm.awt.MessageBox;
import tm.std.IntRect;
import tm.std.Utils;

/**
 * AWT file dialog that checks the chosen path against its mode, asks the user where needed, and
 * then reports the path to FileListeners.
 */
public class FileDialog3
extends FileDialog
{
	/**
	 * Falls back to an empty string when the runtime denies reading user.dir, so setGraphics
	 * always has a non-null path to split.
	 */
	protected static String PWD = "";
	static
	{
		try
		{
			FileDialog3.PWD = System.getProperty("user.dir", "");
		}
		catch (SecurityException ex)
		{
		}
	}
	private static final String CL = "FileDialog3";
	//modes
	//open a file
	public static final int FILE_OPEN = 343;
	//save a file
	public static final int FILE_SAVE = 344;
	//select a directory that is to exist
	public static final int FILE_DIROPEN = 345;
	//select a directory that should:
	//- be a nonexistent one and created
	//- or should be an existing, empty one
	//- or should be an existing nonempty one and then confirmed explicitly.
	public static final int FILE_DIRSAVE = 346;
	//error constants
	public static String ERR_OPEN = "Error opening file:";
	public static String ERR_SAVE = "Error saving file:";
	public static String ERR_DIROPEN = "Error choosing directory:";
	public static String ERR_DIRSAVE = "Error choosing directory:";
	//private data
	protected Component componentParent = null;
	private Vector listeners = new Vector();
	protected int mode;
	//===========================================================================
	public FileDialog3(Component prnt)
	{
		super(AwtUtils.getFrame(prnt));
		setParent(prnt);
	}
	//===========================================================================
	//check if the file selection is OK and act accordingly
	private void action()
	{
		// FileDialog gives a null file when the user cancelled; the directory is only read here
		// for use in the OK case.
		String dir = getDirectory();
		String fil = getFile();
		//..the user pressed a cancel button
		if (fil == null) return;
		//..the user pressed an OK button
		String path = dir + (dir.endsWith(File.separator) ? "" : File.separator) + fil;
		action(path);
	}
	//---------------------------------------------------------------------------
	private void action(String path)
	{
		File
			f = new File(path),
			g;
		try
		{
			// getAbsolutePath may fail under a restricted runtime; the relative path is used in
			// that case.
			path = f.getAbsolutePath();
		}
		catch (final Exception ex)
		{
			path = f.getPath();
		}
		g = new File(path);
		//make sure UniversalFileRead is enabled
		if (Utils.inNetscape()) PrivilegeManager.
			enablePrivilege("UniversalFileRead");
		//open a file
		if (mode == FILE_OPEN) {
			if (!checkOpen(g, path)) return;
		}
		//save to a file
		else if (mode == FILE_SAVE) {
			//make sure UniversalFileWrite is enabled
			if (Utils.inNetscape()) PrivilegeManager.
				enablePrivilege("UniversalFileWrite");
			if (!checkSave(g, path)) return;
		}
		//choose a directory that has to exist
		else if (mode == FILE_DIROPEN) {
			if (!checkDirOpen(g, path)) return;
		}
		//choose a directory that may be followed by a directory creation
		else if (mode == FILE_DIRSAVE) {
			//drop a terminating File.separatorChar from path
			if (path.charAt(path.length()-1) == File.separatorChar) {
				path = path.substring(0, path.length()-1);
				g = new File(path);
			}
			//make sure UniversalFileWrite is enabled
			if (Utils.inNetscape()) PrivilegeManager.
				enablePrivilege("UniversalFileWrite");
			// A false result means an error was shown or the user declined, and no listener is
			// told.
			if (!checkDirSave(g, path)) return;
		}
		FileEvent fev;
		fev = new FileEvent(this, mode, path);
		// Each listener gets only the callback that matches the current mode; an unknown mode
		// notifies nobody.
		for (int i = 0; i < listeners.size(); i++)
		{
			FileListener fl = (FileListener) listeners.elementAt(i);
			if (mode == FILE_OPEN) fl.fileOpen(fev);
			else if (mode == FILE_SAVE) fl.fileSave(fev);
			else if (mode == FILE_DIROPEN) fl.fileDirOpen(fev);
			else if (mode == FILE_DIRSAVE) fl.fileDirSave(fev);
		}
	}
	//===========================================================================
	/**
	Add a file listener for this dialog.
	@param fl The file listener to add.
	*/
	public void addFileListener(FileListener fl)
	{
		listeners.removeElement(fl);
		listeners.addElement(fl);
	}
	//---------------------------------------------------------------------------
	//check a directory for existence, readability and nonemptiness
	private boolean checkDirOpen(File g, String path)
	{
		if (!g.exists()) {
			MessageBox.pop(this,
				ERR_DIROPEN, path + "\ndoes not exist.", "OK");
			return false;
		}
		if (!g.isDirectory()) {
			MessageBox.pop(this,
				ERR_DIROPEN, path + "\nis not a directory.", "OK");
			return false;
		}
		if (!g.canRead()) {
			MessageBox.pop(this,
				ERR_DIROPEN, path + "\nis not readable.", "OK");
			return false;
		}
		// list() may return null on an I/O error, in which case this line throws.
		if (g.list().length == 0) {
			if (MessageBox.pop(this,
					ERR_DIROPEN, "Directory\n" + path + "\nis empty. Use it?",
					"Yes", "No")==0) return true;
			return false;
		}
		return true;
	}
	//---------------------------------------------------------------------------
	//check a directory for existence, writeability etc. and for the existence
	//of an existing parent if necessary, and possibly create it
	private boolean checkDirSave(File g, String path)
	{
		int i;
		//if the file (exactly the directory to be created) has to be created
		if (!g.exists()) {
			String temp = new String(path);
			i = 0;
			while (i < 20) {
				// Each pass cuts off the last path element: "/a/b/c" is tried as "/a/b", then
				// "/a", then the root "/". A path with no separator left stops with an error.
				int j = temp.lastIndexOf(File.separatorChar);
				if (j == -1) {
					MessageBox.pop(this, ERR_DIRSAVE,
						path + "\ndoes not exist " +
						"and has no existing parent.", "OK");
					return false;
				}
				temp = temp.substring(0, (j == 0) ? 1 : j);
				File parent = new File(temp);
				if (!parent.exists()) {
					i++;
					continue;
				}
				if (!parent.isDirectory()) {
					MessageBox.pop(this, ERR_DIRSAVE,
						path + "\ndoes not exist " +
						"and cannot be a directory.", "OK");
					return false;
				}
				// Answer index 0 is "Yes". A directory that cannot be created is an error.
				if (MessageBox.pop(this,
						ERR_DIRSAVE,
						path + "\ndoes not exist. Create?",
						"Yes", "No")==0) {
					if (g.mkdirs()) return true;
					MessageBox.pop(this,
						ERR_DIRSAVE, path + "\ncannot be created.", "OK");
					return false;
				}
				return false;
			}
		}
		if (!g.isDirectory()) {
			MessageBox.pop(this,
				ERR_DIRSAVE, path + "\nis not a directory.", "OK");
			return false;
		}
		if (!g.canWrite()) {
			MessageBox.pop(this,
				ERR_DIRSAVE, "Directory\n" + path + "\nis not writeable.", "OK");
			return false;
		}
		// An unreadable directory that can be written is allowed once the user confirms, since
		// only writing is needed.
		if (!g.canRead()) {
			if (MessageBox.pop(this,
					ERR_DIRSAVE,
					"Directory\n" + path + "\nis not readable. Use it?",
					"Yes", "No")==0) return true;
			return false;
		}
		if (g.list().length != 0) {
			if (MessageBox.pop(this,
					ERR_DIRSAVE, "Directory\n" + path + "\nis not empty. Use it?",
					"Yes", "No")==0) return true;
			return false;
		}
		return true;
	}
	//---------------------------------------------------------------------------
	//check whether a file in open mode can be read etc.
	private boolean checkOpen(File g, String path)
	{
		if (!g.exists()) {
			MessageBox.pop(this, ERR_OPEN, path + "\ndoes not exist.", "OK");
			return false;
		}
		if (g.isDirectory()) {
			MessageBox.pop(this, ERR_OPEN, path + "\nis a directory.", "OK");
			return false;
		}
		if (!g.isFile()) {
			MessageBox.pop(this, ERR_OPEN, path + "\nis a special file.", "OK");
			return false;
		}
		if (!g.canRead()) {
			MessageBox.pop(this, ERR_OPEN, path + "\nis not readable.", "OK");
			return false;
		}
		return true;
	}
	//---------------------------------------------------------------------------
	//check if a file may be saved; an existing file has to be confirmed
	//for overwriting
	private boolean checkSave(File g, String path)
	{
		if (g.exists()) {
			if (g.isDirectory()) {
				MessageBox.pop(this, ERR_SAVE, path + "\nis a directory.", "OK");
				return false;
			}
			if (!g.isFile()) {
				MessageBox.pop(this, ERR_SAVE, path + "\nis a special file.", "OK");
				return false;
			}
			if (!g.canWrite()) {
				MessageBox.pop(this, ERR_SAVE, path + "\nis not writeable.", "OK");
				return false;
			}
			if (MessageBox.pop(this,
					ERR_SAVE, path + "\nexists. Overwrite?", "Yes", "No")==0) return true;
			return false;
		}
		else {
			// A path with no separator cannot be checked for its parent directory and is refused.
			int i = path.lastIndexOf(File.separatorChar);
			if (i == -1) {
				MessageBox.pop(this,
					ERR_SAVE, path + "\nis not a valid file name.", "OK");
				return false;
			}
			// The trailing separator is kept, so "/tmp/a" checks "/tmp/".
			String s = path.substring(0, i+1);
			File f = new File(s);
			if (!f.canWrite()) {
				MessageBox.pop(this,
					ERR_SAVE, "Directory\n" + s + "\nis not writeable.", "OK");
				return false;
			}
		}
		return true;
	}
	//===========================================================================
	/**
	Act on the current selection, then hide the dialog.
	@see java.awt.FileDialog
	*/
	public void hide()
	{
		// The peer may hide the dialog more than once; only the first time acts.
		if (isVisible()) action();
		super.hide();
	}
	//---------------------------------------------------------------------------
	/**
	Convert a mode to a string.
	@param mode The mode to convert to string.
	@return It is one of the following strings, based on the integer
	value of the parameter mode:
	- "OPEN"
	- "SAVE"
	- "DIROPEN"
	- "DIRSAVE"
	- "UNDEFINED"
	*/
	public static String modeToString(int mode)
	{
		String mdstr = "UNDEFINED";
		switch (mode)
		{
		case FILE_OPEN: mdstr = "OPEN"; break;
		case FILE_SAVE: mdstr = "SAVE"; break;
		case FILE_DIROPEN: mdstr = "DIROPEN"; break;
		case FILE_DIRSAVE: mdstr = "DIRSAVE"; break;
		}
		return mdstr;
	}
	//---------------------------------------------------------------------------
	public String paramString()
	{
		return
			"m=" +modeToString(mode);
	}
	//---------------------------------------------------------------------------
	/**
	Activate this dialog.
	@param mode FILE_OPEN, FILE_SAVE, FILE_DIROPEN or FILE_DIRSAVE.
	@param title The title of the dialog. If null, then the current title
	is kept.
	@param msg Currently unused parameter.
	@param path
	The path to preselect. The part up to the last path separator is used
	as the directory, the rest as the file name. If null then the current
	working directory is used.
	@param startUrl
	Currently unused parameter.
	*/
	public void pop(
		int mode, String title, String msg, String path, String startUrl
	)
	{
		setMode(mode);
		setGraphics(componentParent, title, msg, path, startUrl);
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
	//---------------------------------------------------------------------------
	//set the properties of this dialog
	protected void setGraphics(
		Component prnt, String title, String msg, String path, String startUrl
	)
	{
		//set the parent
		setParent(prnt);
		//set the title
		if (title != null) setTitle(title);
		//split the path into the directory part and the file name
		String path2 =
			path == null ? PWD : path;
		//..find the file part
		int p = path2.lastIndexOf(File.separatorChar);
		// "/home/u/x.txt" gives directory "/home/u" and file "x.txt"; a path with no separator is
		// taken as a whole directory with an empty file name.
		setDirectory(p == -1 ? path2 : path2.substring(0, p));
		setFile(p == -1 ? "" : path2.substring(p+1, path2.length()));
	}
	//---------------------------------------------------------------------------
	public void setMode(int mode)
	{
		this.mode = mode;
		// The AWT dialog only knows LOAD and SAVE, so both directory modes are mapped onto them
		// while the full mode is kept in this.mode.
		super.setMode((mode == FILE_OPEN || mode == FILE_DIROPEN) ? LOAD : SAVE);
	}
	//---------------------------------------------------------------------------
	/**
	Set the parent of this dialog which is used afterwards to set the graphics
	properties of this dialog like background etc.
	@param parent The parent to use.
	*/
	public void setParent(java.awt.Component parent)
	{
		// parent must not be null, since its colours and font are copied at once.
		setBackground(parent.getBackground());
		setForeground(parent.getForeground());
		setFont(parent.getFont());
		this.componentParent = parent;
	}
	//===========================================================================
	/**
	Center the dialog over its parent, keeping it on the screen, before
	showing it.
	*/
	public void setVisible(boolean vis)
	{
		if (vis) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			Dimension
				screen = tk.getScreenSize(),
				dim = getSize(),
				rd;
			// A dialog not yet laid out reports a size of zero, so a default size is used for
			// centering.
			if (dim.width == 0) dim.width = 426;
			if (dim.height == 0) dim.height = 264;
			rd = componentParent.getSize();
			Point loc;
			try {
				loc = componentParent.getLocationOnScreen();
			}
			catch (final Exception ex) {
				// getLocationOnScreen throws when the parent is not showing; a fixed position is
				// used instead.
				loc = new Point(100, 100);
			}
			int y = loc.y + rd.height/2 - dim.height/2;
			int x = loc.x + rd.width/2 - dim.width/2;
			//make the dialog fit into the screen if possible
			IntRect rect =
				new IntRect(y, x, dim.height, dim.width);
			rect.squeeze(new IntRect(0, 0, screen.height, screen.width));
			setLocation(rect.xpos, rect.ypos);
			setSize(rect.xsiz, rect.ysiz);
			requestFocus();
		}
		super.setVisible(vis);
	}
	//===========================================================================
}
