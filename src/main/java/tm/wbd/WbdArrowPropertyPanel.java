/*
 * Edits one arrow through four sub-editors stacked in a column: geometry, line, beginning head and
 * end head. setEditedObject copies the arrow's values into the *Org fields and shows them,
 * setCurrent shows the arrow's present values, and setDefaults shows the fixed *Def values. Only
 * apply changes the arrow: applyToObject writes the editors back, then apply repaints, posts a
 * message and sends a full update. setEditedObject has to come first, since apply and setCurrent
 * dereference editedObject, which starts null.
 */
package tm.wbd;

import java.awt.Color;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

/**
 * Property editor for a WbdArrow: geometry, line and the two heads; the *Org fields hold the
 * values captured when editing began so setOriginal can restore them.
 */
public class WbdArrowPropertyPanel extends PropertyPanel
{
	private static final String CL = "WbdArrowPropertyPanel";
	/**
	 * Stays null until setEditedObject runs; the cast there throws ClassCastException for anything
	 * that is not a WbdArrow.
	 */
	private WbdArrow editedObject = null;

	int yPosOrg;
	int xPosOrg;
	int ySizOrg;
	int xSizOrg;
	boolean sizeLockedOrg;
	int lineWidthOrg;
	Color lineColorOrg;
	int begHeadStyleOrg;
	double begHeadWidthFactorOrg;
	double begHeadLengthFactorOrg;
	int endHeadStyleOrg;
	double endHeadWidthFactorOrg;
	double endHeadLengthFactorOrg;

	/**
	 * These are what setDefaults shows: a 100 by 100 box at the origin, unlocked, width 1 in
	 * black, EMPTY at the beginning and ARROW at the end.
	 */
	int yPosDef = 0;
	int xPosDef = 0;
	int ySizDef = 100;
	int xSizDef = 100;
	boolean sizeLockedDef = false;
	int lineWidthDef = 1;
	Color lineColorDef = Color.black;
	int begHeadStyleDef = WbdArrow.EMPTY;
	int endHeadStyleDef = WbdArrow.ARROW;
	/**
	 * Both heads share this one pair of factors in setDefaults, while the *Org fields keep a
	 * separate pair for each head.
	 */
	double headWidthFactorDef = 3.0;
	double headLengthFactorDef = 2.0;

	/**
	 * The constructor adds these in this order, which sets their order in the column.
	 */
	PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");
	PropertyPanel_Line lineEdr = new PropertyPanel_Line("Line");
	PropertyPanel_Head begHeadEdr = new PropertyPanel_Head("Beginning");
	PropertyPanel_Head endHeadEdr = new PropertyPanel_Head("End");

	public WbdArrowPropertyPanel()
	{
		super();

		setLayout(new FillColumnLayout());

		add("pre", geometryEdr);
		add("pre", lineEdr);
		add("pre", begHeadEdr);
		add("pre", endHeadEdr);
	}

	public void apply()
	{
		// The old bounds are taken before applying, so the repaint covers the old and new extent.
		IntRect r1 = new IntRect(editedObject);

		applyToObject(editedObject);

		// After the sum, r1 is shifted by the arrow's new position, so its coordinates become
		// relative to the arrow. For example, a new position of 40,40 moves a corner at 10,10 to
		// -30,-30.
		r1.sum(editedObject);
		r1.translate(-editedObject.ypos, -editedObject.xpos);
		editedObject.repaint(WbdComponent.selectedSiz(r1));

		// The message goes out first, then the whole state as UPDATE_ALL.
		editedObject.postMessage();
		editedObject.postUpdate(WbdComponent.UPDATE_ALL);
	}

