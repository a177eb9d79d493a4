package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.FloatVect;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

/**
 * WbdArrow is the arrow component, part of the set of the WBD entities.
 * <p>
 * A Wbd arrow looks like a line with headers.  
 * The overall shape of the arrow is made of two straight lines
 * joined to the tails of the beg and end headers.
 * </p>
 */    
public class WbdArrow extends WbdComponent
{
    private static final String CL = "WbdArrow";
    
    // graphic settings 
    Color fillColor = DEFAULT_FILLCOLOR;
    Color lineColor = DEFAULT_LINECOLOR;
    int lineWidth = DEFAULT_LINEWIDTH;

/**
 * Empty header style
 */
    public static final int EMPTY = 0;
/**
 * Open triangle header
 */
    public static final int ARROW = 1;
/**
 * Oval header
 */
    public static final int OVAL = 2;
/**
 * Diamond
 */
    public static final int DIAMOND = 3;
/**
 * Stealth warplane like header
 */
    public static final int STEALTH = 4;
    
    // header settings 
    int begHeadStyle = EMPTY;
    int endHeadStyle = EMPTY;
    double begHeadWidthFactor = 3.0;
    double begHeadLengthFactor = 2.0;
    double endHeadWidthFactor = 3.0;
    double endHeadLengthFactor = 2.0;
    
    // geometry settings
    protected IntVect beg = new IntVect();
    protected IntVect end = new IntVect();

    private IntVect currentPoint = null;

    /**
     * npoints is overwritten by makePoints. Its value bounds the loops over xpoints and ypoints.
     */
    private int npoints = 10;
    /**
     * The size 10 is the vertex count of the BOTH layout built in makePoints.
     */
    private int[] xpoints = new int[npoints];
    private int[] ypoints = new int[npoints];
/**
 * A mask for direction of head polygons computation.
 */
    public static final int NONE = 0;     // 0b00 = 0
    public static final int BEGO = 1;     // 0b01 = 1
    public static final int ENDO = 2;     // 0b10 = 2
    public static final int BOTH = 3;     // 0b11 = 3

    private int begHeadWidth;
    private int begHeadLength;
    private int endHeadWidth;
    private int endHeadLength;
    
    /**
     * This is valid only while begHeadStyle is OVAL. Other code reads it only under that check.
     */
    private IntVect beg2; // control point for beg head Oval
    private IntVect end2; // control point for end head Oval


	public Object clone()
	{
	    WbdArrow arr = new WbdArrow();
        arr.set(this);
        arr.lineColor = this.lineColor;
        arr.lineWidth = this.lineWidth;
        arr.hasSizeLocked = this.hasSizeLocked;

        arr.beg = new IntVect(this.beg);
        arr.end = new IntVect(this.end);
        // setStyle comes last because it reboxes using the beg, end and lineWidth copied above.
        arr.setStyle(this.begHeadStyle, this.begHeadWidthFactor, this.begHeadLengthFactor, this.endHeadStyle, this.endHeadWidthFactor, this.endHeadLengthFactor);
 	    return arr;
	}
	
