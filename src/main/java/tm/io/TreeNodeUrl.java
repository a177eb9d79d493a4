package tm.io;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import tm.awt.AwtUtils;
import tm.dom.HtmlLinkParser;

/**
  * A {@link TreeNode} with extended presentations for URLs.
  */
public class TreeNodeUrl extends TreeNode {
  private static final String CL = "TreeNodeUrl";
  /**
    * Indicator whether this nodes has been already parsed.
    */
  private boolean isParsed=false;
  /**
    * The extension of the URL.
    * <p><b>access:</b>read only.
    */
  private String extension=null;
  /**
    * The mime type of the document represented by the URL.
    * <p><b>access:</b>read only.
    */
  private String mime=null;
  /**
    * The size of the document represented by the URL.
    * <p><b>access:</b>read only.
    */
  private int size=-1;
  /**
    * Contains icons and other settings for drawing the nodes.
    */
  protected UrlBrowserNodeSettings browserSettings=null;
  /**
    * Indicates whether this is created by the user.
    */
  boolean isUserProvided=false;
  /**
    * Defines the colors for drawing the label.
    */
  private static Color
    labelColor=AwtUtils.defaultForeground,
    selectionColor=AwtUtils.defaultSelectedTextBackgroundColor,
    selectedLabelColor=AwtUtils.defaultSelectedTextColor;
  /**
    * Defines the tree's dimension.
    */
  private static int
    iconHeight=16,
    iconWidth=16,
    iconY,
    labelY=iconHeight-4,
    labelX=iconWidth+4;
  /**
    * The total height and width of the whole drawing (icon and label).
    */
  private int
    height=-1,
    width=-1;
  /**
    * The class constructor.
    * @param theLabel  the label of this node
    * @param theTarget the target URL this node represents
    */
  public TreeNodeUrl(String theLabel, URL theTarget) {
    super(theLabel, theTarget);
    String purl=theTarget.toString();
    int
      idxDot=purl.lastIndexOf('.'),
      idxSep=purl.lastIndexOf('/');
    if(idxDot>=0 && idxDot>idxSep) {
      extension=purl.substring(idxDot+1);
    }
  }
  /**
    * The class constructor.
    * @param theTarget the target URL this node represents
    */
  public TreeNodeUrl(URL theTarget) {
    this(theTarget.toString(), theTarget);
  }
  /**
    * Does nothing.
    */
  @Override
  public void action_click() {
  }
  /**
    * Parses one level of the assigned target.
    */
  @Override
  public void action_clickDbl() {
    // A parsed node is not parsed again on double click; use the control double click to refresh
    // it.
    if(!isParsed) {
      parse();
      repaintAll();
    }
  }
  /**
    * Removes all children and parses the assigned target again.
    */
  @Override
  public void action_clickDblCtl() {
    // Children are dropped first so that a refresh does not append the links found again next to
    // the old ones.
    removeAllNodes();
    parse();
    repaintAll();
  }
  /**
    * Does nothing.
    */
  @Override
  public void action_pressDel() {
  }
  /**
    * Adds the node and applies the same {@link UrlBrowserNodeSettings}.
    * @param child the node to add
    */
  @Override
  public void addNode(TreeNode child) {
    super.addNode(child);
    // Every child must be a TreeNodeUrl; any other node type fails this cast after it has already
    // been added.
    TreeNodeUrl s=(TreeNodeUrl)child;
    s.setBrowserSettings(browserSettings);
  }
  /**
    * Returns the drawing height.
    * @return the drawing height.
    */
  @Override
  public int getHeight() {
    // Until the first paint the real height is unknown, so the icon height stands in for it.
    if(height==-1)
      return iconHeight;
    return height;
  }
  /**
    * Returns the <tt>mime</tt> type of the document represented by the URL.
    * @return the <tt>mime</tt> type of the document represented by the URL (or null if the node hasn't been parsed)
    */
  public String getMime() {
    return mime;
  }
  /**
    * Returns the size of the document represented by the URL.
    * @return the size of the document represented by the URL (or -1 if the node hasn't been parsed)
    */
  public int getSize() {
    return size;
  }
  /**
    * Returns the drawing width.
    * @return the drawing width.
    */
  @Override
  public int getWidth() {
    if(width==-1)
      return iconWidth;
    return width;
  }
  /**
    * Determines whether the specified <tt>x</tt> position is over the node's icon.
    * @param x the horizontal position to examine
    * @return true if the node's icon is at the specified x position, false otherwise
    */
  @Override
  public boolean onIcon(int x) {
    // Icons start at the indent of their depth, so with depth 3, an indent of 10 and an icon width
    // of 16 the icon covers x below 36.
    return x<(getDepth()-1)*childIndent+iconWidth;
  }
  /**
    * Draws the node on the specified graphics.
    * @param g the graphics for drawing
    */
  @Override
  public void paint(Graphics g) {
    FontMetrics fm=g.getFontMetrics();
    int
      fa=fm.getAscent(),
      fah=fa+fm.getDescent();
    // The row is as tall as the taller of icon and text, and the icon is centred in it; with a
    // font height of 20 the icon starts at y 2.
    height=Math.max(iconHeight, fah);
    iconY=(height-iconHeight)/2;
    // This local value shadows the static labelY, so the baseline follows the centred icon rather
    // than the fixed value of 12.
    int labelY=iconY+iconHeight-4;
    int strWidth=fm.stringWidth(name);
    // The two extra pixels leave room for the right edge of the selection box, which starts two
    // pixels left of the label.
    width=labelX+strWidth+2;
    paintIcon(g);
    if(isSelected()) {
      g.setColor(selectionColor);
      g.fillRect(labelX-2, labelY-fa, strWidth+4, fah);
      g.setColor(selectedLabelColor);
      g.drawString(name, labelX, labelY);
    }
    else {
      g.setColor(labelColor);
      g.drawString(name, labelX, labelY);
    }
  }
  /**
    * Decides which icon will represent this node. Used by <tt>paint(g)</tt>.
    * @param g the graphics for drawing
    */
  protected void paintIcon(Graphics g) {
    // Without settings there are no icons, so only the label is drawn.
    if(browserSettings==null)
      return;
    Image icon=null;
    if(!isParsed) {
      if(browserSettings!=null &&
          extension!=null &&
          browserSettings.isInterestingForExtension(extension))
        icon=browserSettings.getIcon(UrlBrowserNodeSettings.ICON_UNKNOWNINTERESTING);
      else if(extension!=null &&
          !extension.equals("html") &&
          !extension.equals("htm")  &&
          !extension.equals("asp")  &&
          !extension.equals("jsp"))
        icon=browserSettings.getIcon(UrlBrowserNodeSettings.ICON_UNKNOWN);
      else
        icon=browserSettings.getIcon(UrlBrowserNodeSettings.ICON_UNKNOWNDIR);
    }
    else if(!hasChildren()) {
      // A parsed node without children is shown as a document, preferring an icon for its mime
      // type if the settings provide one.
      if(browserSettings!=null && mime!=null)
        icon=browserSettings.getIconForMime(mime);
      if(icon==null)
        icon=browserSettings.getIcon(UrlBrowserNodeSettings.ICON_DOC);
    }
    else if(isExpanded())
      icon=browserSettings.getIcon(UrlBrowserNodeSettings.ICON_DIROPEN);
    else
      icon=browserSettings.getIcon(UrlBrowserNodeSettings.ICON_DIR);
    if(icon!=null)
      g.drawImage(icon, 0, iconY, iconHeight, iconWidth, awtPeer);
  }
  /**
    * Parses the current target.
    */
  private void parse() {
    HtmlLinkParser lp;
    try {
      HTTPInputStream2 uis=new HTTPInputStream2((URL)getTarget());
      String loc=uis.getLocation();
      if(loc!=null) {
        // After a redirect the node points to the new location, so relative links below resolve
        // against it.
        setTarget(new URL(loc));
        if(isUserProvided) {
          setName(loc);
        }
      }
      mime=uis.getContentType();
      size=uis.getContentLength();
      // Only HTML (with or without parameters such as a charset) is scanned for links; every other
      // type is marked parsed, its connection closed, and stays a leaf. A missing content type
      // throws here and removes the node.
      if(!mime.startsWith("text/html")) {
        isParsed=true;
        uis.close();
        return;
      }
      lp=new HtmlLinkParser(uis);
    }
    catch(Exception e) {
      e.printStackTrace();
      // A node whose target cannot be opened is taken out of the tree.
      selfRemove();
      return;
    }
    Hashtable children=null;
    try {
      // Without settings every kind of element is parsed.
      children=lp.getReferences(browserSettings!=null?browserSettings.getParseElements():HtmlLinkParser.PARSE_ALL);
      Enumeration keys=children.keys();
      while(keys.hasMoreElements()) {
        String title=(String)keys.nextElement();
        String ref=(String)children.get(title);
        // References are resolved against the target, so relative links become absolute.
        URL refurl=new URL((URL)getTarget(), ref);
        addNode(new TreeNodeUrl(title, refurl));
      }
    }
    catch(Exception ee) {
      ee.printStackTrace();
    }
    isParsed=true;
    setExpanded(true);
  }
  /**
    * Removes the node and updates the associated {@link UrlBrowserNodeSettings}.
    * @param child the node to remove
    */
  @Override
  public void removeNode(TreeNode child) {
    TreeNodeUrl s=(TreeNodeUrl)child;
    // Settings are cleared only when they were inherited from this node, so a child carrying its
    // own settings keeps them.
    if(s.browserSettings==browserSettings)
      s.setBrowserSettings(null);
    super.removeNode(s);
  }
  /**
    * Removes this node from its parent.
    */
  private void selfRemove() {
    // The canvas is taken before removal because the node may lose its link to it once detached.
    TreeCanvas c=awtPeer;
    getParent().removeNode(this);
    if(c!=null)
      c.sendEvent(TreeCanvas.EVENT_RESIZE);
  }
  /**
    * Defines the browser settings. Applies the settings to all children of this node.
    * @param theSettings contains icons and other settings for drawing the nodes
    */
  public void setBrowserSettings(UrlBrowserNodeSettings theSettings) {
    browserSettings=theSettings;
    if(hasChildren()) {
      // Settings are pushed down the whole subtree, so every child must be a TreeNodeUrl.
      for(int i=0; i<children.size(); i++) {
        TreeNodeUrl child=(TreeNodeUrl)children.elementAt(i);
        child.setBrowserSettings(theSettings);
      }
    }
  }
  /**
    * Returns the string representation of this class.
    * @return the string representation of this class.
    */
  public String toString() {
    return "TreeNodeUrl[n="+name+",t="+target+",ext="+extension+"]";
  }
}
