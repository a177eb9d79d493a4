/*
 * Invisible tree root with zero height and width. locate adds childIndent and paint subtracts it,
 * cancelling the first indent so top-level nodes sit at x 0 while their depth is 1.
 */
package tm.io;

import java.awt.Graphics;
import java.awt.Point;

public class TreeNodeRoot
 extends TreeNode
{
 private static final String CL = "TreeNodeRoot";

 public TreeNodeRoot() { super("root", null); }

 public int getHeight()
 {
  return 0;
 }

 public String getPath()
 {
  return "";
 }

 public int getUnitHeight()
 {
  return 16;
 }

 public int getWidth()
 {
  return 0;
 }

 public TreeNode locate(Point p)
 {
  p = new Point(p.x + childIndent, p.y);
  return super.locate(p);
 }

 public boolean onIcon(int x)
 {
  return false;
 }

 public void paint(Graphics g)
 {
  g.translate(-childIndent, 0);
 }
}