	private IntRect getBoundingBox()
	{
		// Point 0 seeds all four extremes. This is why the loop can use else-if for each axis.
		int top = ypoints[0];
		int bottom = top;
		int left = xpoints[0];
		int right = left;
		
		// main points
		for (int i = 1; i < npoints; i++)
		{
			if (ypoints[i] > bottom) {
				bottom = ypoints[i];
			} else if (ypoints[i] < top) {
				top = ypoints[i];
			}

			if (xpoints[i] > right) {
				right = xpoints[i];
			} else if (xpoints[i] < left) {
				left = xpoints[i];
			}
		}
		
		// beg oval
		int r = begHeadWidth/2;
		if (begHeadStyle == OVAL)
		{
    		if ( (beg2.y+r) > bottom )
    		{
    			bottom = (beg2.y+r);
    		}
    		if ( (beg2.y-r) < top )
    		{
    		    top = (beg2.y-r);
    		}
    
    		if ( (beg2.x+r) > right )
    		{
    			right = (beg2.x+r);
    		}
    		if ( (beg2.x-r) < left )
    		{
    			left = (beg2.x-r);
    		}		    
		}
		
		// end oval
		r = endHeadWidth/2;
		if (endHeadStyle == OVAL)
		{
		    if ( (end2.y+r) > bottom )
    		{
    			bottom = (end2.y+r);
    		}
    		if ( (end2.y-r) < top )
    		{
    		    top = (end2.y-r);
    		}
    
    		if ( (end2.x+r) > right )
    		{
    			right = (end2.x+r);
    		}
    		if ( (end2.x-r) < left )
    		{
    			left = (end2.x-r);
    		}
		}
		
		// IntRect is built as (y, x, ysiz, xsiz). The +1 makes the size inclusive, so the points 0
		// and 9 span 10.
		return new IntRect(top, left, bottom-top+1, right-left+1);
	}

/** 
 *Returns the property panel object. 
 *@return The pro.PropertyPanel instance for editing object properties
 */
	public PropertyPanel getPropertyPanel()
	{
		return new WbdArrowPropertyPanel();
	}

/**
 * Writes object state update.
 * <p>
 * Writes object state update to a data output stream.
 *
 * @param type The type of data 
 * to be restored with updateState()
 * @param out The output raw data stream to write into.
 *
 * @exception IOException If something goes wrong with writing to out.
 * @see #updateState(int, DataInputStream)
 */
/*
State update records:
 UPDATE_ALL (full state): ypos, xpos, beg, end, lineWidth, lineColor,
    beg head style, width factor, length factor,
    end head style, width factor, length factor, hasSizeLocked
 UPDATE_POS (move): ypos, xpos
 UPDATE_SIZ (bounds): ypos, xpos, beg, end
 UPDATE_SIZE_LOCKED (size lock): hasSizeLocked
 UPDATE_LINE_COLOR (recolor): lineColor
 UPDATE_LINE_WIDTH (reweight): lineWidth
*/
    public void getStateUpdate(int type, DataOutputStream out) throws IOException
    {
        // Each case must write fields in exactly the order updateState reads them for the same
        // type. An unknown type writes nothing.
        switch (type)
        {
        case UPDATE_POS:
                // Positions and widths are written as 16-bit shorts, so values outside
                // -32768..32767 wrap.
                out.writeShort(ypos);
                out.writeShort(xpos);
            break;

        case UPDATE_SIZ:
                out.writeShort(ypos);
                out.writeShort(xpos);
                BinarySerializer.writeIntVect(beg, out);
                BinarySerializer.writeIntVect(end, out);
            break;

        case UPDATE_SIZE_LOCKED:
                out.writeBoolean(this.hasSizeLocked);
            break;

        case UPDATE_LINE_WIDTH:
                out.writeShort(lineWidth);
            break;

        case UPDATE_LINE_COLOR:
                BinarySerializer.writeColor(lineColor, out);
            break;

        case UPDATE_ALL:
                out.writeShort(this.ypos);
                out.writeShort(this.xpos);

                BinarySerializer.writeIntVect(beg, out);
                BinarySerializer.writeIntVect(end, out);

                out.writeShort(this.lineWidth);
                BinarySerializer.writeColor(this.lineColor, out);
                
                out.writeByte(this.begHeadStyle);
                // The factors are narrowed to float here and read back as float, so the restored
                // double may differ in low digits.
                out.writeFloat((float) this.begHeadWidthFactor);
                out.writeFloat((float) this.begHeadLengthFactor);
                out.writeByte(this.endHeadStyle);
                out.writeFloat((float) this.endHeadWidthFactor);
                out.writeFloat((float) this.endHeadLengthFactor);

                out.writeBoolean(this.hasSizeLocked);
            break;
        }
    } 

/**
 * Handles creation events.
 * <p>
 * This implementable is called from the parent container 
 * during creation of the enlisted components.
 * It should process these events as needed
 * (what events are handled is of concrete component&#39;s 
 * choice). 
 *
 * @param evt AWT Event
 * @return true if this component should not receive creation events anymore.
 */
	public boolean handleCreateEvent(Event evt)
	{
		if (evt.id == Event.MOUSE_DOWN)
		{
			// The press point becomes the component position, and dragging then moves end.
			translate(evt.y, evt.x);
			currentPoint = end;
		}
		else if (evt.id == Event.MOUSE_DRAG)
		{
			end.set(evt.y, evt.x);
			rebox();
		}	
		else if (evt.id == Event.MOUSE_UP)
		{
			// Returning true on release ends delivery of creation events to this component.
			return true;
		}
		return false;
	}