	public void applyToObject(Object o)
	{
		WbdArrow w = (WbdArrow)o;

		w.ypos = geometryEdr.getYPos();
		w.xpos = geometryEdr.getXPos();
		w.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
		w.hasSizeLocked = geometryEdr.getSizeLocked();

		w.lineWidth = lineEdr.getLineWidth();
		w.lineColor = lineEdr.getColor();
		// The heads go last: setStyle reboxes with the new line width.
		w.setStyle(WbdArrow.parseStyle(begHeadEdr.getStyle()),
			begHeadEdr.getWidthFactor(), begHeadEdr.getLengthFactor(),
			WbdArrow.parseStyle(endHeadEdr.getStyle()),
			endHeadEdr.getWidthFactor(), endHeadEdr.getLengthFactor());
	}

	/**
	 * Shared by setCurrent, setDefaults and setOriginal. The editor holds the style as a string
	 * from headStyleToString, and applyToObject turns it back with parseStyle.
	 */
	private static void setHead(PropertyPanel_Head edr, int style, double widthFactor, double lengthFactor)
	{
		edr.setStyle(WbdArrow.headStyleToString(style));
		edr.setWidthFactor(widthFactor);
		edr.setLengthFactor(lengthFactor);
	}

	public void setCurrent()
	{
		geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
		geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
		geometryEdr.setSizeLocked(editedObject.hasSizeLocked);

		lineEdr.setWidth(editedObject.lineWidth);
		lineEdr.setColor(editedObject.lineColor);
		setHead(begHeadEdr, editedObject.begHeadStyle,
			editedObject.begHeadWidthFactor, editedObject.begHeadLengthFactor);
		setHead(endHeadEdr, editedObject.endHeadStyle,
			editedObject.endHeadWidthFactor, editedObject.endHeadLengthFactor);
	}

	/**
	 * The Def fields are instance fields, so changing them affects only this panel.
	 */
	public void setDefaults()
	{
		geometryEdr.setPos(yPosDef, xPosDef);
		geometryEdr.setSiz(ySizDef, xSizDef);
		geometryEdr.setSizeLocked(sizeLockedDef);

		lineEdr.setWidth(lineWidthDef);
		lineEdr.setColor(lineColorDef);
		setHead(begHeadEdr, begHeadStyleDef, headWidthFactorDef, headLengthFactorDef);
		setHead(endHeadEdr, endHeadStyleDef, headWidthFactorDef, headLengthFactorDef);
	}

	public void setEditedObject(Object o)
	{
		editedObject = (WbdArrow)o;

		// These copy primitives, but lineColorOrg keeps a reference to the arrow's Color object,
		// which cannot change because Color is immutable.
		yPosOrg = editedObject.ypos;
		xPosOrg = editedObject.xpos;
		ySizOrg = editedObject.ysiz;
		xSizOrg = editedObject.xsiz;
		sizeLockedOrg = editedObject.hasSizeLocked;

		lineWidthOrg = editedObject.lineWidth;
		lineColorOrg = editedObject.lineColor;
		begHeadStyleOrg = editedObject.begHeadStyle;
		begHeadWidthFactorOrg = editedObject.begHeadWidthFactor;
		begHeadLengthFactorOrg = editedObject.begHeadLengthFactor;
		endHeadStyleOrg = editedObject.endHeadStyle;
		endHeadWidthFactorOrg = editedObject.endHeadWidthFactor;
		endHeadLengthFactorOrg = editedObject.endHeadLengthFactor;

		// This fills the editors from the values just captured, so the panel opens showing the
		// arrow as it is now.
		setOriginal();
	}

	/**
	 * Resets only the editors to the captured values; the arrow itself stays as it is until apply.
	 */
	public void setOriginal()
	{
		geometryEdr.setPos(yPosOrg, xPosOrg);
		geometryEdr.setSiz(ySizOrg, xSizOrg);
		geometryEdr.setSizeLocked(sizeLockedOrg);

		lineEdr.setWidth(lineWidthOrg);
		lineEdr.setColor(lineColorOrg);
		setHead(begHeadEdr, begHeadStyleOrg, begHeadWidthFactorOrg, begHeadLengthFactorOrg);
		setHead(endHeadEdr, endHeadStyleOrg, endHeadWidthFactorOrg, endHeadLengthFactorOrg);
	}
}
