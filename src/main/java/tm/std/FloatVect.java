/*
 * Holds a 2D point or vector of floats with y stored and passed first and x second; every
 * constructor and set takes (y, x). The geometric helpers treat lines as y = m*x + n and return
 * new instances, while minus, translate and set change this one in place.
 */
package tm.std;

public class FloatVect {
	public static final String CL = "FloatVect";
	public float y,x;

	public FloatVect () {
		y = 0.0f; x = 0.0f;
	}
	
	public FloatVect (double new_y, double new_x) {
	    y = (float)new_y;
	    x = (float)new_x;
	}
		
	public FloatVect (float new_y, float new_x) {
	    y = new_y;
	    x = new_x;
	}
		
	public FloatVect (int new_y, int new_x) {
	    y = (float)new_y;
	    x = (float)new_x;
	}
		
	public FloatVect (FloatVect v) {
		y = v.y;
		x = v.x;
	}
		
	public FloatVect (IntVect v) {
		y = (float)v.y;
		x = (float)v.x;
	}
		
	public Object clone() {
	    return new FloatVect(y,x);
	}
	
	public boolean equals(FloatVect v) {
	    return ((y == v.y) && (x == v.x));
	}
	
	public boolean greaterThan(FloatVect v) {
	    return ((y > v.y) && (x > v.x));
	}

	/**
	  Intersection of the line through a1 and a2 with the line through
	  b1 and b2, or null if the lines are parallel.
	*/
	public static FloatVect intersect (FloatVect a1, FloatVect a2, 
					       FloatVect b1, FloatVect b2) {
		// Each line is written as y = m*x + n, and a vertical one gives its x directly. Example: a
		// through (0,0),(1,1) and b through (y 0,x 1),(y 1,x 0) give m1 1, m2 -1, n1 0, n2 1, so x
		// = 0.5 and y = 0.5.
		double m1,n1,m2,n2,m,n;

		if (a2.x == a1.x) {
			if (b2.x == b1.x) return null;
			m2 = (b2.y - b1.y)/(b2.x - b1.x);
			n2 = b1.y - m2*b1.x;
			m = a1.x;
			n = m2*m + n2;
		}
		else
		if (b2.x == b1.x) {
			m1 = (a2.y - a1.y)/(a2.x - a1.x);
			n1 = a1.y - m1*a1.x;
			m = b1.x;
			n = m1*m + n1;
		}
                else {
			m1 = (a2.y - a1.y)/(a2.x - a1.x);
			m2 = (b2.y - b1.y)/(b2.x - b1.x);
                	if (m1 == m2) return null;
                	n1 = a1.y - m1*a1.x; 
                	n2 = b1.y - m2*b1.x;
                	m = (n2 - n1)/(m1 - m2);
                	n = m1*m + n1;
		}
		// Here m holds the x and n the y of the crossing, hence the (n, m) order.
		return (new FloatVect(n,m));
	}
	
	public void minus() {
	    y = -y;
	    x = -x;
	}

	public void minus(FloatVect v) {
	    y -= v.y;
	    x -= v.x;
	}
	
	/**
	 * Scales the difference so the result lies dist from this point toward dest; dest must differ
	 * from this point, or len is zero.
	 */
	public FloatVect onWayTo (FloatVect dest,double dist) {
	    double dy = dest.y - y;
	    double dx = dest.x - x;
	    double len = Math.sqrt(dy*dy + dx*dx);
	    len = dist/len;
		return new FloatVect(y + len*dy,x + len*dx);
	}
	
	/**
	 * Returns the foot of the perpendicular from this point onto the line through a1 and a2;
	 * horizontal and vertical lines are handled before the slope m is formed. Example: line y = x
	 * and point (y 0, x 2) give m 1 and (1, 1).
	 */
	public FloatVect project (FloatVect a1, FloatVect a2) {
	    double p = a2.y - a1.y;
	    double q = a2.x - a1.x;
	    double m;
		if (p == 0.0)
			return new FloatVect(a1.y,x);
		else 
		if (q == 0.0)
			return new FloatVect(y,a1.x);
		else {
			m = p/q;
	    	return new FloatVect(
			a1.y + (((y - a1.y)*m + (x - a1.x))/(m + 1.0/m)),
			a1.x + ((y - a1.y + (x - a1.x)/m)/(m + 1.0/m)));
		}
	}
	
	public FloatVect reflect (FloatVect vect) {
	    // Mirrors this point through vect, giving 2*vect minus this.
	    return new FloatVect(vect.y + vect.y - y, 
				vect.x + vect.x - x);
	}
	
	public FloatVect reflect (FloatVect a1, FloatVect a2) {
		return reflect(project(a1,a2));
	}
	
	public void set(float f1, float f2) {
	    y = f1;
	    x = f2;
	}
	
	public void set(int f1, int f2) {
	    y = (float)f1;
	    x = (float)f2;
	}
	
	public void set(FloatVect v) {
		y = v.y;
		x = v.x;
	}
		
	public IntVect toIntVect() {
	    // Rounds each component half away from zero, so 2.5 becomes 3 and -2.5 becomes -3.
	    return new IntVect((y > 0.0f)?(int)(y + 0.5):(int)(y - 0.5),
						   (x > 0.0f)?(int)(x + 0.5):(int)(x - 0.5));
	}
		
	public String toString() {
	    return new String("(" + y + "," + x + ")");
	}

	public void translate(FloatVect v) {
	    y += v.y;
	    x += v.x;
	}
	
	/**
	 * Returns this point moved deltaN perpendicular to the heading toward dest; with the unit
	 * heading (uy, ux), the offset is deltaN times (-ux, uy).
	 */
	public FloatVect unprojectL (FloatVect dest, double deltaN) {
		double d1;
		double m;
		double dy = dest.y - y;
		double dx = dest.x - x;
		if (dy == 0.0) {
			return new FloatVect(	y + ((dest.x<x)?deltaN:-deltaN),
									x);
		}
		else
		if (dx == 0.0) {
			return new FloatVect(	y,
									x + ((dest.y>y)?deltaN:-deltaN));
		}
		else {
			// Example: this (0,0), dest (y 3, x 4) and deltaN 5 give m 0.75, d1 4 and the result
			// (-4, 3).
			m = dy/dx;
			d1 = deltaN/Math.sqrt(m*m+1.0);
			if (dest.x>x)
			return new FloatVect(	y - d1,
								x + d1*m );
			else
			return new FloatVect(	y + d1,
								x - d1*m );
		}
	}
	
	/**
	 * Same as unprojectL but on the other side, with the offset deltaN times (ux, -uy).
	 */
	public FloatVect unprojectR (FloatVect dest, double deltaN) {
		double d1;
		double m;
		double dy = dest.y - y;
		double dx = dest.x - x;
		if (dy == 0.0) {
			return new FloatVect(	y + ((dest.x>x)?deltaN:-deltaN),
									x);
		}
		else
		if (dx == 0.0) {
			return new FloatVect(	y,
									x + ((dest.y<y)?deltaN:-deltaN));
		}
		else {
			m = dy/dx;
			d1 = deltaN/Math.sqrt(m*m+1.0);
			if (dest.x>x)
			return new FloatVect(	y + d1,
								x - d1*m );
			else
			return new FloatVect(	y - d1,
								x + d1*m );
		}
	}

}