    /**
     * Handles edition events.
     * <p>
     * This implementable is called from the parent container
     * while the object is being edited.   
     *
     * @param evt AWT Event
     * @return true if event was handled by the implementable
     * false if event must be forwarded for further handling
     */
	public boolean handleEditEvent(Event evt)
	{
		if (evt.id == Event.MOUSE_DOWN)
		{	    
		    // Events give y before x, matching IntVect's (y, x) order used throughout.
		    IntVect pt = new IntVect(evt.y, evt.x);
			if (isOverSelection(pt, beg))
			{
				// currentPoint aliases beg or end, so setting it on drag moves that endpoint
				// directly.
				currentPoint = beg;
			}
			else if (isOverSelection(pt, end))
			{
				currentPoint = end;
			}
			else
			{
				currentPoint = null;
			}
			
			// repaint both points so that the one
			// which has just been un-selected is redrawn
			repaintSelected(beg);
			// Both points are repainted so the endpoint that has just been deselected loses its
			// highlight.
			repaintSelected(end);
	
			postMessage(); // With this there will be new selection painted!
			
			return true;
		}
		else if (evt.id == Event.MOUSE_DRAG)
		{
		    if (currentPoint != null)
		    {	      
				currentPoint.set(evt.y, evt.x);
				rebox();
	
				postMessage();
		    }
			return true;
		}
		else if (evt.id == Event.MOUSE_UP)
		{
            // On release a bounds record (UPDATE_SIZ) is posted with the final position and endpoints.
            postUpdate(UPDATE_SIZ);
			return true;
		}
        else if (super.handleEditEvent(evt))
	    {
			return true;
		}
		return false;
	}
	
	public static String headStyleToString(int hst)
	{
		switch (hst)
		{
			// Unknown codes give "Undefined" rather than failing. parseStyle of that text yields
			// EMPTY.
			case ARROW : return "Arrow";
			case EMPTY : return "Empty";
			case OVAL  : return "Oval";
			case DIAMOND : return "Diamond";
			case STEALTH : return "Stealth";
		}
		return "Undefined";
	}

