/*
 * Lets the user pick which kind of drawing object to create, either from a row of icon buttons or
 * by typing a class name into a Text2FObject field. A button click is turned into a fully
 * qualified class name and handed to the field's triggerAction. When the field itself fires an
 * action, the panel takes the field's object as a WbdComponent, keeps it in newObject and sends
 * NEWOBJECT_EVENT to the one registered listener. That listener then reads the object back with
 * getNewObject.
 */
package tm.wbd;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tm.awt.Button2;
import tm.awt.Button2Icon;
import tm.awt.ContRim;
import tm.awt.Text2FObject;
import tm.std.GenericEvent;
import tm.std.GenericListener;

/** A tool-bar with the following WbdComponents:
 <UL>.
 <LI> WbdRect (RoundedRectangles)
 <LI> WbdArrow (ArrowLines)
 <LI> WbdOval (Ovals)
 <LI> WbdFree (FreeForms)
 <LI> WbdPoly (Polygons)
 <LI> WbdText (SimpleTexts)
 <LI> tm.foil.TextBlock (TextBlocks)
 <LI> tm.foil.TextBlockB (TextBlocks with Bullets)
 <LI> tm.foil.Foil
 <LI> tm.foil.Foilset
 </UL>.
 Also, it has a Text2FObject, where you can select other types of WbdComponents.
 @see tm.awt.Text2FObject
 */
