/*
 * A toggle component that flips a selected flag when clicked or when the space bar is pressed
 * inside it, paints that state as a shaded, etched box, and reports each completed toggle to
 * registered ItemListeners. It listens to its own mouse, key and focus events. mousePressed flips
 * the flag at once. mouseReleased then either confirms the flip by firing an ItemEvent or, when
 * the pointer was released outside the active area, flips it back. Subclasses supply their content
 * through paintSpecific and the *SizeSpecific methods, which work in a space already shifted past
 * the insets and border widths.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class SelectableComp extends Component
				implements MouseListener, FocusListener, KeyListener,
							Selectable, ItemSelectable {

private static final String CL = "SelectableComp";

// variables
//
private boolean hasFocus = false;
private boolean isSelected = false;
/**
 * Both borders are re-sized to the active rectangle on every paint; focusRect is drawn raised when
 * focused but unselected, selectedRect sunken when selected.
 */
private LitRect focusRect, selectedRect;
private int yIns, xIns;
/**
 * Content offset is the inset plus the wider of the two border widths, so subclass drawing never
 * overlaps either border; e.g. insets 0 and 6 with widths 1 and 2 give ySpec 2 and xSpec 8.
 */
private int ySpec, xSpec; // ins + paint offset

// item listeners
//
Vector listeners = new Vector(1,1);
/**
 * Set only when a press actually toggled, so mouseReleased ignores releases whose press landed
 * outside the active area.
 */
private boolean wasPressed = false;

// ---------------------------
// SelectableComp
// ---------------------------
public SelectableComp () { this(0,0); }
public SelectableComp (int yIns, int xIns) {
	// Default border widths are 1 for focus and 2 for selection.
	this (yIns, xIns, 1, 2);
}
public SelectableComp (int yIns, int xIns, int focW, int selW) {
	focusRect = new LitRect(this);
	focusRect.etching = LitRect.OUT;
	focusRect.width = focW;
	selectedRect = new LitRect(this);
	selectedRect.etching = LitRect.IN;
	selectedRect.width = selW;
	this.yIns = yIns;
	this.xIns = xIns;
	int insmax = Math.max(focW, selW);
	ySpec = this.yIns + insmax;
	xSpec = this.xIns + insmax;
	// These self-registrations are what drive all toggling and focus painting.
	this.addMouseListener(this);
	this.addKeyListener (this);
	this.addFocusListener (this);
	}
		
// ---------------------------
// SelectableComp - ItemSelectable
// ---------------------------
public void addItemListener (ItemListener listener) {
	// Removing first keeps each listener in the list at most once; re-adding moves it to the end
	// instead of duplicating it.
	listeners.removeElement (listener);
	listeners.addElement (listener);
	}
/**
 * The result always holds this component, whether it is selected or not.
 */
public Object[] getSelectedObjects() {
	Object result[] = new Object[1];
	result[0] = this;
	return result;
	}
public void removeItemListener (ItemListener listener) {
	listeners.removeElement (listener);
	}
/**
 * isSelected must already hold the new state, since the event reports it as SELECTED or
 * DESELECTED; listeners get the same event object in registration order.
 */
private void triggerEvent() {
	ItemEvent evt = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
		this, (isSelected)
			? ItemEvent.SELECTED : ItemEvent.DESELECTED);
	for (int i = 0; i < listeners.size(); i++) {
		((ItemListener) listeners.elementAt(i)).itemStateChanged(evt);
		}
	}

// ---------------------------
// SelectableComp - FocusListener
// ---------------------------
public void focusGained (FocusEvent evt) {
	hasFocus = true;
	// paint chooses fill colour and border from hasFocus, so a focus change needs a redraw.
	repaint();
	}
public void focusLost (FocusEvent evt) {
	hasFocus = false;
	repaint();
	}

// ---------------------------
// SelectableComp - sizes
// ---------------------------
protected Rectangle getActiveRectangle() {
	// The size minus the insets on every side; e.g. 40x20 with xIns 6 and yIns 0 gives (6, 0, 28,
	// 20).
	Dimension dim= getSize();
	return new Rectangle (xIns, yIns, dim.width - 2*xIns, dim.height - 2*yIns);
	}
public Dimension getMinimumSize() { 
	Dimension dim = getMinimumSizeSpecific();
	// Pads the subclass size by the content offset on both sides; e.g. 16x16 with xSpec 8 and
	// ySpec 2 gives 32x20.
	return new Dimension (dim.width+(2*xSpec),
							dim.height+(2*ySpec)); }
