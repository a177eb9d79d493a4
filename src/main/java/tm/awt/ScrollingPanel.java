/*
 * Shows one RigidCanvas in a centre panel with a vertical and a horizontal Scrollbar2, and keeps
 * the scroll offset (ypos, xpos) in step with the canvas. The offset changes when a bar is moved,
 * when a drag on the canvas passes the visible edge, when the panel is resized, or when the canvas
 * reports a size event. Each change is clamped, written to the bars and passed to canvas.scroll.
 * ysiz/xsiz hold the canvas size and pysiz/pxsiz the visible panel size. A canvas must be added
 * before bar, drag or size events arrive, since only focus checks for a missing canvas.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import tm.std.GenericEvent;
import tm.std.GenericListener;
import tm.std.IntRect;
import tm.std.IntVect;

public class ScrollingPanel extends	Container
							implements AdjustmentListener, MouseMotionListener, GenericListener {

// Constants ------------------------------------------------------------------

	private static final String	CL = "ScrollingPanel";

// Used for JDK compatibility: scrollbar maximum excludes visible amount
	public static boolean oldJava = false;

// Variables ------------------------------------------------------------------

	private int ysiz;
	private int xsiz;

	/**
	 * Visible panel size. It is set only in setBounds and stays 0 until the first layout with a
	 * changed size.
	 */
	private int pysiz		= 0;
	private int pxsiz		= 0;

	private int ypos		= 0;
	private int xpos		= 0;

	private Panel panel;
	private Scrollbar vBar;
	private Scrollbar hBar;

	private final int ins	= 0;

	protected RigidCanvas canvas = null;

// Constructors ---------------------------------------------------------------

	public ScrollingPanel () {
		this(true);
		}

	public ScrollingPanel (RigidCanvas canvas) {
		this();
		add(canvas);
		}

	public ScrollingPanel (boolean bars) {

		setLayout(new BorderLayout());

		panel = new Panel();
		panel.setLayout(new GridLayout(1, 1));
		this.add("Center", panel);

		vBar = new Scrollbar2(		 Scrollbar.VERTICAL	);
		vBar.addAdjustmentListener(this);

		if (bars) this.add("East", vBar);

		hBar = new Scrollbar2(		 Scrollbar.HORIZONTAL	);
		hBar.addAdjustmentListener(this);

		if (bars) this.add("South", hBar);

		ysiz	= 1;
		xsiz	= 1;

		}

