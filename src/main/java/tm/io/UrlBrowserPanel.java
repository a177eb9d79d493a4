/*
 * A configurable AWT panel for browsing trees of URLs. Bit flags given to the constructor choose
 * which sections are built: element checkboxes, an extension field, the tree canvas with its
 * scrollbar, a URL field, and MIME/size labels. A section that isn't built leaves its fields null,
 * and the code guards those fields before using them. The panel listens to its own widgets and to
 * the canvas. Enter in the URL field turns the text into a tree node, selecting a node fills the
 * URL and property fields, and scrollbar moves set the canvas offset. Each added node gets this
 * panel as its settings, so it reads the parse mask, icons and marked extensions kept here.
 */
package tm.io;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import tm.awt.ContRim;
import tm.awt.ImageUtils;
import tm.awt.Label2;
import tm.awt.Scrollbar2;
import tm.std.GenericEvent;
import tm.std.GenericListener;

/**
 * Acts as the listener for its own widgets and for the tree canvas, so each handler first tells
 * event sources apart by identity.
 */
public class UrlBrowserPanel extends Container
  implements
  GenericListener,
  AdjustmentListener, ActionListener, FocusListener,
  ItemListener, UrlBrowserNodeSettings
{
  /**
   * Class name used as the prefix of paramString's output.
   */
  private static final String CL = "UrlBrowserPanel";

  /**
   * Bits of the parse-element mask, one per kind of element; they are combined with | and tested
   * with &.
   */
  public final static long PARSE_LINKS    = 0x01;
  public final static long PARSE_IMAGES   = 0x02;
  public final static long PARSE_SCRIPTS  = 0x04;
  public final static long PARSE_PLUGINS  = 0x08;
  public final static long PARSE_DATA     = 0x10;
  /**
   * PARSE_MIN is the lowest single bit and PARSE_MAX has all five bits set
   * (0x01|0x02|0x04|0x08|0x10 = 0x1F).
   */
  public final static long PARSE_MIN      = 0x000000001L;
  public final static long PARSE_MAX      = 0x000000001F;

  /**
   * Bits of the constructor's widgets_ argument; each one makes init build one section of the
   * panel.
   */
  public final static long WIDGET_ELEMENTS = 0x00000001;
  public final static long WIDGET_EXTENSIONS = 0x00000002;
  public final static long WIDGET_TREE = 0x00000004;
  public final static long WIDGET_LOCATION = 0x00000008;
  public final static long WIDGET_PROPERTIES = 0x00000010;
  public final static long WIDGET_ALL
   = WIDGET_ELEMENTS
   | WIDGET_EXTENSIONS
   | WIDGET_TREE
   | WIDGET_LOCATION
   | WIDGET_PROPERTIES
   ;

  /**
   * Bits tested against the constructor's parse_ argument to choose which element checkboxes
   * appear; their values equal the matching PARSE_ flags, so a mask of one kind reads the same as
   * the other.
   */
  public final static long WIDGET_ELEMENTSLINKS = 0x00000001;
  public final static long WIDGET_ELEMENTSIMAGES = 0x00000002;
  public final static long WIDGET_ELEMENTSSCRIPTS = 0x00000004;
  public final static long WIDGET_ELEMENTSPLUGINS = 0x00000008;
  public final static long WIDGET_ELEMENTSDATA = 0x00000010;
  public final static long WIDGET_ELEMENTSALL
   = WIDGET_ELEMENTSLINKS
   | WIDGET_ELEMENTSIMAGES
   | WIDGET_ELEMENTSSCRIPTS
   | WIDGET_ELEMENTSPLUGINS
   | WIDGET_ELEMENTSDATA
   ;

  /**
   * Element checkboxes; each stays null unless WIDGET_ELEMENTS was requested and its own bit was
   * set in parse_.
   */
  private Checkbox linksCbx;
  private Checkbox imagesCbx;
  private Checkbox scriptsCbx;
  private Checkbox pluginsCbx;
  private Checkbox dataCbx;
  /**
   * These widget fields stay null when their section is not built; scrollbar is created only
   * together with treeCvs, so a treeCvs check also covers it.
   */
  private TextField extensionsTxt;
  private TreeCanvas treeCvs;
  private Scrollbar2 scrollbar;
  private TextField locationTxt;
  private Label mimeLbl;
  private Label sizeLbl;

  /**
   * Mask of element kinds to parse, starting with all five bits set; the constructor's parse_ only
   * decides which checkboxes appear, not this value.
   */
  private long parseElements = PARSE_MAX;

  /**
   * Icons served by getIcon, loaded from the icon prefix only when the tree section is built;
   * otherwise they stay null.
   */
  private Image image_dir;
  private Image image_dirOpen;
  private Image image_doc;
  private Image image_unknown;
  private Image image_unknownDir;
  private Image image_unknownInteresting;

  /**
   * Maps a MIME type string to its icon; entries are added and removed through setIconForMime.
   */
  private Hashtable iconsForMime = new Hashtable();
  /**
   * Marked extensions, stored without a leading dot in the order they were added;
   * setInterestingForExtension keeps each at most once.
   */
  private Vector interestingForExtension = new Vector();

  public UrlBrowserPanel(
      long widgets_,
      long parse_,
      String iconPrefix)
  {
    init(widgets_, parse_, iconPrefix);
  }

  /**
   * Enter in the URL field adds a user node; Enter in the extensions field replaces the whole
   * marked-extension list with the parsed text.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == locationTxt) {
      addUserNode(locationTxt.getText());
    } else if (e.getSource() == extensionsTxt) {
      setInterestingForExtensions(extensionsTxt.getText());
    }
  }

  /**
   * A malformed URL is printed and dropped, so nothing is added and the display is not refreshed.
   */
  public void addTree(String target_)
  {
    try {
      URL url = new URL(target_);
      addTree(new TreeNodeUrl(url));
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears the current selection, hands the node this panel as its settings source, and attaches
   * it under the canvas root; without a canvas the node is configured but attached nowhere. The
   * repaint and scrollbar resync follow because the tree height may have changed.
   */
  public void addTree(TreeNodeUrl root_)
  {
    deselectTree_();
    root_.setBrowserSettings(this);
    if (treeCvs != null) {
      treeCvs.getTreeRoot().addNode(root_);
    }
    repaintTree_();
    adjustScrollbar_();
  }

  /**
   * Turns typed text into a node; malformed input is printed and nothing is added.
   */
  private void addUserNode(String target_)
  {
    try {
      // A name with no scheme, such as a bare host name, is taken as an http one.
      if (target_.indexOf("://") == -1) {
        target_ = new StringBuffer("http://").append(target_).toString();
      }
      URL url = new URL(target_);
      TreeNodeUrl node = new TreeNodeUrl(url);
      // Unlike addTree(String), this path flags the node as provided by the user.
      node.isUserProvided = true;
      addTree(node);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps the scroll offset inside the tree and fits the scrollbar to it. Example: tree height
   * 500, canvas 200 and offset 400 give windowOnTree 300, so the offset is pulled back to 300.
   * When the tree is shorter than the canvas, the window is 0 and the offset resets to 0.
   */
  private void adjustScrollbar_()
  {
    if (treeCvs == null) { return; }
    TreeNodeRoot root = treeCvs.getTreeRoot();
    int scrollValue = treeCvs.getScroll();
    int treeHeight = root.getTreeHeight();
    int nodeHeight = root.getUnitHeight();
    int canvasHeight = treeCvs.getSize().height;
    int windowOnTree = Math.max(0, treeHeight - canvasHeight);
    scrollValue = Math.min(scrollValue, windowOnTree);
    treeCvs.setScroll(scrollValue);
    // Arguments are value, visible amount, minimum and maximum, so the thumb spans canvasHeight
    // out of treeHeight.
    scrollbar.setValues(scrollValue, canvasHeight, 0, treeHeight);
    scrollbar.setUnitIncrement(nodeHeight);
    // A page step is one node row less than the canvas height: with a canvas of 200 and rows of 20
    // a step moves 180, and the last row of the old view stays visible.
    scrollbar.setBlockIncrement(canvasHeight - nodeHeight);
  }

  /**
   * The scrollbar value is used directly as the canvas scroll offset, in the same units as the
   * canvas height.
   */
  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    int value = e.getValue();
    scrollTree_(value);
    repaintTree_();
  }

  /**
   * Only clears the flag on the old node; callers repaint afterward to show the change.
   */
  private void deselectTree_()
  {
    if (treeCvs == null) { return; }
    TreeNode oldNode = treeCvs.getSelectedNode();
    if (oldNode != null) {
      oldNode.setSelected(false);
    }
  }

  /**
   * Maps a checkbox back to its parse bit and sets or clears that bit to match the box; a source
   * that is none of the five boxes is ignored.
   */
  private void elementsCbxSet_(Checkbox cbx_)
  {
    if (cbx_ == linksCbx) {
      setParseElement(PARSE_LINKS, cbx_.getState());
    } else if (cbx_ == imagesCbx) {
      setParseElement(PARSE_IMAGES, cbx_.getState());
    } else if (cbx_ == scriptsCbx) {
      setParseElement(PARSE_SCRIPTS, cbx_.getState());
    } else if (cbx_ == pluginsCbx) {
      setParseElement(PARSE_PLUGINS, cbx_.getState());
    } else if (cbx_ == dataCbx) {
      setParseElement(PARSE_DATA, cbx_.getState());
    }
  }

  /**
   * A selection event reloads the property fields from the selected node, which may be null. A
   * resize event resyncs the scrollbar and blanks MIME and size. Passing null for the location
   * leaves the URL field as it is.
   */
  public void eventOccured(GenericEvent e_)
  {
    if (e_.getSource() == treeCvs) {
      if (e_.getId() == TreeCanvas.EVENT_SELECTION) {
        setNodeProps((TreeNodeUrl)treeCvs.getSelectedNode());
      } else if (e_.getId() == TreeCanvas.EVENT_RESIZE) {
        adjustScrollbar_();
        setNodeProps_(null, "", "");
        repaintTree_();
      }
    }
  }

  /**
   * Focusing the URL field drops the tree selection and blanks MIME and size; the typed URL text
   * is kept because the location argument is null.
   */
  public void focusGained(FocusEvent e_)
  {
    if (e_.getSource() == locationTxt) {
      deselectTree_();
      repaintTree_();
      setNodeProps_(null, "", "");
    }
  }

  /**
   * Required by FocusListener; losing focus needs no action.
   */
  public void focusLost(FocusEvent e_)
  {
    return;
  }

  /**
   * Any other type falls back to the document icon.
   */
  public Image getIcon(int type_)
  {
    // Cases are the ICON_ constants this class gets through its interfaces; a returned icon is
    // null if loading failed or no tree section was built.
    switch (type_) {
      case ICON_DIR: return image_dir;
      case ICON_DIROPEN: return image_dirOpen;
      case ICON_DOC: return image_doc;
      case ICON_UNKNOWN: return image_unknown;
      case ICON_UNKNOWNDIR: return image_unknownDir;
      case ICON_UNKNOWNINTERESTING: return image_unknownInteresting;
    }
    return image_doc;
  }

  /**
   * Returns null when no icon is registered for that MIME type.
   */
  public Image getIconForMime(String mime_)
  {
    return (Image)iconsForMime.get(mime_);
  }

  public long getParseElements() { return parseElements; }

  /**
   * When the URL field exists, its text wins even if empty. The selected node's target is used
   * only when that field is absent, and null comes back when nothing is selected or neither widget
   * exists.
   */
  public String getTarget()
  {
    if (locationTxt != null) {
      return locationTxt.getText();
    } else if (treeCvs != null) {
      TreeNode n = treeCvs.getSelectedNode();
      if (n == null) { return null; }
      return n.getTarget().toString();
    }
    return null;
  }

  /**
   * Null when the panel has no tree section.
   */
  public TreeNodeRoot getTreeRoot()
  {
    if (treeCvs == null) { return null; }
    return treeCvs.getTreeRoot();
  }

  /**
   * Builds the sections in BorderLayout regions: element and extension rows in the north, tree and
   * scrollbar in the center, URL and property rows in the south. Each outer container is made only
   * if at least one of its two rows is requested.
   */
  private void init(
      long widgets_,
      long parse_,
      String iconPrefix_)
  {
    setLayout(new BorderLayout());

    if ((widgets_ & WIDGET_ELEMENTS) > 0 || (widgets_ & WIDGET_EXTENSIONS) > 0) {
      Container contN  = new ContRim();
      contN.setLayout(new BorderLayout());

      if ((widgets_ & WIDGET_ELEMENTS) > 0) {
        Container contNN = new ContRim(0);
        GridBagLayout g0 = new GridBagLayout();
        GridBagConstraints c0 = new GridBagConstraints();
        contNN.setLayout(g0);
        double wy = 1.0;
        // Each shown element adds a label and a checkbox, so cols counts the kinds whose bits are
        // set in parse_.
        int cols = 0;
        if ((parse_ & WIDGET_ELEMENTSLINKS) > 0) { cols++; }
        if ((parse_ & WIDGET_ELEMENTSIMAGES) > 0) { cols++; }
        if ((parse_ & WIDGET_ELEMENTSSCRIPTS) > 0) { cols++; }
        if ((parse_ & WIDGET_ELEMENTSPLUGINS) > 0) { cols++; }
        if ((parse_ & WIDGET_ELEMENTSDATA) > 0) { cols++; }
        // one leading label plus a label and a checkbox per shown element
        double wxa = 1.0/(double)(1 + cols + cols);
        // Labels and checkboxes share one weight, so spare width is split evenly across all cells;
        // with all five kinds shown that is 1/11 each.
        double wxb = wxa;
        int gridx = 0;

        // Every constraint field is set again for each cell because c0 is reused, and
        // GridBagLayout keeps its own copy at setConstraints.
        c0.anchor = GridBagConstraints.WEST;
        c0.fill = GridBagConstraints.NONE;
        c0.gridheight = 1;
        c0.gridwidth = 1;
        c0.gridx = gridx++;
        c0.gridy = 0;
        c0.insets = new Insets(0, 0, 0, 0);
        c0.ipadx = 0;
        c0.ipady = 0;
        c0.weightx = wxb;
        c0.weighty = wy;
        Label2 l1 = new Label2("Show elements:");
        g0.setConstraints(l1, c0);
        contNN.add(l1);

        // Each pair puts a right-aligned label before a left-aligned checkbox and takes the next
        // two columns from gridx.
        if ((parse_ & WIDGET_ELEMENTSLINKS) > 0) {
          c0.anchor = GridBagConstraints.EAST;
          c0.fill = GridBagConstraints.NONE;
          c0.gridheight = 1;
          c0.gridwidth = 1;
          c0.gridx = gridx++;
          c0.gridy = 0;
          c0.insets = new Insets(0, 0, 0, 0);
          c0.ipadx = 0;
          c0.ipady = 0;
          c0.weightx = wxa;
          c0.weighty = wy;
          Label2 l2 = new Label2("links:");
          g0.setConstraints(l2, c0);
          contNN.add(l2);

          c0.anchor = GridBagConstraints.WEST;
          c0.fill = GridBagConstraints.NONE;
          c0.gridheight = 1;
          c0.gridwidth = 1;
          c0.gridx = gridx++;
          c0.gridy = 0;
          c0.insets = new Insets(0, 0, 0, 0);
          c0.ipadx = 0;
          c0.ipady = 0;
          c0.weightx = wxb;
          c0.weighty = wy;
          linksCbx = new Checkbox();
          // Checkboxes start ticked, which matches the initial parseElements with all bits set.
          linksCbx.setState(true);
          linksCbx.addItemListener(this);
          g0.setConstraints(linksCbx, c0);
          contNN.add(linksCbx);
        }
        if ((parse_ & WIDGET_ELEMENTSIMAGES) > 0) {
          c0.anchor = GridBagConstraints.EAST;
          c0.fill = GridBagConstraints.NONE;
          c0.gridheight = 1;
          c0.gridwidth = 1;
          c0.gridx = gridx++;
          c0.gridy = 0;
          c0.insets = new Insets(0, 0, 0, 0);
          c0.ipadx = 0;
          c0.ipady = 0;
          c0.weightx = wxa;
          c0.weighty = wy;
          Label2 l2 = new Label2("images:");
          g0.setConstraints(l2, c0);
          contNN.add(l2);

          c0.anchor = GridBagConstraints.WEST;
          c0.fill = GridBagConstraints.NONE;
          c0.gridheight = 1;
          c0.gridwidth = 1;
          c0.gridx = gridx++;
          c0.gridy = 0;
          c0.insets = new Insets(0, 0, 0, 0);
          c0.ipadx = 0;
          c0.ipady = 0;
          c0.weightx = wxb;
          c0.weighty = wy;
          imagesCbx = new Checkbox();
          imagesCbx.setState(true);
          imagesCbx.addItemListener(this);
          g0.setConstraints(imagesCbx, c0);
          contNN.add(imagesCbx);
        }
        if ((parse_ & WIDGET_ELEMENTSSCRIPTS) > 0) {
          c0.anchor = GridBagConstraints.EAST;
          c0.fill = GridBagConstraints.NONE;
          c0.gridheight = 1;
          c0.gridwidth = 1;
          c0.gridx = gridx++;
          c0.gridy = 0;
          c0.insets = new Insets(0, 0, 0, 0);
          c0.ipadx = 0;
          c0.ipady = 0;
          c0.weightx = wxa;
          c0.weighty = wy;
          Label2 l2 = new Label2("scripts:");
          g0.setConstraints(l2, c0);
          contNN.add(l2);

          c0.anchor = GridBagConstraints.WEST;
          c0.fill = GridBagConstraints.NONE;
          c0.gridheight = 1;
          c0.gridwidth = 1;
          c0.gridx = gridx++;
          c0.gridy = 0;
          c0.insets = new Insets(0, 0, 0, 0);
          c0.ipadx = 0;
          c0.ipady = 0;
          c0.weightx = wxb;
          c0.weighty = wy;
          scriptsCbx = new Checkbox();
          scriptsCbx.setState(true);
          scriptsCbx.addItemListener(this);
          g0.setConstraints(scriptsCbx, c0);
          contNN.add(scriptsCbx);
        }
        if ((parse_ & WIDGET_ELEMENTSPLUGINS) > 0) {
          c0.anchor = GridBagConstraints.EAST;
          c0.fill = GridBagConstraints.NONE;
          c0.gridheight = 1;
          c0.gridwidth = 1;
          c0.gridx = gridx++;
          c0.gridy = 0;
          c0.insets = new Insets(0, 0, 0, 0);
          c0.ipadx = 0;
          c0.ipady = 0;
          c0.weightx = wxa;
          c0.weighty = wy;
          Label2 l2 = new Label2("plugins:");
          g0.setConstraints(l2, c0);
          contNN.add(l2);

          c0.anchor = GridBagConstraints.WEST;
          c0.fill = GridBagConstraints.NONE;
          c0.gridheight = 1;
          c0.gridwidth = 1;
          c0.gridx = gridx++;
          c0.gridy = 0;
          c0.insets = new Insets(0, 0, 0, 0);
          c0.ipadx = 0;
          c0.ipady = 0;
          c0.weightx = wxb;
          c0.weighty = wy;
          pluginsCbx = new Checkbox();
          pluginsCbx.setState(true);
          pluginsCbx.addItemListener(this);
          g0.setConstraints(pluginsCbx, c0);
          contNN.add(pluginsCbx);
        }
        if ((parse_ & WIDGET_ELEMENTSDATA) > 0) {
          c0.anchor = GridBagConstraints.EAST;
          c0.fill = GridBagConstraints.NONE;
          c0.gridheight = 1;
          c0.gridwidth = 1;
          c0.gridx = gridx++;
          c0.gridy = 0;
          c0.insets = new Insets(0, 0, 0, 0);
          c0.ipadx = 0;
          c0.ipady = 0;
          c0.weightx = wxa;
          c0.weighty = wy;
          Label2 l2 = new Label2("data:");
          g0.setConstraints(l2, c0);
          contNN.add(l2);

          c0.anchor = GridBagConstraints.WEST;
          c0.fill = GridBagConstraints.NONE;
          c0.gridheight = 1;
          c0.gridwidth = 1;
          c0.gridx = gridx++;
          c0.gridy = 0;
          c0.insets = new Insets(0, 0, 0, 0);
          c0.ipadx = 0;
          c0.ipady = 0;
          c0.weightx = wxb;
          c0.weighty = wy;
          dataCbx = new Checkbox();
          dataCbx.setState(true);
          dataCbx.addItemListener(this);
          g0.setConstraints(dataCbx, c0);
          contNN.add(dataCbx);
        }

        // The element row sits above the extension row inside the north container.
        contN.add("North", contNN);
      }

      if ((widgets_ & WIDGET_EXTENSIONS) > 0) {
        Container contNS = new ContRim(0);
        GridBagLayout g0 = new GridBagLayout();
        GridBagConstraints c0 = new GridBagConstraints();
        contNS.setLayout(g0);
        double wy = 1.0;

        c0.anchor = GridBagConstraints.WEST;
        c0.fill = GridBagConstraints.NONE;
        c0.gridheight = 1;
        c0.gridwidth = 1;
        c0.gridx = 0;
        c0.gridy = 0;
        c0.insets = new Insets(0, 0, 0, 0);
        c0.ipadx = 0;
        c0.ipady = 0;
        // The caption takes no spare width; the text field after it takes all of it and stretches
        // horizontally.
        c0.weightx = 0.0;
        c0.weighty = wy;
        Label2 l1 = new Label2("Mark files with extensions:");
        g0.setConstraints(l1, c0);
        contNS.add(l1);

        c0.anchor = GridBagConstraints.WEST;
        c0.fill = GridBagConstraints.HORIZONTAL;
        c0.gridheight = 1;
        c0.gridwidth = GridBagConstraints.REMAINDER;
        c0.gridx = 1;
        c0.gridy = 0;
        c0.insets = new Insets(0, 0, 0, 0);
        c0.ipadx = 0;
        c0.ipady = 0;
        c0.weightx = 1.0;
        c0.weighty = wy;
        extensionsTxt = new TextField("");
        // The list is applied only when Enter is pressed here, through actionPerformed.
        extensionsTxt.addActionListener(this);
        g0.setConstraints(extensionsTxt, c0);
        contNS.add(extensionsTxt);

        contN.add("South", contNS);
      }

      add("North", contN);
    }

    if ((widgets_ & WIDGET_TREE) > 0) {
      // Icons load only when the tree is built, so without WIDGET_TREE getIcon returns null.
      init_icons(iconPrefix_);
      Container contC  = new ContRim();
      contC.setLayout(new BorderLayout());
      treeCvs = new TreeCanvas(iconPrefix_);
      // The panel receives the canvas's selection and resize events in eventOccured.
      treeCvs.addListener(this);
      contC.add("Center", treeCvs);
      scrollbar = new Scrollbar2(Scrollbar.VERTICAL);
      // Scrollbar moves go to adjustmentValueChanged, which scrolls and repaints the canvas.
      scrollbar.addAdjustmentListener(this);
      contC.add("East", scrollbar);
      add("Center", contC);
    }

    if ((widgets_ & WIDGET_LOCATION) > 0 || (widgets_ & WIDGET_PROPERTIES) > 0) {
      Container contS = new ContRim();
      contS.setLayout(new BorderLayout());

      if ((widgets_ & WIDGET_LOCATION) > 0) {
        Container contSN = new ContRim(0);
        GridBagLayout g0 = new GridBagLayout();
        GridBagConstraints c0 = new GridBagConstraints();
        contSN.setLayout(g0);
        double wy = 1.0;

        c0.anchor = GridBagConstraints.EAST;
        c0.fill = GridBagConstraints.NONE;
        c0.gridheight = 1;
        c0.gridwidth = 1;
        c0.gridx = 0;
        c0.gridy = 0;
        c0.insets = new Insets(0, 0, 0, 0);
        c0.ipadx = 0;
        c0.ipady = 0;
        c0.weightx = 0.0;
        c0.weighty = wy;
        Label2 l1 = new Label2("URL:");
        g0.setConstraints(l1, c0);
        contSN.add(l1);

        c0.anchor = GridBagConstraints.WEST;
        c0.fill = GridBagConstraints.HORIZONTAL;
        c0.gridheight = 1;
        c0.gridwidth = GridBagConstraints.REMAINDER;
        c0.gridx = 1;
        c0.gridy = 0;
        c0.insets = new Insets(0, 0, 0, 0);
        c0.ipadx = 0;
        c0.ipady = 0;
        c0.weightx = 1.0;
        c0.weighty = wy;
        locationTxt = new TextField("");
        locationTxt.addActionListener(this);
        // Focus on this field clears the tree selection; see focusGained.
        locationTxt.addFocusListener(this);
        g0.setConstraints(locationTxt, c0);
        contSN.add(locationTxt);

        contS.add("North", contSN);
      }

      if ((widgets_ & WIDGET_PROPERTIES) > 0) {
        Container contSS = new ContRim(0);
        GridBagLayout g0 = new GridBagLayout();
        GridBagConstraints c0 = new GridBagConstraints();
        contSS.setLayout(g0);
        double wy = 1.0;

        c0.anchor = GridBagConstraints.EAST;
        c0.fill = GridBagConstraints.NONE;
        c0.gridheight = 1;
        c0.gridwidth = 1;
        c0.gridx = 0;
        c0.gridy = 0;
        c0.insets = new Insets(0, 0, 0, 0);
        c0.ipadx = 0;
        c0.ipady = 0;
        c0.weightx = 0.0;
        c0.weighty = wy;
        Label2 l1 = new Label2("MIME:");
        g0.setConstraints(l1, c0);
        contSS.add(l1);

        c0.anchor = GridBagConstraints.WEST;
        c0.fill = GridBagConstraints.HORIZONTAL;
        c0.gridheight = 1;
        c0.gridwidth = 1;
        c0.gridx = 1;
        c0.gridy = 0;
        c0.insets = new Insets(0, 0, 0, 0);
        c0.ipadx = 0;
        c0.ipady = 0;
        // MIME and size split the spare width 0.8 to 0.2, while their captions take none.
        c0.weightx = 0.8;
        c0.weighty = wy;
        mimeLbl = new Label("");
        g0.setConstraints(mimeLbl, c0);
        contSS.add(mimeLbl);

        c0.anchor = GridBagConstraints.EAST;
        c0.fill = GridBagConstraints.NONE;
        c0.gridheight = 1;
        c0.gridwidth = 1;
        c0.gridx = 2;
        c0.gridy = 0;
        c0.insets = new Insets(0, 0, 0, 0);
        c0.ipadx = 0;
        c0.ipady = 0;
        c0.weightx = 0.0;
        c0.weighty = wy;
        Label2 l2 = new Label2("Size:");
        g0.setConstraints(l2, c0);
        contSS.add(l2);

        c0.anchor = GridBagConstraints.WEST;
        c0.fill = GridBagConstraints.HORIZONTAL;
        c0.gridheight = 1;
        c0.gridwidth = 1;
        c0.gridx = 3;
        c0.gridy = 0;
        c0.insets = new Insets(0, 0, 0, 0);
        c0.ipadx = 0;
        c0.ipady = 0;
        c0.weightx = 0.2;
        c0.weighty = wy;
        sizeLbl = new Label("");
        g0.setConstraints(sizeLbl, c0);
        contSS.add(sizeLbl);

        contS.add("South", contSS);
      }

      add("South", contS);
    }
  }

  /**
   * Builds each path as the prefix followed by a fixed file name, and starts loading every icon
   * with prepareImage before the first paint. Any exception is printed, and icons not yet assigned
   * stay null.
   */
  private void init_icons(String iconPrefix_)
  {
    try {
      image_dir  = ImageUtils.createImage(new StringBuffer(String.valueOf(iconPrefix_)).append("dir.gif").toString());
      image_dirOpen  = ImageUtils.createImage(new StringBuffer(String.valueOf(iconPrefix_)).append("dirOpen.gif").toString());
      image_doc  = ImageUtils.createImage(new StringBuffer(String.valueOf(iconPrefix_)).append("doc.gif").toString());
      image_unknown  = ImageUtils.createImage(new StringBuffer(String.valueOf(iconPrefix_)).append("unknown.gif").toString());
      image_unknownDir  = ImageUtils.createImage(new StringBuffer(String.valueOf(iconPrefix_)).append("unknownDir.gif").toString());
      image_unknownInteresting  = ImageUtils.createImage(new StringBuffer(String.valueOf(iconPrefix_)).append("unknownInteresting.gif").toString());

      prepareImage(image_dir, this);
      prepareImage(image_dirOpen, this);
      prepareImage(image_doc, this);
      prepareImage(image_unknown, this);
      prepareImage(image_unknownDir, this);
      prepareImage(image_unknownInteresting, this);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Exact, case-sensitive match against the stored extensions, which carry no leading dot.
   */
  public boolean isInterestingForExtension(String ext_)
  {
    return interestingForExtension.contains(ext_);
  }

  /**
   * Only the element checkboxes register this panel as an item listener, so the source is always a
   * Checkbox.
   */
  public void itemStateChanged(ItemEvent e_)
  {
    elementsCbxSet_((Checkbox)e_.getSource());
  }

  /**
   * Yields the class name with the tree canvas in brackets, or "null" inside them when there is no
   * canvas.
   */
  public String paramString()
  {
    return new StringBuffer()
      .append(CL)
      .append('[')
      .append(treeCvs)
      .append(']')
      .toString();
  }

  /**
   * Joins the names of the set bits with '|' and trims the trailing bar; zero gives NONE. Example:
   * 0x05 builds "LINKS|SCRIPTS|" and returns "LINKS|SCRIPTS".
   */
  public static String parseElementsToString(long parse_)
  {
    String s = "";
    if (parse_ == 0) { return "NONE"; }
    if ((parse_ & PARSE_LINKS) > 0) { s += "LINKS|"; }
    if ((parse_ & PARSE_IMAGES) > 0) { s += "IMAGES|"; }
    if ((parse_ & PARSE_SCRIPTS) > 0) { s += "SCRIPTS|"; }
    if ((parse_ & PARSE_PLUGINS) > 0) { s += "PLUGINS|"; }
    if ((parse_ & PARSE_DATA) > 0) { s += "DATA|"; }
    return s.substring(0, s.length() - 1);
  }

  /**
   * Empties the canvas root, then repaints and resyncs the scrollbar, which clamps the offset to
   * the shorter tree.
   */
  public void removeAllTrees()
  {
    if (treeCvs != null) {
      treeCvs.getTreeRoot().removeAllNodes();
    }
    repaintTree_();
    adjustScrollbar_();
  }

  private void repaintTree_()
  {
    if (treeCvs != null) {
      treeCvs.repaint();
    }
  }

  private void scrollTree_(int value_)
  {
    if (treeCvs != null) {
      treeCvs.setScroll(value_);
    }
  }

  /**
   * A null icon removes the mapping instead, because Hashtable does not accept null values.
   */
  public void setIconForMime(String mime_, Image icon_)
  {
    if (icon_ == null) {
      iconsForMime.remove(mime_);
      return;
    }
    iconsForMime.put(mime_, icon_);
  }

  /**
   * Removing first keeps each extension at most once and moves a re-added one to the end; the text
   * field is then rewritten from the list.
   */
  public void setInterestingForExtension(
      String ext_,
      boolean add_)
  {
    interestingForExtension.removeElement(ext_);
    if (add_) {
      interestingForExtension.addElement(ext_);
    }
    updateExtensions_();
  }

  /**
   * Splits on ';' and ',' and drops one leading dot per token. Example: "html;.gif" yields html
   * and gif, and the field then reads "html;gif;". Spaces are not delimiters, so they stay part of
   * a token.
   */
  public void setInterestingForExtensions(String extensions_)
  {
    interestingForExtension.removeAllElements();
    StringTokenizer st = new StringTokenizer(extensions_, ";,", false);
    while (st.hasMoreTokens()) {
      String ext = st.nextToken();
      if (ext.startsWith(".")) { ext = ext.substring(1); }
      setInterestingForExtension(ext, true);
    }
    // Repaints once after the whole list is rebuilt, not once per token.
    repaintTree_();
  }

  /**
   * A null node blanks all three fields; otherwise a null MIME and a size of -1 are both shown as
   * unknown.
   */
  private void setNodeProps(TreeNodeUrl node_)
  {
    if (node_ == null) {
      setNodeProps_("", "", "");
    } else {
      String mime = node_.getMime();
      int size = node_.getSize();
      setNodeProps_(
          node_.getTarget().toString(),
          (mime == null ? "unknown" : mime),
          ((size == -1) ? "unknown" : String.valueOf(size)));
    }
  }

  /**
   * A null argument leaves that field unchanged, and fields whose widget was not built are
   * skipped.
   */
  private void setNodeProps_(String location_, String mime_, String size_)
  {
    if (location_ != null && locationTxt != null) {
      locationTxt.setText(location_);
    }
    if (mime_ != null && mimeLbl != null) {
      mimeLbl.setText(mime_);
    }
    if (size_ != null && sizeLbl != null) {
      sizeLbl.setText(size_);
    }
  }

  /**
   * Sets or clears one bit: with mask 0x1F, clearing PARSE_IMAGES (0x02) leaves 0x1D. A request
   * that already matches the bit changes nothing.
   */
  private void setParseElement(
      long element_,
      boolean add_)
  {
    if ((parseElements & element_) > 0) {
      if (!add_) { parseElements = parseElements & ~element_; }
    } else {
      if (add_) { parseElements = parseElements | element_; }
    }
  }

  /**
   * Replaces the whole mask and ticks each built checkbox to match; AWT's setState does not fire
   * item events, so this does not loop back through itemStateChanged.
   */
  public void setParseElements(long parse_)
  {
    parseElements = parse_;
    if (linksCbx != null) {
      linksCbx.setState((parseElements & PARSE_LINKS) > 0);
    }
    if (imagesCbx != null) {
      imagesCbx.setState((parseElements & PARSE_IMAGES) > 0);
    }
    if (scriptsCbx != null) {
      scriptsCbx.setState((parseElements & PARSE_SCRIPTS) > 0);
    }
    if (pluginsCbx != null) {
      pluginsCbx.setState((parseElements & PARSE_PLUGINS) > 0);
    }
    if (dataCbx != null) {
      dataCbx.setState((parseElements & PARSE_DATA) > 0);
    }
  }

  /**
   * Only the URL field is updated; null shows as empty text, and the tree selection is left as it
   * is.
   */
  public void setTarget(String target_)
  {
    if (locationTxt != null) {
      if (target_ == null) {
        locationTxt.setText("");
      } else {
        locationTxt.setText(target_);
      }
    }
  }

  /**
   * Swaps in a new root, then repaints and refits the scrollbar to its height; without a canvas
   * nothing changes.
   */
  public void setTreeRoot(TreeNodeRoot root_)
  {
    if (treeCvs != null) {
      treeCvs.setTreeRoot(root_);
    }
    repaintTree_();
    adjustScrollbar_();
  }

  /**
   * Writes each extension followed by ';', so the field keeps a trailing separator;
   * StringTokenizer skips the empty token when setInterestingForExtensions parses it again.
   */
  private void updateExtensions_()
  {
    StringBuffer sb = new StringBuffer(40);
    for (int i = 0; i < interestingForExtension.size(); i++) {
      sb.append((String)interestingForExtension.elementAt(i));
      sb.append(';');
    }
    if (extensionsTxt != null) {
      extensionsTxt.setText(sb.toString());
    }
  }

}
