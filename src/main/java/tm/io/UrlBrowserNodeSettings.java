package tm.io;

import java.awt.Image;

/**
  * Contains icons and other settings for drawing the nodes.
  */
public interface UrlBrowserNodeSettings {
  /**
    * Defines the node as a closed directory.
    */
  public static final int ICON_DIR=1;
  /**
    * Defines the node as an open directory.
    */
  public static final int ICON_DIROPEN=2;
  /**
    * Defines the node as a document.
    */
  public static final int ICON_DOC=3;
  /**
    * Defines the node as not yet parsed.
    */
  public static final int ICON_UNKNOWN=4;
  /**
    * Defines the node as not yet parsed but of type folder.
    */
  public static final int ICON_UNKNOWNDIR=5;
  /**
    * Defines the node as not yet parsed but with an interesting extension.
    */
  public static final int ICON_UNKNOWNINTERESTING=6;
  /**
    * Returns the icon for the specified <tt>node</tt>
    * @param nodeType the node type (see ICON_*)
    */
  public Image getIcon(int nodeType);
  /**
    * Returns the icon for the specified <tt>mime</tt> type.
    * @param mime the mime type
    */
  public Image getIconForMime(String mime);
  /**
    * Returns the parse elements (used for parsing intermediate pages)
    * @return the parse elements depending on the settings
    */
  public long getParseElements();
  /**
    * Determines whether the document type/extension is "interesting", i.e. parse elements with references will be used for retrieving contained references.
    * @param extension the file name extension to examine
    * @return true if the parse elements with references will be used for retrieving contained references
    */
  public boolean isInterestingForExtension(String extension);
}