public Dimension getMinimumSizeSpecific() { return new Dimension(16,16); }
public Dimension getPreferredSize() { 
	Dimension dim = getPreferredSizeSpecific();
	return new Dimension (dim.width+(2*xSpec),
							dim.height+(2*ySpec)); }
protected Dimension getPreferredSizeSpecific() { return new Dimension(16,16); }
protected Dimension getSizeSpecific() {
	// Reverse of the size padding: the room left to paintSpecific once the offset is removed on
	// each side.
	Dimension dim = getSize();
	dim.width -= 2*xSpec;
	dim.height -= 2*ySpec;
	return dim;
	}

// --------------------------------------------
// Interface  Selectable
// --------------------------------------------
public boolean isFocusTraversable() { return true; }
public boolean isSelected() { return isSelected; }

// ---------------------------
// SelectableComp - KeyListener 
// ---------------------------
public void keyPressed (KeyEvent ke) { 
	// The space key reuses the mouse path with a null event, which mousePressed treats as a hit.
	if (ke.getKeyChar() == ' ') 
		mousePressed (null); 
	}
public void keyReleased (KeyEvent ke) { 
	if (ke.getKeyChar() == ' ') 
		mouseReleased (null); 
	}
public void keyTyped (KeyEvent ke) {}

// ---------------------------
// SelectableComp - MouseListener
// ---------------------------
public void mouseClicked (MouseEvent mev) {}
public void mouseEntered (MouseEvent mev) { 
	// Focus follows the pointer, so hovering alone changes the painting through focusGained.
	requestFocus();
	}
public void mouseExited (MouseEvent mev) {}
public void mousePressed (MouseEvent mev) {
	// A null event comes from the space key and skips the hit test.
	if ((mev == null) || getActiveRectangle().contains(mev.getPoint())) {
		// Toggled at press time for immediate feedback; listeners hear about it only on release.
		isSelected = !isSelected;
		repaint();
		wasPressed = true;
		}
	}
public void mouseReleased (MouseEvent mev) {
	if (! wasPressed)  return;
	wasPressed = false;
	// Only a real mouse event can cancel; the space key always confirms.
	if ((mev != null) && !(getActiveRectangle().contains(mev.getPoint()))) {
		// released outside: undo the toggle from mousePressed
		isSelected = !isSelected;
		repaint();
		return;
		}
	// Reached only after a toggling press and a release inside the active area, or after a
	// space-key release.
	triggerEvent ();
	}
	
// ---------------------------
// SelectableComp
// ---------------------------
public void paint (Graphics gg) {
	// Four looks: selected and focused gives a lit fill with sunken border; selected only a
	// slightly shadowed fill with sunken border; focused only a lit fill with raised border;
	// otherwise a plain background fill.
	Rectangle ractive = getActiveRectangle();
	if (isSelected) {
		if (hasFocus) {
			gg.setColor (ColorUtils.illuminated (getBackground(), 0.35));
			gg.fillRect (ractive.x, ractive.y, ractive.width, ractive.height);
			}
		else {
			gg.setColor (ColorUtils.shadowed (getBackground(), 0.10));
			gg.fillRect (ractive.x, ractive.y, ractive.width, ractive.height);
			}
		selectedRect.set (ractive.y, ractive.x, ractive.height, ractive.width);
		selectedRect.paint (gg);
		}
	else if (hasFocus) {
		gg.setColor (ColorUtils.illuminated (getBackground(), 0.35));
		gg.fillRect (ractive.x, ractive.y, ractive.width, ractive.height);
		focusRect.set (ractive.y, ractive.x, ractive.height, ractive.width);
		focusRect.paint (gg);
		}
	else {
		gg.setColor (getBackground());
		gg.fillRect (ractive.x, ractive.y, ractive.width, ractive.height);
		}
	Dimension dim = this.getSizeSpecific();
	// Subclasses then draw from their own origin, clipped to getSizeSpecific, with the foreground
	// colour already set.
	gg.translate (xSpec, ySpec);
	gg.clipRect  (0, 0, dim.width, dim.height);
	gg.setColor  (getForeground());
	paintSpecific (gg);
	}
public void paintSpecific (Graphics gg) {
	}
public String paramString() {
	// Reports only the selection state, e.g. "iS=true".
	return new StringBuffer("iS=").append(isSelected).toString();
	}
/**
 * Unlike a mouse toggle, a programmatic change fires its event immediately, and only when the
 * value actually changes.
 */
public void setSelected (boolean b) {
	if (b != isSelected) {
		isSelected = b;
		triggerEvent ();
		repaint();
		}
	}
}