    private void makePoints()
    {
        // Head sizes are lineWidth times the factors, truncated to int. For example, lineWidth 4
        // with width factor 3.0 gives width 12, and length factor 2.0 then gives length 24.
        begHeadWidth = (int) (lineWidth * begHeadWidthFactor);
        begHeadLength = (int) (begHeadWidth * begHeadLengthFactor);
        endHeadWidth = (int) (lineWidth * endHeadWidthFactor);
        endHeadLength = (int) (endHeadWidth * endHeadLengthFactor);
        
    	double r = (double)begHeadWidth / 2.0;
    	double w = lineWidth / 2.0;
    	
    	FloatVect f_beg = beg.toFloatVect();
    	FloatVect f_end = end.toFloatVect();
    	
    	IntVect beg1 = null; // wing A
    	// This local beg2 is a wing point and shadows the field beg2. Only the OVAL case writes
    	// the field, through this.beg2, where it holds the oval centre.
    	IntVect beg2 = null; // wing B
    	
    	IntVect beg3 = null; // side A
    	IntVect beg4 = null; // side B
    	
    	IntVect end1 = null; //  wing A
    	// This local end2 shadows the field end2 in the same way as beg2 does.
    	IntVect end2 = null; // wing B
    	
    	IntVect end3 = null; // side A
    	IntVect end4 = null; // side B
    	    	
       	switch (begHeadStyle)
    	{
    	case EMPTY: 
    	    {
    	    	FloatVect f3 = f_beg.unprojectL(f_end, w);
    	    	beg3 = f3.toIntVect();
    	    	beg4 = f3.reflect(f_beg).toIntVect();    	    	
    	    	
                break;
            }    	        
    	case OVAL :
    	    {
        	    // begHeadWidth / 2 is integer division, so an odd width of 13 places the centre 6
        	    // units along the line.
        	    FloatVect f0 = f_beg.onWayTo(f_end, begHeadWidth / 2);
    			this.beg2 = f0.toIntVect();

    	    	FloatVect f3 = f0.unprojectL(f_end, w);
    	    	beg3 = f3.toIntVect();
    	    	beg4 = f3.reflect(f0).toIntVect();
    	    	break;
    	    }
    	case ARROW:
    	    {
        		FloatVect f0 = f_beg.onWayTo(f_end, begHeadLength);
    			
    			FloatVect f1 = f0.unprojectL(f_end, r);
    			beg1 = f1.toIntVect();
    	    	beg2 = f1.reflect(f0).toIntVect();
    	    	
    	    	FloatVect f3 = f0.unprojectL(f_end, w);
    	    	beg3 = f3.toIntVect();
    	    	beg4 = f3.reflect(f0).toIntVect();
    	        break;
            }
    	case DIAMOND:
    	    {
        		// The diamond's widest point is at half the head length, and its rear tip is at
        		// the full length.
        		FloatVect f0 = f_beg.onWayTo(f_end, 0.5 * begHeadLength);
        		FloatVect f1 = f_beg.onWayTo(f_end, begHeadLength);

        		FloatVect f2 = f0.unprojectL(f_end, r);
        		beg1 = f2.toIntVect();
        		beg2 = f2.reflect(f0).toIntVect();
        		
        		// The polygon side point is where the line from wing f2 to rear point f1 crosses
        		// the shaft edge at half the line width from the axis.
        		FloatVect f3 = FloatVect.intersect(f2, f1, f_beg.unprojectL(f_end, w), f_end.unprojectR(f_beg, w));
        		beg3 = f3.toIntVect();
        		beg4 = f3.reflect(f_beg, f_end).toIntVect();
    	        break;
            }    	
    	case STEALTH:
    	    {
        		FloatVect f0 = f_beg.onWayTo(f_end, begHeadLength);
        		// The stealth notch sits at 0.67 of the head length. This gives the swept-back
        		// tail, unlike the diamond's 0.5.
        		FloatVect f1 = f_beg.onWayTo(f_end, 0.67 * begHeadLength);

        		FloatVect f2 = f0.unprojectL(f_end, r);
        		beg1 = f2.toIntVect();
        		beg2 = f2.reflect(f0).toIntVect();
        		
        		FloatVect f3 = FloatVect.intersect(f2, f1, f_beg.unprojectL(f_end, w), f_end.unprojectR(f_beg, w));
        		beg3 = f3.toIntVect();
        		beg4 = f3.reflect(f_beg, f_end).toIntVect();
    	        break;
            }    	
    	}         
		// end stuff: sequentially, like beg
    	
    	r = (double)endHeadWidth / 2.0;
    	
       	switch (endHeadStyle)
    	{
    	case EMPTY: 
    	    {
				FloatVect f3 = f_end.unprojectL(f_beg, w);
				end3 = f3.toIntVect();
				end4 = f3.reflect(f_end).toIntVect();    	    	
    	    	
                break;
            }    	        
    	case OVAL :
    	    {
        	    FloatVect f0 = f_end.onWayTo(f_beg, endHeadWidth / 2);
    			this.end2 = f0.toIntVect();

    	    	FloatVect f3 = f0.unprojectL(f_beg, w);
    	    	end3 = f3.toIntVect();
    	    	end4 = f3.reflect(f0).toIntVect();
    	        break;
    	    }
    	case ARROW:
    	    {
        		FloatVect f0 = f_end.onWayTo(f_beg, endHeadLength);
    			
    			FloatVect f1 = f0.unprojectL(f_beg, r);
    			end1 = f1.toIntVect();

    	    	end2 = f1.reflect(f0).toIntVect();
    	    	
    	    	FloatVect f3 = f0.unprojectL(f_beg, w);
    	    	end3 = f3.toIntVect();
    	    	end4 = f3.reflect(f0).toIntVect();
    	        break;
            }    	        
    	case DIAMOND:
    	    {
        		FloatVect f0 = f_end.onWayTo(f_beg, 0.5 * endHeadLength);
        		FloatVect f1 = f_end.onWayTo(f_beg, endHeadLength);

        		FloatVect f2 = f0.unprojectL(f_beg, r);
        		end1 = f2.toIntVect();
        		end2 = f2.reflect(f0).toIntVect();
        		
        		// The shaft edges are swapped here compared with the beg head, because the
        		// direction is reversed.
        		FloatVect f3 = FloatVect.intersect(f2, f1, f_beg.unprojectR(f_end, w), f_end.unprojectL(f_beg, w));
        		end3 = f3.toIntVect();
        		end4 = f3.reflect(f_beg, f_end).toIntVect();
    	        break;
            }    	        
    	case STEALTH:
    	    {
        		FloatVect f0 = f_end.onWayTo(f_beg, endHeadLength);
        		FloatVect f1 = f_end.onWayTo(f_beg, 0.67 * endHeadLength);

        		FloatVect f2 = f0.unprojectL(f_beg, r);
        		end1 = f2.toIntVect();
        		end2 = f2.reflect(f0).toIntVect();
        		
        		FloatVect f3 = FloatVect.intersect(f2, f1, f_beg.unprojectR(f_end, w), f_end.unprojectL(f_beg, w));
        		end3 = f3.toIntVect();
        		end4 = f3.reflect(f_beg, f_end).toIntVect();
    	        break;
            }    	        
    	}         
    	
    	int idx = 0;
    	// OVAL and EMPTY heads add no vertices to the polygon. OVAL is filled separately in paint,
    	// so only the other styles set a mask bit.
    	if (begHeadStyle != OVAL && begHeadStyle != EMPTY)
    	{
    		idx |= BEGO;
    	}
    	if (endHeadStyle != OVAL  && endHeadStyle != EMPTY)
    	{
    		idx |= ENDO;
    	}
    	
        // The vertex counts are 4, 7, 7 or 10. The arrays hold 10 entries, so BOTH fills them
        // exactly and any added vertex needs larger arrays.
        switch (idx)
    	{
    	case NONE:
    	    // two parallel lines only
    		npoints = 4;
    		xpoints[0] = beg3.x;
    		ypoints[0] = beg3.y;  
    		xpoints[1] = beg4.x;
    		ypoints[1] = beg4.y;
    		xpoints[2] = end3.x;
    		ypoints[2] = end3.y;
    		xpoints[3] = end4.x;
    		ypoints[3] = end4.y;  
        	break;
    	case BEGO:
    	    // beg head + parallel lines
    		npoints = 7;
	
    		// Vertices go side A, wing A, tip, wing B, side B, so the outline stays a simple
    		// closed polygon around the head.
    		xpoints[0] = beg3.x;
    		ypoints[0] = beg3.y;
    		xpoints[1] = beg1.x;
    		ypoints[1] = beg1.y;
    		xpoints[2] = beg.x;
    		ypoints[2] = beg.y;
    		xpoints[3] = beg2.x;
    		ypoints[3] = beg2.y;
    		xpoints[4] = beg4.x;
    		ypoints[4] = beg4.y;
    		
    		xpoints[5] = end3.x;
    		ypoints[5] = end3.y;
    		xpoints[6] = end4.x;
    		ypoints[6] = end4.y;
    		
        	break;
    	case ENDO:
    	    // parallel lines + end head
			npoints = 7;
           
        	xpoints[0] = beg3.x;
    		ypoints[0] = beg3.y;
			xpoints[1] = beg4.x;
    		ypoints[1] = beg4.y;
    		
			xpoints[2] = end3.x;
    		ypoints[2] = end3.y;
    		xpoints[3] = end1.x;
    		ypoints[3] = end1.y;
    		xpoints[4] = end.x;
    		ypoints[4] = end.y;
    		xpoints[5] = end2.x;
    		ypoints[5] = end2.y;
    		
    		xpoints[6] = end4.x;
    		ypoints[6] = end4.y;
    		
    		
        	break;
    	case BOTH:
		    // beg head + parallel lines + end head
			npoints = 10;
        	xpoints[0] = beg3.x;
    		ypoints[0] = beg3.y;
    		xpoints[1] = beg1.x;
    		ypoints[1] = beg1.y;
    		xpoints[2] = beg.x;
    		ypoints[2] = beg.y;
    		xpoints[3] = beg2.x;
    		ypoints[3] = beg2.y;
    		xpoints[4] = beg4.x;
    		ypoints[4] = beg4.y;
    		
    		
    		xpoints[5] = end3.x;
    		ypoints[5] = end3.y;
    		
    		xpoints[6] = end1.x;
    		ypoints[6] = end1.y;
    		xpoints[7] = end.x;
    		ypoints[7] = end.y;
    		xpoints[8] = end2.x;
    		ypoints[8] = end2.y;
    		
    		xpoints[9] = end4.x;
    		ypoints[9] = end4.y;
    		
    		
        	break;
    	}
    }	  
    
