/*
 * Canvas that draws a tree hung from a TreeNodeRoot into an offscreen image and maps mouse clicks
 * and the Delete key onto its nodes. Clicks are shifted by the scroll offset into tree
 * coordinates, so hit-testing and painting use the same layout. A single click on a parent's icon
 * toggles expansion; any other single click selects the node. A double click toggles a parent, and
 * a Ctrl double click only runs the node's hook. Changes are announced to GenericListeners as
 * EVENT_RESIZE when the visible height may change and EVENT_SELECTION otherwise.
 */
package tm.io;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import tm.awt.AwtUtils;
import tm.std.GenericEvent;
import tm.std.GenericListener;

/** a canvas for displaying trees of objects */
public class TreeCanvas
 extends Canvas
 implements MouseListener, ComponentListener, KeyListener
{
 private static final String CL = "TreeCanvas";

 private TreeNodeRoot root;
 private TreeNode selectedNode = null;

 public final static int EVENT_SELECTION = 0;
 public final static int EVENT_ACTION = 1;
 public final static int EVENT_RESIZE = 2;

 private Vector listeners = new Vector();
 /**
  * Vertical offset in pixels, added to click y and subtracted when painting; setting it does not
  * repaint.
  */
 private int scrollAmount = 0;
 private Image image = null;

/**
 * Construct a tree canvas with an empty, expanded root
 */
 public TreeCanvas(String n)
 {
  addMouseListener(this);
  addComponentListener(this);
  addKeyListener(this);
  // The local shadows the field, which setTreeRoot assigns; the listener vector already exists
  // here, but its events reach no one yet.
  TreeNodeRoot root = new TreeNodeRoot();
  setTreeRoot(root);
  setBackground(Color.white);
 }

 private void action_click(Point p)
 {
  // The old selection is cleared before the hit test, so a click on empty space leaves nothing
  // selected.
  if(selectedNode != null)
  {
   selectedNode.setSelected(false);
   selectedNode = null;
  }
  TreeNode node = root.locate(p);
  if (node != null) {
   node.action_click();
   // An icon click on a parent changes only expansion and does not select; the height change is
   // announced as a resize.
   if(node.hasChildren() && node.onIcon(p.x))
   {
    node.setExpanded(!node.isExpanded());
    sendEvent(TreeCanvas.EVENT_RESIZE);
   }
   else
   {
    node.setSelected(true);
    selectedNode = node;
   }
  }
  repaint();
  // Sent after every single click, even when nothing changed.
  sendEvent(TreeCanvas.EVENT_SELECTION);
 }

 private void action_clickDbl(Point p)
 {
  TreeNode tn = root.locate(p);
  if (tn != null)
  {
   // The state before the click is toggled: parsing on this click may already expand the node.
   boolean expanded = tn.isExpanded();
   tn.action_clickDbl();
   if(tn.hasChildren())
   {
    tn.setExpanded(!expanded);
    sendEvent(TreeCanvas.EVENT_RESIZE);
    repaint();
   }
  }
  sendEvent(TreeCanvas.EVENT_SELECTION);
 }

 private void action_clickDblCtl(Point p)
 {
  TreeNode tn = root.locate(p);
  // A Ctrl double click only runs the node's hook; expansion and selection stay as they were.
  if(tn != null) tn.action_clickDblCtl();
  sendEvent(TreeCanvas.EVENT_SELECTION);
 }

 public void action_pressDel()
 {
  if(selectedNode != null)
  {
   // The hook runs while the node is still attached to its parent.
   selectedNode.action_pressDel();
   // A node already taken out of the tree (e.g. one whose target could not be opened) has no
   // parent left to remove it from.
   if(selectedNode.getParent() != null)
    selectedNode.getParent().removeNode(selectedNode);
   selectedNode = null;
   sendEvent(EVENT_RESIZE);
   sendEvent(EVENT_SELECTION);
  }
  repaint();
 }

/**
 * Add a listener, if it hasn't already been added.
 */
 public void addListener(GenericListener l) {
  listeners.removeElement(l);
  listeners.addElement(l);
 }

 public void addTree(TreeNode t)
 {
  root.addNode(t);
  // The new node becomes the selection without setSelected being called on it.
  selectedNode = t;
  sendEvent(EVENT_RESIZE);
  sendEvent(EVENT_SELECTION);
 }

 public void componentHidden(ComponentEvent e) { }
 public void componentMoved(ComponentEvent e) { }

 public void componentResized(ComponentEvent e)
 {
  sendEvent(EVENT_RESIZE);
 }

 public void componentShown(ComponentEvent e) { }

 public Dimension getMinimumSize() {
  // Height is the whole visible tree's height, so an enclosing scroll container can size to it;
  // width is fixed at 200.
  return new Dimension(200, root.getTreeHeight());
 }

 public Dimension getPreferredSize() {
  return getMinimumSize();
 }

 public int getScroll() {
  return scrollAmount;
 }

 public TreeNode getSelectedNode()
 {
  return selectedNode;
 }

 public TreeNodeRoot getTreeRoot()
 {
  return root;
 }

 public boolean isFocusTraversable() { return true; }

 public void keyPressed(KeyEvent e)
 {
  switch(e.getKeyCode())
  {
   case KeyEvent.VK_DELETE:
   {
    action_pressDel();
   }
  }
 }

 public void keyReleased(KeyEvent e) { }
 public void keyTyped(KeyEvent e) { }

 public void mouseClicked(MouseEvent e)
 {
  requestFocus();
  Point p = e.getPoint();
  // With a scroll of 40, a click at canvas y 10 is tested at tree y 50.
  p = new Point(p.x, p.y + scrollAmount);
  // Counts above 2 go to the double-click paths as well.
  if (e.getClickCount() == 1) action_click(p);
  else
  {
   if ( (e.getModifiers() & MouseEvent.CTRL_MASK) > 0)
    action_clickDblCtl(p);
   else action_clickDbl(p);
  }
 }

 public void mouseEntered(MouseEvent e) { }

 public void mouseExited(MouseEvent e) { }

 public void mousePressed(MouseEvent e)  { }

 public void mouseReleased(MouseEvent e)  { }

 public void paint(Graphics g)
 {
  offPaint();
  if(image != null) g.drawImage(image, 0, 0,
   image.getWidth(this), image.getHeight(this), this);
 }

 public void offPaint()
 {
  Dimension d = getSize();
  // The offscreen image is rebuilt only when the canvas size changes.
  if(image == null || image.getHeight(this) != d.height || image.getWidth(this) != d.width)
  {
   image = createImage(d.width, d.height);
  }
  Graphics g = image.getGraphics();
  if(g == null) return;
  g.setColor(AwtUtils.defaultTextInputBackgroundColor);
  g.fillRect(0, 0, d.width, d.height);
  // Shifting up by the scroll offset draws rows above the view outside the image.
  g.translate(0, -scrollAmount);
  // The root's paint undoes paintTree's first indent, so top-level nodes start at x 0.
  root.paintTree(g);
 }

 public String paramString()
 {
  return new StringBuffer().append("TreeCanvas").
   append("[").append("root=").append(root).
   append("]").toString();
 }

/**
 * Remove a listener, if it hasn't already
 * been removed.  If it wasn't there to begin with,
 * you don't get an error.
 */
 public void removeListener(GenericListener l) {
  listeners.removeElement (l);
 }

 public void removeTree(TreeNode tn)
 {
  root.removeNode(tn);
 }

/**
 * Send all listeners a generic event of the given type
 */
 public void sendEvent(int eventType)
 {
  GenericEvent e = new GenericEvent(this, eventType);
  // Listeners are called synchronously, in the order they were added.
  for (int i=0; i<listeners.size(); i++)
   ( (GenericListener)listeners.elementAt(i) ).
    eventOccured(e);
 }

 public void setScroll(int scrollAmount) {
  this.scrollAmount = scrollAmount;
 }

 public void setTreeRoot(TreeNodeRoot r)
 {
  if(r == null)
   throw new IllegalArgumentException(
    "tree root cannot be null");
  // The peer goes down the whole subtree, and the root is forced open so the top-level nodes
  // always show.
  r.setAwtPeer(this);
  r.setExpanded(true);
  root = r;
  sendEvent(EVENT_RESIZE);
  sendEvent(EVENT_SELECTION);
 }

 public void update(Graphics g)
 {
  paint(g);
 }
}
