/*
 * Places components in equal cells of xsiz by ysiz, side by side when dir is HOR or stacked when
 * it is VER. Each component goes in the slot given by its index in the container. Nothing is kept
 * per component, so the add and remove hooks do nothing.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class LineLayout implements LayoutManager {

    //////////////////////////////////////////////////////////////////
    private final static String CL = "LineLayout";
  
    /** Horizontal distribution of components. */
    public  static final int HOR = 0;
    /** Vertical distribution of components.   */
    public  static final int VER = 1;

    private int dir;  
    private int ysiz;
    private int xsiz;

    /** Constructor. */
    public LineLayout(int dir, int ysiz, int xsiz) {
        this.dir = dir;
        // Any value other than HOR or VER falls back to HOR.
        if (this.dir != HOR && this.dir != VER) this.dir = HOR;
        this.ysiz = ysiz;
        this.xsiz = xsiz;
    }

    public void addLayoutComponent(String name, Component compo) { }

    public void layoutContainer(Container parent) {
        int compoS = parent.getComponentCount();
        Insets insets = parent.getInsets();
        if (dir == HOR) {
            for (int i=0; i < compoS; i++) {
                Component compo = parent.getComponent(i);
                if (!compo.isVisible()) continue;
                // The slot comes from the index, so an invisible component leaves a gap: with xsiz
                // 20 and a left inset of 5, component 2 starts at x 45.
                compo.setBounds(i*xsiz+insets.left, insets.top, xsiz, ysiz);
            }
        }
        else {
            for (int i=0; i < compoS; i++) {
                Component compo = parent.getComponent(i);
                if (!compo.isVisible()) continue;
                compo.setBounds(insets.left,i*ysiz+insets.top,xsiz,ysiz);
            }
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
    
    public Dimension preferredLayoutSize(Container parent) {
        int compoS = parent.getComponentCount();
        Insets insets = parent.getInsets();
        // Every component counts here, visible or not, which matches the slots that
        // layoutContainer reserves.
        if (dir == HOR) 
            return new Dimension(xsiz * compoS + insets.left+insets.right, 
                                 ysiz + insets.top+insets.bottom);
        else 
            return new Dimension(xsiz + insets.left+insets.right,
                                 ysiz * compoS + insets.top + insets.bottom);
    }

    public void removeLayoutComponent(Component c) { }
}
