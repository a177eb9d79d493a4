package tm.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

import tm.std.TextualSerializer;

/**
 * A column layout giving each component the full width and either its
 * preferred height, its minimum height or a fixed height.
 **/
public class FillColumnLayout implements LayoutManager {

  //////////////////////////////////////////////////////////////////
  //
  private final static String  CL = "FillColumnLayout"; 
  //
  private final static int PREFERRED = -1;
  private final static int MINIMUM   = -2;
  
  // Elements are CompoSize instances, in the order of the components.
  private Vector compoSizes = new Vector(1,1);

  /* --------------------------------------------- public methods */

  public void addLayoutComponent(String name, Component compo) {
    // The name selects the height rule: a prefix "pr" means preferred height, "mi" minimum height,
    // otherwise the name is parsed as a fixed pixel height; a null name throws here.
    String ns = name.toLowerCase();
    int size; // <0 for pref or min, otherwise a fixed size.
    if (ns.indexOf("pr")==0) size = PREFERRED;
    else if (ns.indexOf("mi")==0) size = MINIMUM;
    else {
      try {
        size = TextualSerializer.atoi(ns);
      }
      catch (Exception e) {
        // An unparsable name such as "abc" falls back to the preferred height rather than failing
        // the add.
        size = PREFERRED;
      }
    }
    compoSizes.addElement(new CompoSize(compo,size));
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int ypos = insets.top;
    int xpos = insets.left;
    int xsiz = parent.getSize().width - insets.left - insets.right;
    int compoS = parent.getComponentCount();
    for (int i=0; i < compoS; i++) {
      Component compo = parent.getComponent(i);
      if (!compo.isVisible()) continue;
      // Sizes are looked up by component index, so compoSizes must stay in the same order and
      // count as the parent's components.
      int    s   = ((CompoSize)compoSizes.elementAt(i)).s;
      int    ysiz;
      if      (s==PREFERRED) 
        ysiz = compo.getPreferredSize().height;
      else if (s==MINIMUM) 
        ysiz = compo.getMinimumSize().height;
      else ysiz = s;
      compo.setBounds(xpos,ypos,xsiz,ysiz);
      // Invisible components are skipped and take no space, so the next visible one starts
      // directly below the previous visible one.
      ypos += ysiz;
    }
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  /**
   * The width is the largest preferred width of the visible components; the height is the sum of
   * their heights under the same rule that layoutContainer uses.
   */
  public Dimension preferredLayoutSize(Container parent) {
    int ysiz = 0;
    int xsiz = 0;
    for (int i = parent.getComponentCount() - 1; i >= 0; i--) {
      Component compo = parent.getComponent(i);
      if (!compo.isVisible()) continue;
      Dimension dim = compo.getPreferredSize();
      xsiz = Math.max(dim.width, xsiz);
      int s = ((CompoSize)compoSizes.elementAt(i)).s;
      if (s==PREFERRED) 
        ysiz += dim.height;
      else if (s==MINIMUM) 
        ysiz += compo.getMinimumSize().height;
      else ysiz += s;
    }
    Insets insets = parent.getInsets();
    return new Dimension(xsiz + insets.left + insets.right,
                         ysiz + insets.top + insets.bottom);
  }

  public void removeLayoutComponent(Component compo) {
    // compoSizes holds CompoSize entries, so the entry of the component is looked up by its c.
    for (int i = compoSizes.size() - 1; i >= 0; i--)
      if (((CompoSize)compoSizes.elementAt(i)).c == compo) compoSizes.removeElementAt(i);
  }
}
