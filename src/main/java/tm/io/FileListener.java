/*
 * Callbacks that receive a FileEvent for a chosen file action: FileDialog3 calls the open, save
 * and directory methods that match its mode once its checks pass, and ExportDialog calls
 * fileExport on Export.
 */
package tm.io;

public interface FileListener
{
	/**
	 * FileDialog3 calls this only after the directory exists and is readable, and, if it is empty,
	 * after the user has agreed to use it.
	 */
	public void fileDirOpen(FileEvent ev);
	//---------------------------------------------------------------------------
	public void fileDirSave(FileEvent ev);
	//---------------------------------------------------------------------------
	public void fileExport(FileEvent ev);
	//---------------------------------------------------------------------------
	public void fileImport(FileEvent ev);
	//---------------------------------------------------------------------------
	public void fileOpen(FileEvent ev);
	//---------------------------------------------------------------------------
	public void fileSave(FileEvent ev);
	//===========================================================================
}
