/*
 * Places a single component at its preferred size in the center of the container. Its reported
 * preferred size is a square of the component's larger side plus the inset on both sides, plus the
 * container insets. Each add replaces the tracked component, so only the last one is laid out.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class CenterLayout
implements LayoutManager
{
  private static final String CL = "CenterLayout";
  private int inset;
  private Component component;
  //
  //
  //
  public CenterLayout()
  {
    this(0);
  }
  //
  //
  //
  public CenterLayout(int  inset)
  {
    this.inset = inset;
  }
  //
  // ============================== LayoutManager    ===
  //
  //
  //
  public void addLayoutComponent(String name, Component c)
  {
    component = c;
  }
  //
  //
  //
  public void layoutContainer(Container target)
  {
    Dimension area = target.getSize();
    int ypos = area.height / 2;
    int xpos = area.width  / 2;
    Dimension size = component.getPreferredSize();
    // Example: a 200x100 container and a 40x20 component give bounds at x 80, y 40; the inset is
    // not applied here.
    component.setBounds(xpos-size.width/2, ypos-size.height/2,
			 size.width, size.height);
  }
  //
  //
  //
  public Dimension minimumLayoutSize(Container target)
  {
    return preferredLayoutSize(target);
  }
  //
  //
  //
  public Dimension preferredLayoutSize(Container target)
  {
    Insets   in = target.getInsets();
    Dimension r  = component.getPreferredSize();
    // Example: a preferred size of 40x20 with inset 5 becomes 50x50 before the container insets
    // are added.
    r.height = r.width = Math.max(r.width,  r.height) + inset + inset;
    r.width  += in.left + in.right;
    r.height += in.bottom + in.top;
    return r;
  }
  //
  //  
  //
  public void removeLayoutComponent(Component c)
  {
    // vacat
  }
}
