/*
 * Mutable integer point with y before x, used with IntRect to clamp into, test against and offset
 * rectangles. The geometry helpers return FloatVect results: a point at a given distance toward
 * another, the foot of a perpendicular on the line through two points, and points at a given
 * distance at right angles to the direction toward another point. tg combines project with the two
 * distance methods. minus, scale, translate and bound change the vector in place.
 */
package tm.std;

import java.awt.Point;

public class IntVect {

  private static final String CL = "IntVect";
    
  public  int y, x;

  public IntVect()
  {
    this.y = this.x = 0;
  }

  public IntVect(int y, int x)
  {
    this.y = y;
    this.x = x;
  }

  public IntVect(Point p)
  {
    this.y = p.y;
    this.x = p.x;
  }
  
  public IntVect(IntVect vect)
  {
    this.y = vect.y;
    this.x = vect.x;
  }
  
  /**
   * Clamps each coordinate to the last covered cell: in a rectangle at 0 of size 10, y 12 becomes
   * 9 and y -3 becomes 0.
   */
  public void bound(int ypos, int xpos, int ysiz, int xsiz)
  {
    int ybound1 = ypos;
    int ybound2 = ypos + ysiz - 1;
    if(y < ybound1) y = ybound1;
    else if(y > ybound2) y = ybound2;
    int xbound1 = xpos;
    int xbound2 = xpos + xsiz - 1;
    if(x < xbound1) x = xbound1;
    else if(x > xbound2) x = xbound2;
  }

  public void bound(IntRect rect)
  {
    int ybound1 = rect.ypos;
    int ybound2 = rect.ypos + rect.ysiz - 1;
    if(y < ybound1) y = ybound1;
    else if(y > ybound2) y = ybound2;
    int xbound1 = rect.xpos;
    int xbound2 = rect.xpos + rect.xsiz - 1;
    if(x < xbound1) x = xbound1;
    else if(x > xbound2) x = xbound2;
  }

  public Object clone()
  {
    return new IntVect(y, x);
  }
  
  public double distance(FloatVect v)
  {
    // Mixed int and float subtraction, so the result is computed in float, the type of
    // FloatVect's fields.
    return Math.sqrt((y - v.y)*(y - v.y) + (x - v.x)*(x - v.x));
  }

  public double distance(IntVect v)
  {
    return Math.sqrt((y - v.y)*(y - v.y) + (x - v.x)*(x - v.x));
  }

  public boolean equals(IntVect v)
  {
    return y == v.y && x == v.x;
  }

  /**
   * Both coordinates must be strictly greater, so (2,1) is not greater than (1,1).
   */
  public boolean greaterThan(IntVect v)
  {
    return y > v.y && x > v.x;
  }

  /**
   * Integer division truncates, so halfway between y 1 and y 4 is 2.
   */
  public IntVect halfWay(IntVect v)
  {
    return new IntVect((y + v.y)/2, (x + v.x)/2);
  }

  public boolean isContainedIn(IntRect rect)
  {
    return (x >= rect.xpos && y >= rect.ypos && x < rect.xpos + rect.xsiz && y < rect.ypos + rect.ysiz);
  }

  /**
   * Negates in place and returns this, so the call can be chained.
   */
  public IntVect minus()
  {
    y = -y; x = -x;
    return this;
  }
  
  public void minus(IntVect vect)
  {
    y -= vect.y; x -= vect.x;
  }
  
  /**
   * Moves from this point along the direction to point by the given distance; scale is distance
   * over the full length.
   */
  public FloatVect onWayTo(IntVect point, double distance)
  {
    int dy = point.y - y, dx = point.x - x;
    double scale = distance/Math.sqrt(dy*dy + dx*dx);
    return new FloatVect(y + scale*dy, x + scale*dx);
  }

  /**
   * A horizontal or vertical line is handled directly to avoid dividing by a zero slope. The
   * general form matches the usual t*(dy,dx) projection: this (1,0) on the line through (0,0) and
   * (1,1) gives (0.5,0.5).
   */
  public FloatVect project(IntVect p1, IntVect p2)
  {
    int dy = p2.y - p1.y, dx = p2.x - p1.x;
    if(dy == 0) return new FloatVect(p1.y, x);
    if(dx == 0) return new FloatVect(y, p1.x);
    // orthogonal projection of this point onto the line through p1 and p2
    double tg = ((double)dy)/((double)dx);
    double y0 = (( (y - p1.y)*tg + x - p1.x))/(tg + 1.0/tg);
    double x0 = (((y - p1.y) + (x - p1.x)/tg))/(tg + 1.0/tg);
    return new FloatVect(p1.y + y0, p1.x + x0);
  }

  /**
   * Adds .5 then truncates toward zero, so 2.6 becomes 3 and 2.4 becomes 2.
   */
  public void scale(double yscale, double xscale)
  {
    y = (int)(y*yscale + .5);
    x = (int)(x*xscale + .5);
  }

  public void set(int ypos, int xpos)
  {
    this.y = ypos;
    this.x = xpos;
  }

  public void set(IntVect v)
  {
    this.y = v.y;
    this.x = v.x;
  }

  /**
   * Distance from this point to its projection divided by the distance from p1 to that projection,
   * that is, the tangent of the angle at p1.
   */
  public double tg(IntVect p1, IntVect p2)
  {
    FloatVect proj = project(p1, p2);
    return distance(proj)/p1.distance(proj);
  }

  public FloatVect toFloatVect()
  {
    return new FloatVect(y, x);
  }

  public String toString()
  {
    return new String(new StringBuffer("(").append(y).append(",")
      .append(x).append(")").toString());
  }

  public void translate(int y, int x)
  {
    this.y += y;
    this.x += x;
  }

  public void translate(IntVect v)
  {
    this.y += v.y;
    this.x += v.x;
  }
  
  /**
   * Returns the point at the given distance from this, perpendicular to the direction toward p1.
   * The offset is (-dx, dy) scaled to distance when p1.x > x; unprojectR gives the opposite side.
   */
  public FloatVect unprojectL(IntVect p1, double distance)
  {
    double tg;
    int dy = p1.y - y, dx = p1.x - x;
    // These branches agree with the general formula: p1 at (0,5) gives (-d,0), and p1 at (5,0)
    // gives (0,d).
    if(dy == 0)
    {
      return new FloatVect(y + ((p1.x < x)? distance: -distance), x);
    }
    else if(dx == 0)
    {
      return new FloatVect(y, x + ((p1.y > y)? distance: -distance));
    }
    else
    {
      tg = ((double)dy)/((double)dx);
      // r is distance*|dx|/length, so r*tg equals distance*|dy|/length with the sign of dy/dx.
      double r = distance/Math.sqrt(tg*tg + 1.0);
      if(p1.x > x)
        return new FloatVect(y - r, x + r*tg);
      else 
        return new FloatVect(y + r, x - r*tg); 
    }
  }
  
  public FloatVect unprojectR(IntVect p1, double distance)
  {
    double tg;
    int dy = p1.y - y, dx = p1.x - x;
    if(dy == 0)
    {
      return new FloatVect(y + ((p1.x > x)? distance: -distance), x);
    }
    else if(dx == 0)
    {
      return new FloatVect(y, x + ((p1.y < y)? distance: -distance));
    }
    else
    {
      tg = ((double)dy)/((double)dx);
      double r = distance/Math.sqrt(tg*tg + 1.0);
      if(p1.x > x)
        return new FloatVect(y + r, x - r*tg);
      else 
        return new FloatVect(y - r, x + r*tg); 
    }
  }

}