    public void paint(Graphics g)
    {
        if (lineColor != null)
		{
		    g.setColor(lineColor);

            // A width of 1 draws only the axis and ignores both heads and the polygon.
            if (lineWidth == 1)
            {
         		g.drawLine(beg.x, beg.y, end.x, end.y);
            }
            else
            {
               	g.fillPolygon(xpoints, ypoints, npoints);
               	// Oval heads are not part of the polygon and are filled as circles of diameter
               	// head width around beg2 or end2.
               	if (begHeadStyle == OVAL)
               	{
               	    g.fillOval(beg2.x - begHeadWidth/2, beg2.y - begHeadWidth/2, begHeadWidth, begHeadWidth);
               	}
               	if (endHeadStyle == OVAL)
               	{
               	    g.fillOval(end2.x - endHeadWidth/2, end2.y - endHeadWidth/2, endHeadWidth, endHeadWidth);
               	}
            }
		}   

        if (isEdited)
		{
            paintEditionPoint(beg, g);        
            paintEditionPoint(end, g);

			if (currentPoint != null)
			{
	            paintSelectedEditionPoint(currentPoint, g);
			}
        }           
	}
	
	public static int parseStyle(String stl)
	{
	    // Only the first letter counts, in any case. For example "stealth" or "S" gives STEALTH.
	    // An empty or unknown string gives EMPTY, and null throws on toUpperCase.
	    stl = stl.toUpperCase();
	    	    
	    if (stl.startsWith("E"))
	    {
	        return EMPTY;
	    }
	    
	    if (stl.startsWith("A"))
	    {
	        return ARROW;
	    }

	    if (stl.startsWith("O"))
	    {
	        return OVAL;
	    }

	    if (stl.startsWith("D"))
	    {
	        return DIAMOND;
	    }

	    if (stl.startsWith("S"))
	    {
	        return STEALTH;
	    }
	        	    	    
	    return EMPTY;	
	}
	