// Public methods -------------------------------------------------------------

	public void add (RigidCanvas canvas) {

		if (canvas == null) throw new Error("argument: null");

		if (this.canvas != null) {
			// Detaches the previous canvas so it no longer drives scrolling.
			this.canvas.removeMouseMotionListener(this);
			this.canvas.removeSizeListener(this);
			panel.remove(this.canvas);
			}

		this.canvas = canvas;
		panel.add("Center", this.canvas);

		// Registering as a size listener makes each canvas setSiz rerun checkCanvas through
		// eventOccured. addSizeListener removes the listener before adding it again, so it is
		// never registered twice.
		this.canvas.addMouseMotionListener(this);
		this.canvas.addSizeListener(this);

		checkCanvas();

		};

	/**
	 * Both bars are read, not only the one that fired, so the canvas always gets a consistent
	 * offset pair.
	 */
	public void adjustmentValueChanged(AdjustmentEvent ev) {
		ypos = vBar.getValue();
		xpos = hBar.getValue();

		canvas.scroll(ypos, xpos);
		}

	private void checkCanvas () {
		IntRect siz = canvas.getSiz();
		ysiz = siz.ysiz;
		xsiz = siz.xsiz;
		ypos = 0;
		xpos = 0;
		setVBar();
		setHBar();
		canvas.scroll(ypos, xpos);
		};

	private void dbgBars () {
		System.out.println("vBar("+vBar.getValue()+","+vBar.getVisibleAmount()+","+vBar.getMinimum()+","+vBar.getMaximum()+")");
		System.out.println("hBar("+hBar.getValue()+","+hBar.getVisibleAmount()+","+hBar.getMinimum()+","+hBar.getMaximum()+")");
		}

	/**
	 * Runs on the canvas SIZE_EVENT. It resets the bars to the origin, then fills the whole
	 * on-screen canvas with its background at once.
	 */
	public void eventOccured (GenericEvent e) {

		checkCanvas();

		Graphics g = canvas.getGraphics();
		if (g == null) return;

		g.setColor(canvas.getBackground());
		Dimension s = canvas.getSize();
		g.fillRect(0, 0, s.width, s.height);

		}

	public void focus (IntVect vect) {
		setFocus(vect);
		setVBar();
		setHBar();
		// Before a canvas is added there is nothing to scroll.
		if (canvas != null) canvas.scroll(ypos, xpos);
		};

	/**
	 * Centre of the visible window in canvas coordinates, using the smaller of the view and canvas
	 * sizes. For example, ypos 100, pysiz 200 and ysiz 600 give y = 200.
	 */
	public IntVect getFocus() {
		return new IntVect(
			ypos + Math.min(pysiz, ysiz)/2,
			xpos + Math.min(pxsiz, xsiz)/2);
		}

	public void mouseDragged(MouseEvent evt) {

		boolean vChanged = false;
		boolean hChanged = false;

// - vertical
		int apos = evt.getY() - ypos;
		int bpos = ypos;
		if			(apos < 0) {
			bpos = Math.max(ypos - -apos,		   0);
		} else if	(apos >= pysiz) {
			bpos = Math.min(ypos + (apos - pysiz), Math.max(ysiz-pysiz, 0));
			}
		if (bpos != ypos) {
			vChanged = true;
			ypos = bpos;
			setVBar();
		}

// - horizontal
		apos = evt.getX() - xpos;

		bpos = xpos;
		if			(apos < 0) {
			bpos = Math.max(xpos - -apos,		   0);
		} else if	(apos >= pxsiz) {
			bpos = Math.min(xpos + (apos - pxsiz), Math.max(xsiz-pxsiz, 0));
			}
		if (bpos != xpos) {
			hChanged = true;
			xpos = bpos;
			setHBar();
			}

// - perform scrolling
		if (vChanged || hChanged)
			canvas.scroll(ypos, xpos);

		}

	public void mouseMoved(MouseEvent e) {};

	/**
	 * The visible size is checked only when the size really changes; a pure move keeps the scroll
	 * state as it is.
	 */
	public void setBounds (int x, int y, int width, int height) {

// Prevent repeated resizing: an unchanged size only moves the panel
		if (getSize().width == width && getSize().height == height) {
			super.setBounds(x, y, width, height);
			return;
			}

// Set bounds
		super.setBounds(x, y, width, height);
		validate();

// Check changed size
		Rectangle r = panel.getBounds();
		if (pysiz != r.height || pxsiz != r.width) {

			// The focus is taken with the old visible size before pysiz/pxsiz are updated, so the
			// same canvas point stays centred after the resize.
			IntVect focus = getFocus();
			pysiz = r.height;
			pxsiz = r.width;

			focus(focus);

			};

		};

	private void setFocus (IntVect focus) {

// Position change
		ypos = focus.y - Math.min(pysiz, ysiz)/2;
		xpos = focus.x - Math.min(pxsiz, xsiz)/2;

// Adapt window to visible part size
		ypos = Math.min(ypos, ysiz - pysiz);
		ypos = Math.max(ypos, 0);
		xpos = Math.min(xpos, xsiz - pxsiz);
		xpos = Math.max(xpos, 0);

		}

	private void setHBar () {

		// With oldJava, the bar maximum excludes the visible amount, so canvas size minus view
		// size is passed; otherwise the full canvas size is passed.
		if (oldJava)
			hBar.setValues(xpos, pxsiz, 0, xsiz - pxsiz);
		else
			hBar.setValues(xpos, pxsiz, 0, xsiz);

		}

	private void setVBar () {

		if (oldJava)
			vBar.setValues(ypos, pysiz, 0, ysiz - pysiz);
		else
			vBar.setValues(ypos, pysiz, 0, ysiz);

		}

	public IntRect visibleSize () {
		// The IntRect takes height first, as in the canvas getSiz.
		return new IntRect(pysiz, pxsiz);
		}

	}
