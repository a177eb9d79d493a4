package tm.awt;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import tm.ncp.Synchronizer;
import tm.ncp.Updatable;
import tm.ncp.UpdateEvent;
import tm.ncp.UpdateListener;
import tm.std.Applet2;
import tm.std.BinarySerializer;
import tm.std.GenericEvent;
import tm.std.GenericListener;
import tm.std.IntRect;
import tm.std.IntVect;

/**
 * Same as <code>Canvas</code>, but with exactly deteminated size.
 *
 * @see	java.awt.Canvas
 */

public class RigidCanvas extends Canvas implements Updatable {

// Constants ------------------------------------------------------------------

  private static final String	CL = "RigidCanvas";

/** <code>String</code> constant: Parameter specifying applet debug mode.
 * <code><PARAM NAME=board.debugMode VALUE={True|False} ></code>, <br>
 * -- for debug mode */
  public static final String	PARAM_DEBUGMODE	= "board.debugMode";
/** <code>String</code> constant: Parameter specifying the board's size.
 * <code><PARAM NAME=board.size VALUE=<em>width</em>x<em>height</em> ></code>, <br>
 * -- for board's size */
  public static final String	PARAM_BOARDSIZE= "board.size";
/** <code>String</code> constant: Parameter specifying image and view parameters for pointer.
 * <code><PARAM NAME=board.pointer VALUE="<em>image;hotX;hotY;scale</em>" ></code>, <br>
 * -- for pointer's parameters */
  public static final String	PARAM_POINTER	= "board.pointer";
/** <code>String</code> constant: Parameter specifying pointing marker parameters.
 * <code><PARAM NAME=board.marker VALUE="<em>aa</em><em>RRGGBB </em>" ></code>, <br>
 * -- for marker's parameters (where <code>aa</code> is alpha) */
  public static final String	PARAM_MARKER	= "board.marker";
/** <code>IntRect</code> constant: default board size. */
  public static final IntRect	DEFAULT_BOARDSIZE	= new IntRect(400, 600);
/** <code>String</code> constant: Default value for "board.pointer" <code>param</code>. */
  public static final String	DEFAULT_PARAM_POINTER	= "icons/realPointer.gif;1;1;1.0";
/** <code>String</code> constant: Default value for "board.marker" <code>param</code>. */
  public static final String	DEFAULT_PARAM_MARKER	= "40888888";

/** Active pointing type constant. */
  public static final int	POINTINGTYPE_POINTER	= 1;
/** Active pointing type constant. */
  public static final int	POINTINGTYPE_MARKER		= 2;

// Variables ------------------------------------------------------------------

// Dynamic variables (the state of the object and changes from user input)
/** <code>int</code> y position of visibul part offset */
  protected int ypos = 0;
/** <code>int</code> x position of visibul part offset */
  protected int xpos = 0;
/** <code>int</code> vertical size of the realCanvas */
  protected int ysiz = 1;
/** <code>int</code> horizontal size of the realCanvas */
  protected int xsiz = 1;

/** First location where mouse button was pushed */
  protected IntVect click = new IntVect();
/** If mouse was dragged, coordinates of the correponding drag (else <code>null</code>) */
  protected IntRect drag = null;
/** Selection coordinates */
  private IntRect dragOld = null;
/** Temporary drag-end point */
  private IntVect drag_end = new IntVect();
/** <code><strong>true</strong></code> if canvas is in selection mode */
  private boolean selectionMode = true;

/** Internal buffer: offscreen picture of the board */
  protected Image offImage = null;

// Parameter variables (read from init params)
/** Debug mode */
  protected boolean debugMode = false;
/** Default size, if not set by {@link #setDefaultSiz(IntRect)} */
  private IntRect defaultSiz = new IntRect(480, 640);

// Event management
/** Event type: stored in GenericEvent sent to size listeners */
  public	static final int SIZE_EVENT		= 43;
/** Listener vector for events */
  private Vector sizeList = new Vector();

// Pointer, pointing device and marker
/** Active pointing type. Only one pointing type can be active for canvas */
  protected int			pointingType		= POINTINGTYPE_POINTER;
/** Pointer device. Just never-hiden pointer */
  public	Pointer		pointer				= new Pointer();
/** Marker. Mode-separated pointer */
  public	Marker		marker				= new Marker();
/** Active pointing device */
  protected PointingDevice pointingDevice	= pointer;
/** Flag is set if canvas is in special pointing mode */
  protected boolean		pointingActive		= false;
/** Local flag if pointer is visible: onscreen */
  protected boolean		pointingVisible		= false;

// Multi-user logic
/** Synchronizer - for multi-user */
  Synchronizer			synchronizer = null;
// Multi-user logic's update flags
  final int UPDATE_POINTINGSHOW	= 61;
  final int UPDATE_POINTINGTYPE	= 62;

// Cooperation with external uses of canvas
/** Listener for update events */
  protected UpdateListener	updateList	= null;
/** Listener for status events */
  private StatusListener	statusList	= null;

// Public methods -------------------------------------------------------------
/** Constructor.
 * Notes:
 * - Parses applet parameters (see <code>PARAM_*</code> constants).
 */
  public RigidCanvas (Applet2 param) {

// Graphical parameters
	pointer.setAwtPeer(this);
	marker.setAwtPeer(this);

// Listeners
	enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

// Initialization
	setEnabled(false);
	initParams(param);

	}

/**
 * Add <code>SizeListener</code>.
 * @param	name	listener
 */
  public void addSizeListener (GenericListener name) {

	// Removing first keeps each listener registered once, so a repeated add does not fire size
	// events twice.
	sizeList.removeElement(name);
	sizeList.addElement	(name);

	};

/**
 * Finalize and free used resources.
 */
  public void finalize () {

	// Only the offscreen buffer is released here; it is recreated lazily by getOffGraphics on the
	// next paint.
	if (offImage != null) offImage.flush();

	};

/**
 * Finds object with given id through the synchronizer (if any).
 */
  protected Updatable findSynchronizedObject (long id) {

	if (synchronizer == null) return null;

	return synchronizer.findObject(id);

	}

/**
 * Returns default size.
 */
  public  IntRect getDefaultSiz () {

	return defaultSiz;

	};

/**
 * Returns drag information if mouse was dragged (else <code>null</code>).
 */
  public final IntRect getMouseDrag	() {

	return drag;

	};

/**
 * Returns change of mouse coordinates since <code>mousePush</code>.
 */
  public final IntVect getMouseMove () {

	// Without a drag there is no movement, so the result is a zero vector rather than null.
	if (drag == null) return new IntVect(0, 0);

	IntVect vect = new IntVect(drag_end);
	vect.minus(click);
	return vect;

	};

/**
 * Returns current position of mouse cursor.
 */
  public final IntVect getMousePos () {

	// The position is the drag end while dragging, otherwise the press point; callers get a copy
	// and cannot alter internal state.
	return new IntVect(drag == null ? click : drag_end);

	};

/**
 * Returns <code>offImage</code> graphics, ready for employment.
 * Should be called in main paint event.
 */
  private final Graphics getOffGraphics () {

// Allocate image (if needed)
	if (offImage == null) {
		// createImage returns null while the canvas is not displayable, so callers must handle a
		// null Graphics and retry on a later paint.
		offImage = createImage(xsiz, ysiz);
		if (offImage == null) return null;
		}

// Get graphics
	Graphics g = offImage.getGraphics();
	if (g == null) {
		System.err.println("RigidCanvas.getOffGraphics(): offImage.getGraphics()=null");
		// Dropping the image makes the next call try to allocate a fresh one.
		offImage = null; // don't waste memory
		return null;
		}

	return g;

	};

/**
 * Get selected pointing device.
 * @return <code><strong>PointingDevice</strong></code>
 */
  protected PointingDevice getPointingDevice () {

	return pointingDevice;

	};

/**
 * Get selected pointing type.
 * @return <code><strong>int</strong></code>
 */
  public int getPointingType () {

	return pointingType;

	};

/**
 * Function {@link java.awt.Canvas#getPreferredSize()}
 * redefined to perform right scrolling.
 */
  public final Dimension getPreferredSize () {

	return new Dimension(xsiz, ysiz);

	};

/**
 * Retruns current (onscreen) realcanvas size.
 */
  public final IntRect getSiz	() {

	// IntRect is built as (ysiz, xsiz), height first.
	return new IntRect(ysiz, xsiz);

	};

/**
 * Copy state information to buffer.
 */
  public void getStateUpdate (int code, DataOutputStream buff) throws IOException {

	switch (code) {

// Various initial changes at the beginning
	  case 2 :
		// The field order written here must match the read order in updateState case 2 exactly:
		// background, foreground, size, type, visibility.
		BinarySerializer.writeColor(getBackground(), buff);
		BinarySerializer.writeColor(getForeground(), buff);
		BinarySerializer.writeIntRect(getSiz(), buff);
		buff.writeInt(pointingType);
		buff.writeBoolean(pointingVisible);
		break;

// Pointing device
	  case UPDATE_POINTINGSHOW :
		buff.writeBoolean(pointingVisible);
		break;
	  case UPDATE_POINTINGTYPE :
		buff.writeInt(pointingType);
		break;

		};

	};

/**
 * Handle (in general - any) pointer/mouse event.
 * Responsible for selection recrtangel: manipulates with XOR-drawing.
 * @see java.awt.Canvas#handleEvent (java.awt.Event)
 */
  protected void handleEditEvent (Event evt) {

	// Only unmodified mouse events drive selection; events with shift, control or other modifiers
	// are ignored here.
	if (evt.modifiers == 0) {

// Pressure of mouse button
		if (evt.id == Event.MOUSE_DOWN) {

// Informate focus: it should be transmitted to canvas
			this.requestFocus();
			if (selectionMode) {
				// XOR drawing: repainting the old rectangle erases it before the state is reset.
				paintSelection();
				repaint(); // full repaint is sufficient here
				}
			drag = null;
			// Coordinates are stored y first, matching IntVect's (y, x) order used throughout.
			click	= new IntVect(evt.y, evt.x);
			}

// Move with pressed key for drag
		else if (evt.id == Event.MOUSE_DRAG) {
			drag_end.set(evt.y, evt.x);
			// The drag end is clamped to the canvas, so the selection never extends past the real
			// canvas size.
			drag_end.bound(0, 0, ysiz, xsiz);
			drag = new IntRect(click, drag_end);
			if (selectionMode) {
				// Paints dragOld (erasing it under XOR) and the new drag together, then remembers
				// drag so the next move can erase it.
				paintSelection();
				repaint();
				if (dragOld == null) dragOld = new IntRect(drag);
				else				 dragOld.set(drag);
				}
			}

// Release of key to finish drag
		else if (evt.id == Event.MOUSE_UP) {
			// A release with no drag leaves drag null, so a plain click reports zero movement.
			if (drag != null) {
				drag_end.set(evt.y, evt.x);
				drag_end.bound(0, 0, ysiz, xsiz);
				drag = new IntRect(click, drag_end);
				}
			if (selectionMode) {
				// Repainting the last rectangle under XOR removes it; dragOld is cleared so the
				// next drag does not erase a rectangle that is gone.
				paintSelection(); // erase selection rectangle
				repaint();
				dragOld = null;
				}
			}

		};

	};

/**
 * Handle pointing event.
 */
  protected boolean handlePointingEvent (Event evt) {

// If pointer was not shown, but user pressed mouse button: show it
	if (evt.id == Event.MOUSE_DOWN) {
		if (!pointingVisible) {
			pointingVisible = true;
			// Visibility is broadcast only on the first press, not on every press.
			postUpdate(UPDATE_POINTINGSHOW);
			}
		}

// Move pointer along with mouse
	pointingDevice.handleEditEvent(evt);

	if		(evt.id == Event.MOUSE_ENTER) {
		this.requestFocus();
		}
	else if (evt.id == Event.MOUSE_UP) {
		// The whole canvas is repainted on release so pointer traces are cleared.
		offRepaint(getSiz());
		}

// Return value means passes the event further
	return false;

	};

/**
 * Initialisations and parsing parameters.
 */
  private void initParams (Applet2 param) {

// Debuging mode
	String debugMode_s = param.getParameter(PARAM_DEBUGMODE);
	// Any value starting with 't' or 'T' turns debug mode on; anything else, including empty,
	// leaves it off.
	if (debugMode_s != null && debugMode_s.length() > 0 && Character.toUpperCase(debugMode_s.charAt(0)) == 'T') debugMode = true;
	if (debugMode)
	System.out.println(CL+".initParams(): "+PARAM_DEBUGMODE+"="+debugMode);

// Size
	IntRect maxSiz = DEFAULT_BOARDSIZE;

	String siz_s = param.getParameter(PARAM_BOARDSIZE);
	if (siz_s != null && siz_s.length() > 0) {
		StringTokenizer st = new StringTokenizer(siz_s, "x");
		// "width x height", e.g. "400x600" gives sx=400, sy=600. A value without an 'x' throws
		// NoSuchElementException, and a non-numeric part throws NumberFormatException.
		int sx = Integer.valueOf(st.nextToken());
		int sy = Integer.valueOf(st.nextToken());
		if (debugMode)
		System.out.println(CL+".initParams(): "+PARAM_BOARDSIZE+"="+sx+"x"+sy);
		maxSiz = new IntRect(sy, sx);
		}
	setDefaultSiz(maxSiz);
	setSiz(maxSiz);

// Pointer
	String pointer_s = param.getParameter(PARAM_POINTER, DEFAULT_PARAM_POINTER);

	if (pointer_s != null && pointer_s.length() > 0) {

		// All four fields (image;hotX;hotY;scale) are required; fewer tokens throw
		// NoSuchElementException. Example: the default gives hot spot (1,1) and scale 1.0.
		StringTokenizer st		= new StringTokenizer(pointer_s, ";", false);
		String image_s			= st.nextToken();
		String hotX_s			= st.nextToken();
		String hotY_s			= st.nextToken();
		String podScale_s		= st.nextToken();

// Interpret relative URL positions
		image_s = param.createURLString(image_s);
		int hotX = Integer.valueOf(hotX_s).intValue();
		int hotY = Integer.valueOf(hotY_s).intValue();
		float podScale = Float.valueOf(podScale_s).floatValue();
		if (debugMode)
		System.out.println(CL+".initParams(): "+PARAM_POINTER+"="+image_s+";"+hotX+";"+hotY+";"+podScale);
		pointer.setImage(image_s, hotX, hotY);
		pointer.setScale(podScale);
		}

// Pointing mode
	String marker_s = param.getParameter(PARAM_MARKER, DEFAULT_PARAM_MARKER);

	if (marker_s != null && marker_s.length() > 0) {
		// Format is two hex alpha digits, then RRGGBB; e.g. "40888888" gives alpha 0x40=64 and
		// color 888888. Values shorter than 8 characters throw.
		Color color	= ColorUtils.fromString(marker_s.substring(2, 8));
		int alpha	= Integer.parseInt(marker_s.substring(0, 2), 16);
		if (debugMode)
		System.out.println(CL+".initParams(): "+PARAM_MARKER+"="+alpha+";"+ColorUtils.toString(color));
		marker.setColor(color, alpha);
		}

	};

/**
 * Canvas accepts keyboard focus.
 */
  public boolean isFocusTraversable () { return true; }

/**
 * Returns <strong>true</strong> if canvas is in special pointing mode, where its behavior changes
 * significicantly. In particular, editinng operations are disabled.
 */
  public boolean isPointingActive() { return pointingActive; };

/**
 * Paints everything in offscreen <code>offImage</code>.
 */
  protected final void offPaint (int xpos, int ypos, int xsiz, int ysiz) {

// - offscreen graphics
	Graphics offG = getOffGraphics();
	if (offG == null) return;

// Paint over old
	offG.clipRect(xpos, ypos, xsiz, ysiz);
	// The region is cleared to the background before content is drawn, so stale pixels do not show
	// through.
	offG.setColor(getBackground());
	offG.fillRect(xpos, ypos, xsiz, ysiz);

// - specific graphics
	paintSpecific(offG);
	// Drawn after paintSpecific so the pointer stays on top of the content.
	if (pointingVisible) paintPointingDevice(offG); // pointing device is drawn over the specific content
	offG.dispose();

	}

/**
 * Full repaint: repaints everithing in <code>offImage</code>.
 * Note: temporary dumb, lets do full size repaint.
 */
  public  final void offRepaint () {
	offRepaint(0, 0, xsiz, ysiz);
	}

/**
 * Full repaint: repaints everithing in <code>offImage</code>.
 */
  public  final void offRepaint (int xpos, int ypos, int xsiz, int ysiz) {

	offPaint(xpos, ypos, xsiz, ysiz);
	// Offscreen coordinates are converted to screen coordinates by subtracting the scroll offset.
	repaint(-this.xpos+xpos, -this.ypos+ypos, xsiz, ysiz);

	};

/**
 * Full repaint.
 */
  public  final void offRepaint (IntRect rect) {
	offRepaint(rect.xpos, rect.ypos, rect.xsiz, rect.ysiz);
	}

/**
 * <code>Paint()</code> simply fills background plain and fills the picture.
 * After adding parental filling we have set issue of right scrolling.
 */
  public final void paint (Graphics g) {

// Print changes from offImage. Problem with print:
// it activates <code>paint</code> and user need to wait long time.
	if (offImage == null) {
		// The first paint builds the buffer; if allocation still fails, nothing is drawn this
		// time.
		offPaint(0, 0, xsiz, ysiz);
		if (offImage == null) return;
		}
	// A negative offset shifts the image so the scrolled part shows at the origin.
	g.drawImage(offImage, -xpos, -ypos, this);

// Fill in gap for realCanvas
	Dimension s = getSize();
	if (s.width > xsiz) {
		// Any area beyond the real canvas is filled with the parent's background so it reads as
		// empty space.
		g.setColor(getParent().getBackground());
		g.fillRect(-xpos+xsiz, 0, s.width-xsiz, s.height);
		}
	if (s.height > ysiz) {
		g.setColor(getParent().getBackground());
		g.fillRect(0, -ypos+ysiz, xsiz, s.height-ysiz);
		}

	};

/**
 * Paints an onscreen signs of pointing devices: e.g. cursor or marker.
 *
 * @see #paintSpecific(Graphics)
 */
  protected void paintPointingDevice (Graphics g) {

	// The device's own visibility flag is checked in addition to the canvas's pointingVisible.
	if (!pointingDevice.isVisible) return;

	pointingDevice.paint(g);

	};

/**
 * Draw drag-selection rectangle while holding mouse button.
 */
  private void paintSelection () {

// Offscreen graphics
	Graphics offG = getOffGraphics();
	if (offG == null) return;

// Selection
	offG.setColor(getForeground());
	// XOR mode makes a second drawing of the same rectangle restore the pixels underneath.
	offG.setXORMode(getBackground());

	// Old: clean XOR
	if (dragOld != null) offG.drawRect(dragOld.xpos, dragOld.ypos, dragOld.xsiz, dragOld.ysiz);
	// New: draw XOR
	if (drag	!= null) offG.drawRect(drag.xpos, drag.ypos, drag.xsiz, drag.ysiz);

	offG.dispose();

	};

/**
 * Stub to print board content.
 */
  protected void paintSpecific (Graphics g) {};

/**
 * Pointing type to string
 * @return <code><strong>String</strong></code>
 */
  static public String pointingTypeToString (int pntType) {

	if (pntType == POINTINGTYPE_POINTER)	return "POINTINGTYPE_POINTER";
	if (pntType == POINTINGTYPE_MARKER)		return "POINTINGTYPE_MARKER";
	return					"POINTINGTYPE_INVALID";

	};

/**
 * To handle with environment override <code>postMessage</code> method
 */
  public void postMessage (String s) {

	if (statusList != null) statusList.statusChanged(new StatusEvent(this, s));

	};

/**
 * Local update raises updates.
 * Note that a local update is always send only to ONE listener,
 * called "UpdateListener". If we need more listeners, we need
 * Listener-vector (or multicast).
 */
  public void postUpdate (int code) {

	// The event is built even with no listener; it is delivered only when one is set.
	UpdateEvent event = new UpdateEvent(this, this, code);
	if (updateList != null) updateList.stateChanged(event);

	};

/**
 * Print board (or real canvas actually) implementing.
 */
  public void print (Graphics g) {

	// Printing draws the content directly, clipped to the real canvas, without the offscreen
	// buffer or pointer.
	g.setClip(0, 0, xsiz, ysiz);
	paintSpecific(g);

	};

/**
 * Process events.
 */
  protected void processEvent (AWTEvent e) {

// Straight
	super.processEvent(e);

// Common things:
	Event evt = null;
	if			(e instanceof MouseEvent) {
		evt = AwtUtils.mouseEventToEvent((MouseEvent) e);
		// Mouse coordinates are shifted by the scroll offset into canvas space, which the handlers
		// rely on.
		if (evt != null) evt.translate(xpos, ypos);
		}
	else if (e instanceof KeyEvent) {
		evt = AwtUtils.keyEventToEvent((KeyEvent) e);
		}
	// Events that cannot be converted are ignored after normal AWT processing.
	if (evt == null) return;

// Specific handling
	if (pointingActive) {
		handlePointingEvent(evt);
		}
	else {
		handleEditEvent(evt);
		}

	};

/**
 * Remove <code>SizeListener</code>.
 * @param name listener
 */
  public void removeSizeListener (GenericListener name) {

	sizeList.removeElement(name);

	};

/**
 * This procedure scrolls the picture to certain position in <code>realCanvas</code>.
 *
 * TODO: check local repaint.
 */
  public final void scroll (int _ypos, int _xpos) {

	ypos = _ypos;
	xpos = _xpos;

	// The offscreen image is kept; only the blit offset changes.
	repaint(); // full repaint

	};

/**
 * Set canvas colors.
 */
  public void setColors		(Color bColor, Color fColor) {

	this.setBackground(bColor);
	this.setForeground(fColor);

	};

/**
 * Set default size.
 */
  public void setDefaultSiz	(IntRect maxSiz) {

	// A null argument falls back to 480x640; otherwise a copy is stored so the caller's object can
	// change freely.
	if (maxSiz == null) defaultSiz = new IntRect(480, 640);
	else				defaultSiz = new IntRect(maxSiz);

	};

/**
 * Set mode pointing mode. If mode is disabled, canvas may perform some cleanups.
 */
  public void setPointingActive(boolean pointing) {

	this.pointingActive = pointing;

// Hide pointer when pointing mode ends
	if (!pointingActive) {
		// Leaving pointing mode hides the pointer, tells peers and repaints its area.
		pointingVisible = false;
		postUpdate(UPDATE_POINTINGSHOW);
		offRepaint(pointingDevice);
		}

	};

/**
 * Set pointing type.
 */
  public void setPointingType (int pntType) {

	pointingType = pntType;
	// Any value other than POINTER selects the marker.
	if (pointingType == POINTINGTYPE_POINTER)
			pointingDevice = pointer;
	else	pointingDevice = marker;

	pointingVisible = false;
	postUpdate(UPDATE_POINTINGTYPE);

	};

/**
 * Set selection mode.
 */
  public void setSelectionMode	(boolean selection) {

	if (selection) {
		selectionMode = true;
		}
	else {
		if (selectionMode) {
			// A rectangle on screen is erased by XOR before selection mode is turned off.
			paintSelection();
			dragOld = null;
			selectionMode = false;
			repaint();
			}
		}

	};

/**
 * Sets canvas size; resets scroll position, offscreen image and mouse state.
 */
  public void setSiz (int _ysiz, int _xsiz) {

// Correct arguments
	if (_ysiz <= 0 || _xsiz <= 0)
		throw new Error("wrong size: ("+_ysiz+","+_xsiz+")");

// Assign variables
	ypos = 0; ysiz = _ysiz;
	xpos = 0; xsiz = _xsiz;

// Canvas parameters
	if (offImage != null) offImage.flush();
	// The image is dropped because its size no longer matches; the next paint recreates it.
	offImage = null; // will be conseqently reinitialized

// Reset mouse buttons
	// click goes back to the origin it starts at, so a drag still under way has a start point.
	click	= new IntVect();
	drag	= null;

// Inform listeners
	for (int i = 0; i < sizeList.size(); i++) {
		((GenericListener) (sizeList.elementAt(i))).eventOccured
			(new GenericEvent(this, SIZE_EVENT));
		}

// End of canvas setup
	pointingVisible = false;
	// The canvas stays disabled from construction until a size is first set.
	setEnabled(true);
	repaint();

	};

/**
 * Same - for <code>IntRect</code> format.
 */
  public void setSiz (IntRect _siz) {
	setSiz(_siz.ysiz, _siz.xsiz);
	}

/**
 * Set status listener.
 */
  public void setStatusListener (StatusListener listener) {

	this.statusList = listener;
	pointer.setStatusListener(statusList);
	marker.setStatusListener(statusList);

	};

/**
 * Set synchronizer.
 */
  public void setSynchronizer (Synchronizer synchronizer, long id) {

	this.synchronizer = synchronizer;

	};

/**
 * Set update listener.
 */
  public void setUpdateListener (UpdateListener listener) {

	this.updateList = listener;
	pointer.setUpdateListener(updateList);
	marker.setUpdateListener(updateList);

	};

/**
 * Convert to string (for debug info).
 */
  public String toString () {
	return new String(CL+"["+"("+ypos+","+xpos+")"+ysiz+"x"+xsiz+"]");
	}

/**
 * Avoid old <code>update</code> slash screen.
 */
  public final void update (Graphics g) {

	paint(g);

	};

/**
 * Update state from buffer.
 */
  public void updateState (int code, DataInputStream buff) throws IOException {

	switch (code) {

// Various initial changes at the beginning
	  case 2 :
		setColors(
			BinarySerializer.readColor(buff),
			BinarySerializer.readColor(buff));
		// Reading must follow the write order in getStateUpdate; setSiz resets pointingVisible, so
		// the visibility is read afterwards.
		setSiz(BinarySerializer.readIntRect(buff));
		pointingType = buff.readInt();
		if (pointingType == POINTINGTYPE_POINTER)	pointingDevice = pointer;
		else										pointingDevice = marker;
		pointingVisible = buff.readBoolean();
		break;

// Pointing device
	  case UPDATE_POINTINGSHOW :
		pointingVisible = buff.readBoolean();
		// Repaints only the device's own area to show or hide it.
		offRepaint(pointingDevice);
		postMessage("");
		break;
	  case UPDATE_POINTINGTYPE :
		// The old device's area is repainted before switching so its image is removed.
		pointingDevice.repaint(false);
		pointingType = buff.readInt();
		if (pointingType == POINTINGTYPE_POINTER)	pointingDevice = pointer;
		else										pointingDevice = marker;
		postMessage("");
		break;

		};

	};

};
