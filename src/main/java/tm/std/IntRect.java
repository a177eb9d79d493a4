/*
 * Mutable integer rectangle stored as a top-left position (ypos, xpos) and a size (ysiz, xsiz),
 * with y always before x, covering cells ypos to ypos+ysiz-1 as contains tests them. It is built
 * from AWT Point, Dimension and Rectangle values, from another IntRect or from IntVect corners.
 * Query methods test containment and overlap or report the middle and end. Mutating methods clip,
 * push inside, grow, center or shift it in place. Nothing keeps sizes non-negative: regularize
 * restores that, and getSize signals a negative size with -1.
 */
package tm.std;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class IntRect {

  private static final String CL = "IntRect";
    
  public  int ypos, xpos, ysiz, xsiz;
  
  public IntRect()
  {
    this.ypos = this.xpos = 0;
    this.ysiz = this.xsiz = 0;
  }

  public IntRect(int ypos, int xpos, int ysiz, int xsiz)
  {
    this.ypos = ypos;
    this.xpos = xpos;
    this.ysiz = ysiz;
    this.xsiz = xsiz;
  }

  public IntRect(int ysiz, int xsiz)
  {
    this.ypos = this.xpos = 0;
    this.ysiz = ysiz;
    this.xsiz = xsiz;
  }

  public IntRect(Point pos, Dimension siz)
  {
    this.ypos = pos.y;
    this.xpos = pos.x;
    this.ysiz = siz.height;
    this.xsiz = siz.width;
  }

  public IntRect(Dimension siz)
  {
    this.ypos = this.xpos = 0;
    this.ysiz = siz.height;
    this.xsiz = siz.width;
  }

  public IntRect(Rectangle rect)
  {
    this.ypos = rect.y;
    this.xpos = rect.x;
    this.ysiz = rect.height;
    this.xsiz = rect.width;
  }
  
  public IntRect(IntRect rect)
  {
    this.ypos = rect.ypos;
    this.xpos = rect.xpos;
    this.ysiz = rect.ysiz;
    this.xsiz = rect.xsiz;
  }

  /**
   * The two vectors are inclusive corner cells in any order, hence the +1: (2,3) and (5,1) give
   * ypos 2, ysiz 4, xpos 1, xsiz 3.
   */
  public IntRect(IntVect v0, IntVect v1)
  {
    this.ypos = Math.min(v0.y, v1.y);
    this.ysiz = Math.abs(v0.y - v1.y) + 1;
    this.xpos = Math.min(v0.x, v1.x);
    this.xsiz = Math.abs(v0.x - v1.x) + 1;
  }

  /**
   * Clips this rectangle to its overlap with rect by moving the near edge in and pulling the far
   * edge back, per axis; disjoint rectangles leave a negative size, which getSize reports as -1.
   */
  public void bound(IntRect rect)
  {
    // The original start is kept because moving ypos first would otherwise shift the far edge: for
    // this 0/10 inside rect 3/5, ypos becomes 3 and ysiz becomes 8-3=5.
    int pos = this.ypos;
    if(this.ypos < rect.ypos) this.ypos = rect.ypos;
    if(pos + this.ysiz > rect.ypos + rect.ysiz)
      this.ysiz = rect.ypos + rect.ysiz - this.ypos;
    else this.ysiz = pos + this.ysiz - this.ypos; // the far edge stays where it was
    pos = this.xpos;
    if(this.xpos < rect.xpos) this.xpos = rect.xpos;
    if(pos + this.xsiz > rect.xpos + rect.xsiz)
      this.xsiz = rect.xpos + rect.xsiz - this.xpos;
    else this.xsiz = pos + this.xsiz - this.xpos;
  }

  public Object clone()
  {
    return new IntRect(ypos, xpos, ysiz, xsiz);
  }

  public boolean contains(int ypos, int xpos)
  {
    return xpos >= this.xpos && ypos >= this.ypos && xpos < this.xpos + this.xsiz && ypos < this.ypos + this.ysiz;
  }

  public boolean contains(IntVect v)
  {
    return v.x >= this.xpos && v.y >= this.ypos && v.x < this.xpos + this.xsiz && v.y < this.ypos + this.ysiz;
  }

  /**
   * This overloads rather than overrides Object.equals, so it is only chosen when the argument's
   * static type is IntRect.
   */
  public boolean equals(IntRect rect)
  {
    return ypos == rect.ypos && xpos == rect.xpos && ysiz == rect.ysiz && xsiz == rect.xsiz;
  }

  /**
   * Last covered cell, inclusive: (2,3) with size 4x5 ends at (5,7).
   */
  public IntVect getEnd()
  {
    return new IntVect(ypos + ysiz - 1, xpos + xsiz - 1);
  }

  /**
   * Integer halves round down, so a size of 5 puts the middle at ypos+2.
   */
  public IntVect getMid()
  {
    return new IntVect(ypos + ysiz/2, xpos + xsiz/2);
  }

  public IntVect getPos()
  {
    return new IntVect(ypos, xpos);
  }

  public IntRect getSiz()
  {
    return new IntRect(0, 0, ysiz, xsiz);
  }

  /**
   * Area, or -1 when either size is negative; a zero size gives 0.
   */
  public int getSize()
  {
    if(this.ysiz < 0 || this.xsiz < 0) return -1;
    return this.ysiz*this.xsiz;
  }

  /**
   * Strict comparisons mean rectangles that only share an edge, such as [0,5) and [5,9), do not
   * intersect.
   */
  public boolean intersects(Rectangle rect)
  {
    return (ypos < rect.y + rect.height && xpos < rect.x + rect.width && ypos + ysiz > rect.y && xpos + xsiz > rect.x);
  }

  public boolean intersects(IntRect rect)
  {
    return (ypos < rect.ypos + rect.ysiz && xpos < rect.xpos + rect.xsiz && ypos + ysiz > rect.ypos && xpos + xsiz > rect.xpos);
  }

  /**
   * Edges may coincide, so a rectangle is contained in itself.
   */
  public boolean isContainedIn(IntRect rect)
  {
    return (ypos >= rect.ypos && xpos >= rect.xpos && ypos + ysiz <= rect.ypos + rect.ysiz && xpos + xsiz <= rect.xpos + rect.xsiz);
  }

  /**
   * Flips a negative size into a positive one over the same cells: ypos 10 with ysiz -4 becomes
   * ypos 6, ysiz 4. The position must be taken before abs changes the size.
   */
  public void regularize()
  {
    ypos = Math.min(ypos, ypos + ysiz);
    ysiz = Math.abs(ysiz);
    xpos = Math.min(xpos, xpos + xsiz);
    xsiz = Math.abs(xsiz);
  }

  public void set(int ypos, int xpos, int ysiz, int xsiz)
  {
    this.ypos = ypos;
    this.xpos = xpos;
    this.ysiz = ysiz;
    this.xsiz = xsiz;
  }

  public void set(IntRect rect)
  {
    this.ypos = rect.ypos;
    this.xpos = rect.xpos;
    this.ysiz = rect.ysiz;
    this.xsiz = rect.xsiz;
  }

  public void set(Rectangle rect)
  {
    this.ypos = rect.y;
    this.xpos = rect.x;
    this.ysiz = rect.height;
    this.xsiz = rect.width;
  }

  public void set(IntVect v0, IntVect v1)
  {
    this.ypos = Math.min(v0.y, v1.y);
    this.ysiz = Math.abs(v0.y - v1.y) + 1;
    this.xpos = Math.min(v0.x, v1.x);
    this.xsiz = Math.abs(v0.x - v1.x) + 1;
  }

  /**
   * Keeps the size and moves the rectangle so that getMid returns the given point.
   */
  public void setMid(int ypos, int xpos)
  {
    this.ypos = ypos - this.ysiz/2;
    this.xpos = xpos - this.xsiz/2;
  }
  
  public void setMid(IntRect rect)
  {
    this.ypos = rect.ypos + rect.ysiz/2 - this.ysiz/2;
    this.xpos = rect.xpos + rect.xsiz/2 - this.xsiz/2;
  }

  public void setMid(IntVect v)
  {
    this.ypos = v.y - this.ysiz/2;
    this.xpos = v.x - this.xsiz/2;
  }

  public void setPos(int ypos, int xpos)
  {
    this.ypos = ypos;
    this.xpos = xpos;
  }

  public void setPos(IntVect v)
  {
    this.ypos = v.y;
    this.xpos = v.x;
  }

  public void setSiz(int ysiz, int xsiz)
  {
    this.ysiz = ysiz;
    this.xsiz = xsiz;
  }

  public void setSiz(Dimension siz)
  {
    this.ysiz = siz.height;
    this.xsiz = siz.width;
  }

  public void setSiz(IntRect siz)
  {
    this.ysiz = siz.ysiz;
    this.xsiz = siz.xsiz;
  }

  /**
   * Unlike bound, keeps the size where it fits and shifts the rectangle inside rect: the size is
   * capped first so the later shift cannot push it past the near edge. For this 8/4 in rect 0/10,
   * 8+4 exceeds 10, so ypos becomes 6.
   */
  public void squeeze(IntRect rect)
  {
    if(this.ysiz > rect.ysiz) this.ysiz = rect.ysiz;
    if(this.ypos < rect.ypos) this.ypos = rect.ypos;
    if(this.ypos + this.ysiz > rect.ypos + rect.ysiz)
      this.ypos = rect.ypos + rect.ysiz - this.ysiz;
    if(this.xsiz > rect.xsiz) this.xsiz = rect.xsiz;
    if(this.xpos < rect.xpos) this.xpos = rect.xpos;
    if(this.xpos + this.xsiz > rect.xpos + rect.xsiz)
      this.xpos = rect.xpos + rect.xsiz - this.xsiz;
  }

/**
 * bounding box includes both rects
 */
  public final void sum(IntRect rect)
  {
		int min = Math.min(this.ypos, rect.ypos);
		int max = Math.max(this.ypos + this.ysiz, rect.ypos + rect.ysiz);
		this.ypos = min; this.ysiz = max - min;
		min = Math.min(this.xpos, rect.xpos);
		max = Math.max(this.xpos + this.xsiz, rect.xpos + rect.xsiz);
		this.xpos = min; this.xsiz = max - min;
  }

  /**
   * Grows the rectangle just enough to cover the cell at v. Below the start it extends back and
   * keeps the far edge; past the end it sets the size so the last cell is v: start 2, size 3, v.y
   * 7 gives size 6.
   */
  public final void sum(IntVect v)
  {
    if(v.y < ypos)
    {
      ysiz += ypos - v.y;
      ypos = v.y;
    }
    else if(v.y >= ypos + ysiz)
    {
      ysiz = v.y - ypos + 1;
    }
    if(v.x < xpos)
    {
      xsiz += xpos - v.x;
      xpos = v.x;
    }
    else if(v.x >= xpos + xsiz)
    {
      xsiz = v.x - xpos + 1;
    }
  }

  /**
   * Format is [(ypos,xpos)ysizxxsiz], for example [(1,2)3x4].
   */
  public String toString()
  {
    return new String(new StringBuffer("[(").append(ypos).append(",")
      .append(xpos).append(")").append(ysiz).append("x")
      .append(xsiz).append("]").toString());
  }

  public static String toString(IntRect rect)
  {
    return new String(new StringBuffer("[(").append(rect.ypos).append(",")
      .append(rect.xpos).append(")").append(rect.ysiz).append("x")
      .append(rect.xsiz).append("]").toString());
  }

  public static String toString(int ypos, int xpos, int ysiz, int xsiz)
  {
    return new String(new StringBuffer("[(").append(ypos).append(",")
      .append(xpos).append(")").append(ysiz).append("x")
      .append(xsiz).append("]").toString());
  }

  public void translate(int ypos, int xpos)
  {
    this.ypos += ypos;
    this.xpos += xpos;
  }
  
  /**
   * Only rect's position is used as the offset; its size is ignored.
   */
  public void translate(IntRect rect)
  {
    this.ypos += rect.ypos;
    this.xpos += rect.xpos;
  }

  public void translate(IntVect v)
  {
    this.ypos += v.y;
    this.xpos += v.x;
  }

}