    public void print(PrintStream out, int indent) throws IOException
    {
		// The order here must match unprint exactly. ypos and xpos are not printed.
		TextualSerializer.printInt     (this.lineWidth, out);
		TextualSerializer.printColor   (this.lineColor, out);
		TextualSerializer.printBoolean (this.hasSizeLocked, out);
		TextualSerializer.printIntVect (this.beg, out);
		TextualSerializer.printIntVect (this.end, out);	
		TextualSerializer.printInt     (this.begHeadStyle, out);
		TextualSerializer.printFloat   (this.begHeadWidthFactor, 1, out);
		TextualSerializer.printFloat   (this.begHeadLengthFactor, 1, out);
		TextualSerializer.printInt     (this.endHeadStyle, out);
		TextualSerializer.printFloat   (this.endHeadWidthFactor, 1, out);
		TextualSerializer.printFloat   (this.endHeadLengthFactor, 1, out);
	}
	
  	void rebox()
  	{
    	makePoints();
    	// makePoints must run before getBoundingBox, because the box is measured from the polygon
    	// and oval centres it computes.
    	IntRect r = getBoundingBox();
    
    	// The box is first applied as the component's size and position, and then every point is
    	// shifted by its negative. This keeps the geometry relative to the component origin. For
    	// example, a box at (5,8) moves the component by (5,8) and the points by (-5,-8).
    	setSiz(r.ysiz, r.xsiz);
    	translate(r.ypos, r.xpos);
    	// Without this shift, the points would still hold the old offset and be drawn displaced by
    	// the box origin.
    	translateAll(-r.ypos, -r.xpos);
  	}

