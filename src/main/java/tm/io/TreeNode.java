/*
 * Base of the nodes shown by TreeCanvas; each node has a name, a target object, a parent link,
 * lazily created children and expansion and selection flags. Subclasses supply row height, width,
 * drawing and click hooks. Layout is implied rather than stored: rows stack in preorder, each
 * indented childIndent per level, and only expanded nodes show children. locate and paintTree walk
 * that same order, so a hit test matches what was drawn. Nodes can also be found by
 * slash-separated name paths.
 */
package tm.io;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public abstract class TreeNode
{
 private static final String CL = "TreeNode";

 protected String name;
 protected Object target;
 protected Vector children;
 protected TreeNode parent;
 private boolean isExpanded = false;
 private boolean isSelected;

 public final static String PATH_DELIMITER = "/";
 public final static String PATH_SELF = ".";
 public final static String PATH_PARENT = "..";

 protected TreeCanvas awtPeer = null;
 /**
  * Static, so one indent in pixels applies to every node.
  */
 protected static int childIndent = 20;

 protected TreeNode(String n, Object t)
 {
  name = n;
  target = t;
 }

 public void action_click() { }
 public void action_clickDbl() { }
 public void action_clickDblCtl() { }
 public void action_pressDel() { }

 /**
  * The node is not removed from an earlier parent's vector, and it takes this node's canvas peer.
  */
 public void addNode(TreeNode n)
 {
  if(children == null) children = new Vector();
  children.addElement(n);
  n.parent = this;
  n.setAwtPeer(awtPeer);
 }

 public int getDepth()
 {
  // Counts ancestors: a TreeNodeRoot is 0 and its children are 1.
  int depth = 0;
  TreeNode tn = this;
  while(tn.parent != null)
  {
   tn = tn.parent;
   depth++;
  }
  return depth;
 }

 abstract public int getHeight();

 public String getName()
 {
  return name;
 }

 public TreeNode getNodeByName(String n)
 {
  if(!hasChildren()) return null;
  for(int i = 0; i < children.size(); i++)
  {
   TreeNode tn = (TreeNode)children.elementAt(i);
   // The first child with an equal name wins.
   if(tn.getName().equals(n)) return tn;
  }
  return null;
 }

 public TreeNode getNodeByPath(String s)
 {
  // "a/b" finds child a and then b inside it, and "./x" acts like "x"; "../x" returns the parent
  // itself, ignoring what follows "..".
  int slash = s.indexOf(PATH_DELIMITER);
  if(slash == -1) return getNodeByName(s);
  String s1 = s.substring(0, slash);
  String s2 = s.substring(slash + 1, s.length());
  if(s1.equals(PATH_SELF)) return getNodeByPath(s2);
  if(s1.equals(PATH_PARENT)) return parent;
  TreeNode child = getNodeByName(s1);
  if(child == null) return null;
  return child.getNodeByPath(s2);
 }

 public TreeNode getParent() { return parent; }

 public String getPath()
 {
  // Under a TreeNodeRoot, whose path is "", node "docs" gives "/docs" and its child "a" gives
  // "/docs/a".
  if(parent != null) return parent.getPath() + PATH_DELIMITER + getName();
  return PATH_DELIMITER + getName();
 }

 public Object getTarget()
 {
  return target;
 }

 public int getTreeHeight()
 {
  int treeHeight = getHeight();
  // A leaf or collapsed node counts only its own row.
  if(!hasChildren() || !isExpanded()) return treeHeight;
  for(int i = 0; i < children.size(); i++)
   treeHeight += ((TreeNode)children.elementAt(i)).getTreeHeight();
  return treeHeight;
 }

 public abstract int getWidth();

 public boolean hasChildren()
 {
  return (children != null && children.size() > 0);
 }

 public boolean isExpanded() { return isExpanded; }

 public boolean isSelected() { return isSelected; }

 public TreeNode locate(Point p)
 {
  // p is relative to the top of this node's row; at depth 1 with indent 20, x from 20 up to 20
  // plus the width hits.
  if(p.y < getHeight())
  {
   int x = getDepth() * childIndent;
   if(p.x >= x && p.x < x + getWidth()) return this;
   return null;
  }
  if (!hasChildren() || !isExpanded()) return null;
  // Each child is tested with y reduced by this row and by the full subtree heights of the
  // children before it.
  Point childPoint = new Point(p.x, p.y - getHeight());
  for(int i = 0; i < children.size(); i++)
  {
   // A negative y means the point fell in an earlier child's rows but missed horizontally, so the
   // search stops.
   if(childPoint.y < 0) return null;
   TreeNode child = (TreeNode)children.elementAt(i);
   TreeNode found = child.locate(childPoint);
   if(found != null) return found;
   childPoint = new Point(childPoint.x, childPoint.y - child.getTreeHeight());
  }
  return null;
 }

 public boolean onIcon(int x)
 {
  return false;
 }

 abstract public void paint(Graphics g);

 public void paintTree(Graphics g)
 {
  paint(g);
  // Leaves g moved down by the whole drawn subtree, so the next sibling draws below it; only the
  // indent is undone afterwards.
  g.translate(0, getHeight());
  if (!hasChildren() || ! isExpanded()) return;
  g.translate(childIndent, 0);
  for(int i = 0; i < children.size(); i++)
  {
   TreeNode child = (TreeNode)children.elementAt(i);
   child.paintTree(g);
  }
  g.translate(-childIndent, 0);
 }

 public void removeAllNodes()
 {
  // No increment is needed: removeNode shrinks the vector, so index 0 is always the next child.
  for(int i = 0; children != null && i < children.size(); )
   removeNode((TreeNode)children.elementAt(i));
 }

 public void removeNode(TreeNode tn)
 {
  // Links are cleared only if they point to this node's own parent role and canvas, so a foreign
  // node keeps its parent.
  if(tn.parent == this) tn.parent = null;
  if(tn.awtPeer == awtPeer) tn.setAwtPeer(null);
  if(children == null) return;
  children.removeElement(tn);
 }

 public void repaint()
 {
  repaintAll();
 }

 public void repaintAll()
 {
  if(awtPeer != null) awtPeer.repaint();
 }

 protected void sendEvent()
 {
  // Lets subclasses announce that the tree's height may have changed.
  if(awtPeer != null) awtPeer.sendEvent(TreeCanvas.EVENT_RESIZE);
 }

 public void setAwtPeer(TreeCanvas a)
 {
  awtPeer = a;
  if(!hasChildren()) return;
  // Recurses, so the whole subtree shares one canvas.
  for (int i = 0; i < children.size(); i++)
   ((TreeNode)children.elementAt(i)).setAwtPeer(a);
 }

 public void setExpanded(boolean b) { isExpanded = b; }

 public void setName(String n) { name = n; }

 public void setSelected(boolean b) { isSelected = b; }

 public void setTarget(Object o) { target = o; }

 public String toString()
 {
  return new StringBuffer().append("TreeNode").
   append("[").append("n=").append(name).
   append(",").append("t=").append(target).
   append("]").toString();
 }
}
