package tm.io;

import java.util.EventObject;

/**
 * Carries the mode, the file name, and either raw content or an object; at most one of the two is
 * set, depending on the constructor used.
 */
public class FileEvent
extends EventObject
{
	/**
	Open a file
	*/
	public static final int FILE_OPEN = 343;
	/**
	Save a file
	*/
	public static final int FILE_SAVE = 344;
	/**
	Activate a directory by name or by name chooser
	*/
	public static final int FILE_DIROPEN = 345;
	/**
	Save a directory by name or by name chooser
	*/
	public static final int FILE_DIRSAVE = 346;
	/**
	Import a file from the web
	*/
	public static final int FILE_IMPORT = 347;
	/**
	Export a file to the web
	*/
	public static final int FILE_EXPORT = 348;
	/**
	 * -1 is outside every mode constant, so modeToString gives "UNDEFINED" for it.
	 */
	protected int mode = -1;
	protected String fileName = null;
	protected byte[] content;
	protected Object object;
	/**
	 * True means the document is cleared, as opposed to adding to it; the three-argument
	 * constructor always sets true.
	 */
	protected boolean replace;
	//===========================================================================
	public FileEvent(Object src, int mode, String fileName)
	{
		// A plain null picks the byte[] overload; content and object both stay null.
		this(src, mode, fileName, null, true);
	}
	//---------------------------------------------------------------------------
	/**
	Construct a file event.
	@param src The originator of the event.
	@param mode FILE_OPEN, FILE_SAVE, FILE_DIROPEN or FILE_DIRSAVE.
	@param o The object submitted with the event.
	@param fileName The default file name.
	@param replace Whether or not the the document has to be cleared.
	*/
	public FileEvent(Object src, int mode, String fileName, Object o, boolean replace)
	{
		super(src);
		this.mode = mode;
		this.fileName = fileName;
		content = null;
		object = o;
		this.replace = replace;
	}
	//---------------------------------------------------------------------------
	/**
	Construct a file event from a byte array.
	@param src The originator of the event.
	@param mode FILE_OPEN, FILE_SAVE, FILE_DIROPEN or FILE_DIRSAVE.
	@param a The content submitted with the event.
	@param fileName The default file name.
	@param replace Whether or not the the document has to be cleared.
	*/
	public FileEvent(Object src, int mode, String fileName, byte[] a, boolean replace)
	{
		super(src);
		this.mode = mode;
		this.fileName = fileName;
		content = a;
		object = null;
		this.replace = replace;
	}
	//===========================================================================
	public byte[] getContent()
	{
		return content;
	}
	//---------------------------------------------------------------------------
	public String getFileName()
	{
		return fileName;
	}
	//---------------------------------------------------------------------------
	public int getMode()
	{
		return mode;
	}
	//---------------------------------------------------------------------------
	public Object getObject()
	{
		return object;
	}
	//---------------------------------------------------------------------------
	public boolean getReplace()
	{
		return replace;
	}
	//---------------------------------------------------------------------------
	//Convert a mode to a string.
	//mode - A mode to convert to string.
	public static String modeToString(int mode)
	{
		String mdstr = "UNDEFINED";
		switch (mode)
		{
		case FILE_OPEN: mdstr = "OPEN"; break;
		case FILE_SAVE: mdstr = "SAVE"; break;
		case FILE_DIROPEN: mdstr = "DIROPEN"; break;
		case FILE_DIRSAVE: mdstr = "DIRSAVE"; break;
		case FILE_IMPORT: mdstr = "IMPORT"; break;
		case FILE_EXPORT: mdstr = "EXPORT"; break;
		}
		return mdstr;
	}
	//---------------------------------------------------------------------------
	public static String replaceToString(boolean replace)
	{
		// Text used by toString for the replace flag.
		return replace ? "REPLACE" : "ADD";
	}
	//---------------------------------------------------------------------------
	public String toString()
	{
		// The content is shown only by its length, for example "cnt=[512]", so large payloads do
		// not fill the output.
		return
			getClass() +
			"[" +
			"src=" +source +
			"," +modeToString(mode) +
			"," +fileName +
			"," +replaceToString(replace) +
			",cnt=" +(
				content == null ? "null" : "[" + content.length + "]"
			)+
			"," +object +
			"]";
	}
	//===========================================================================
}