    /**
     * Resizes the object internally.
     * Changes siz and points of the object as needed.
     * Does not report updates to parent.
     *
     * @param prevYSiz The previous y-size
     * @param prevXSiz The previous x-size
     * @param ySiz The new y-size
     * @param xSiz The new x-size
     */
    public void resizeInternally(int prevYSiz, int prevXSiz, int ySiz, int xSiz)
    {
	   	// A previous size of 0 makes the float ratio infinite or NaN, which then scales beg and
	   	// end.
	   	float ky = (float)ySiz/(float)prevYSiz;
	   	float kx = (float)xSiz/(float)prevXSiz;
	   	
	   	beg.scale(ky,kx);
	   	end.scale(ky,kx);
	   	
	   	// Scaling moves only beg and end, and rebox rebuilds the head polygon from them at the
	   	// unchanged line width.
	   	rebox();
	}

	public void setStyle
 	(
 	    int begHeadStyle,
 	    double begHeadWidthFactor,
 	    double begHeadLengthFactor,
 	    
 	    int endHeadStyle,
 	    double endHeadWidthFactor,
 	    double endHeadLengthFactor
 	)
	{
	    this.begHeadStyle = begHeadStyle;
	    this.begHeadWidthFactor = begHeadWidthFactor;
	    if (this.begHeadStyle == OVAL)
	    {
        	// Fixing the length factor at 1.0 makes an oval head's length equal to its width,
        	// which is the diameter.
        	this.begHeadLengthFactor = 1.0; // for Oval fix length factor
	    }
	    else
	    {
	        this.begHeadLengthFactor = begHeadLengthFactor;
	    }
	    this.endHeadStyle = endHeadStyle;
	    this.endHeadWidthFactor = endHeadWidthFactor;
	    if (this.endHeadStyle == OVAL)
	    {
        	this.endHeadLengthFactor = 1.0; // for Oval fix length factor
	    }
	    else
	    {
  	        this.endHeadLengthFactor = endHeadLengthFactor;
	    }

	    // setStyle reboxes straight away, so the new head sizes change the component bounds.
	    rebox();
	}

/**
 * Returns textual explanation of the object, is printable.
 */
	 public String toString()
	 {
	     if (isEdited)
	     {
		     if (currentPoint != null)
		     {
			 	// While editing, the position is shown as beg in container coordinates and the
			 	// size as end minus beg. The selected point is appended if there is one.
			 	return new StringBuffer(CL).append("(").append(ypos+beg.y).append(",").
		     	append(xpos+beg.x).append(")[").append(end.y-beg.y).append(",").
				append(end.x-beg.x).append("]: ").append(currentPoint).toString();		    
		     }
		     else
		     {
		     	return new StringBuffer(CL).append("(").append(ypos+beg.y).append(",").
		        append(xpos+beg.x).append(")[").append(end.y-beg.y).append(",").
		     	append(end.x-beg.x).append("]").toString();
		     }
		 }
		 else
		 {
		 	return new StringBuffer(CL).append(IntRect.toString(this)).toString();
		 }
	}

/**
 * Translates all points: beg, end, oval centres.
 * @param dy y-translation
 * @param dx x-translation
 */	
	private void translateAll(int dy, int dx)
	{
	    translatePoints(dy, dx);
	    beg.translate(dy, dx);
	    end.translate(dy, dx);
	    // Oval centres are moved only for OVAL heads, because for other styles they are not kept
	    // up to date.
	    if (begHeadStyle == OVAL)
	    {
	        beg2.translate(dy, dx);
	    }
	    if (endHeadStyle == OVAL)
	    {
	        end2.translate(dy, dx);
	    }
	}
/**
 * Translates all points for arrow head geometry
 * @param dy y-translation
 * @param dx x-translation
 */
    private void translatePoints(int dy, int dx)
	{
		for (int i = 0; i < npoints; i++)
		{
			ypoints[i] += dy;
			xpoints[i] += dx;
		}
	}
	