public class NewObjectPanel extends Container implements ActionListener{
	/**
	 * Prefix for the console progress line printed while the icons load.
	 */
	private static final String CL = "NewObjectPanel";
private Text2FObject classText;
/**
 * Id carried by every GenericEvent this panel sends, so a shared listener can tell the events
 * apart.
 */
public static final int NEWOBJECT_EVENT = 44;
/**
 * Holds a single listener; a second registration replaces the first.
 */
private 	GenericListener newObjectListener;
/**
 * Last object taken from classText. It stays null until the field fires its first action.
 */
private WbdComponent newObject;

/**
 * iconlib is joined directly to each file name, so it needs its own trailing separator: "icons/"
 * gives "icons/rect.gif". When iconlib is null, no buttons are built and only the class-name field
 * is shown.
 */
public NewObjectPanel(String iconlib) {
	super();
	setLayout(new java.awt.BorderLayout());

        // the buttons
        if (iconlib!=null) {
        ContRim tcont = new ContRim();
	// One row of ten cells, one for each button added below.
	tcont.setLayout(new GridLayout(1,10,0,0));
	Button2 butt;
	// Prints one dot per button created, then ends the line.
	System.out.print(CL+".<init>(): reading icons ");
	System.out.flush();
	// The first argument is the button's name. actionPerformed compares against it, so the two
	// lists of strings must match exactly.
	butt = new Button2Icon("Rect", "(Rounded)Rectangle", iconlib+"rect.gif");
	tcont.add(butt);
	butt.addActionListener(this);
	System.out.print(".");
	System.out.flush();
	butt = new Button2Icon("Arrow", "LineSection/Arrow", iconlib+"arrow.gif");
	tcont.add(butt);
	butt.addActionListener(this);
	System.out.print(".");
	System.out.flush();
	butt = new Button2Icon("Oval", "Oval", iconlib+"oval.gif");
	tcont.add(butt);
	butt.addActionListener(this);
	System.out.print(".");
	System.out.flush();
	butt = new Button2Icon("Free", "FreeForm", iconlib+"free.gif");
	tcont.add(butt);
	butt.addActionListener(this);
	System.out.print(".");
	System.out.flush();
	butt = new Button2Icon("Poly", "Polygon", iconlib+"poly.gif");
	tcont.add(butt);
	butt.addActionListener(this);
	System.out.print(".");
	System.out.flush();
	butt = new Button2Icon("Text", "SimpleText", iconlib+"text.gif");
	tcont.add(butt);
	butt.addActionListener(this);
	System.out.print(".");
	System.out.flush();
	butt = new Button2Icon("TextBlock", "TextBlock", iconlib+"textBlock.gif");
	tcont.add(butt);
	butt.addActionListener(this);
	System.out.print(".");
	System.out.flush();
	butt = new Button2Icon("TextBlockB", "TextBlock with Bullets", iconlib+"textBlockB.gif");
	tcont.add(butt);
	butt.addActionListener(this);
	System.out.print(".");
	System.out.flush();
	butt = new Button2Icon("Foil", "Foil", iconlib+"foil.gif");
	tcont.add(butt);
	butt.addActionListener(this);
	System.out.print(".");
	System.out.flush();
	butt = new Button2Icon("Foilset", "Foilset", iconlib+"foilset.gif");
	tcont.add(butt);
	butt.addActionListener(this);
	System.out.print(".");
	System.out.println();
	add("Center", tcont);
        }

	// define the Text2FObject
	Class objClass = null;
	// The WbdComponent class is passed to Text2FObject. If the lookup fails, the stack trace is
	// printed and null is passed instead.
	try { objClass = Class.forName("tm.wbd.WbdComponent"); }
	catch (ClassNotFoundException e) { e.printStackTrace(); }
	// The field starts with the rectangle class name.
	classText = new Text2FObject("tm.wbd.WbdRect", objClass);
	// The panel listens to its own field, which drives the second branch of actionPerformed.
	classText.addActionListener(this);
	add("South", classText);
	}



/**
 * Handles two kinds of source: icon buttons and the class-name field.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	if (e.getSource() instanceof Button2) {
		String name = ((Button2) e.getSource()).getName();
		// Maps a button name to a class name, for example "Oval" to "tm.wbd.WbdOval". A name not
		// in this chain is ignored.
		if      (name.equals("Rect")) classText.triggerAction("tm.wbd.WbdRect");
		else if (name.equals("Oval")) classText.triggerAction("tm.wbd.WbdOval");
		else if (name.equals("Poly")) classText.triggerAction("tm.wbd.WbdPoly");
		else if (name.equals("Arrow")) classText.triggerAction("tm.wbd.WbdArrow");
		else if (name.equals("Free")) classText.triggerAction("tm.wbd.WbdFree");
		else if (name.equals("Text")) classText.triggerAction("tm.wbd.WbdText");
		else if (name.equals("TextBlock")) classText.triggerAction("tm.foil.TextBlock");
		else if (name.equals("TextBlockB")) classText.triggerAction("tm.foil.TextBlockB");
		else if (name.equals("Foil")) classText.triggerAction("tm.foil.Foil");
		else if (name.equals("Foilset")) classText.triggerAction("tm.foil.Foilset");
		}
	// This is a separate if rather than else-if, because the source can be the field itself.
	if (e.getSource()==classText) {
        	// An object that is not a WbdComponent makes this cast throw ClassCastException before
        	// any listener is told.
        	newObject = (WbdComponent) classText.getObject();
		// The event's source is this panel, not the field, so the listener should call
		// getNewObject here.
		if (newObjectListener != null) newObjectListener.eventOccured(new GenericEvent(this, NEWOBJECT_EVENT));
		}
	}

public WbdComponent getNewObject() {
	return newObject; 
	}

/**
@param l		the new GenericListener
 */
public void setNewObjectListener(GenericListener l) {
	// Passing null turns notification off, while newObject is still updated.
	newObjectListener = l;
	}

/**
 * Writes the runtime class name of comp into the field, for example "tm.wbd.WbdOval". A null comp
 * throws NullPointerException.
 */
public void setText(Object comp) {
	String str = comp.getClass().getName();
        classText.setText(str);
        }

/**
 * Same path as an icon click, but with any class name chosen by the caller.
 */
public void triggerAction(String clName) {
    classText.triggerAction(clName);
    }

}