	public void unprint(InputStream in) throws IOException, ObjectFormatException, ClassNotFoundException
	{
	    this.lineWidth = TextualSerializer.unprintInt(in);
	    this.lineColor = TextualSerializer.unprintColor(in);
	    this.hasSizeLocked = TextualSerializer.unprintBoolean(in);
		
		beg = TextualSerializer.unprintIntVect(in);
		end = TextualSerializer.unprintIntVect(in);
		
		this.begHeadStyle = TextualSerializer.unprintInt(in);
		this.begHeadWidthFactor = TextualSerializer.unprintFloat(in);
		this.begHeadLengthFactor = TextualSerializer.unprintFloat(in);
		this.endHeadStyle = TextualSerializer.unprintInt(in);
		this.endHeadWidthFactor = TextualSerializer.unprintFloat(in);
		this.endHeadLengthFactor = TextualSerializer.unprintFloat(in);
		
		// The fields are read in the same order print writes them, then the geometry is rebuilt
		// from them.
		rebox();
	}
	
   /**
     * Updates parameters in current state.
     * <p>
     * Implementable is called from the parent container to update 
     * the object according to shadow data written by getStateUpdate().
     *
     * @param type The type of the state record
     * @param in The input data stream to read from
     * @exception IOException If something goes wrong with reading from in
     * @exception ObjectFormatException if format of data seems to be 
     * incorrect
     */
    public void updateState(int type, DataInputStream in) throws IOException, ObjectFormatException
 	{
        // The old bounds are captured before any change and then merged with the new ones. The
        // repaint then covers both the vacated area and the new one.
        IntRect bounds = new IntRect(this);
	    switch (type)
	    {
	    case UPDATE_POS:
	   		    this.ypos = in.readShort();
	        	this.xpos = in.readShort();
	        	bounds.sum(this);
	        break;

	    case UPDATE_SIZ:
	   		    this.ypos = in.readShort();
	        	this.xpos = in.readShort();
	        	this.beg = BinarySerializer.readIntVect(in);
	        	this.end = BinarySerializer.readIntVect(in);
	        	
	        	// rebox must follow reading beg and end, so that size and position match the new
	        	// points before the bounds are merged.
	        	rebox();
	        	bounds.sum(this);
	       break;
       
	    case UPDATE_SIZE_LOCKED:
	        this.setSizeLocked(in.readBoolean());
	        break;

	    case UPDATE_LINE_WIDTH:
	       	this.lineWidth = in.readShort();
	       	
	       	// Head sizes depend on lineWidth, so a width change alters the polygon and the bounds.
	       	rebox(); // makes points and bounding box
	       	bounds.sum(this);
	        break;

	    case UPDATE_LINE_COLOR:
	        this.lineColor = BinarySerializer.readColor(in);
	        break;

	    case UPDATE_ALL:
			this.ypos = in.readShort();
			this.xpos = in.readShort();
			
			this.beg = BinarySerializer.readIntVect(in);
			this.end = BinarySerializer.readIntVect(in);
			
			this.lineWidth = in.readShort();
			this.lineColor = BinarySerializer.readColor(in);
			
			this.begHeadStyle = in.readByte();
			this.begHeadWidthFactor =  in.readFloat(); 
			this.begHeadLengthFactor =  in.readFloat();
			
			this.endHeadStyle = in.readByte();
			this.endHeadWidthFactor = in.readFloat(); 
			this.endHeadLengthFactor =  in.readFloat();
			
			// The geometry is rebuilt before the size lock is applied, matching the order of the
			// record. hasSizeLocked is the last field written.
			rebox();
			
			this.setSizeLocked(in.readBoolean());
			bounds.sum(this);
			break;
	    }
	    // Bounds are turned into coordinates relative to this component before repainting.
	    bounds.translate(-ypos, -xpos);
	    repaintSelected(bounds);
	}
}
