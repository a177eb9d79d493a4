/*
 * Property editor for a WbdPoly, made of stacked geometry, line and fill sub-editors. Binding an
 * object with setEditedObject records its values and shows them; the editors can then be reset to
 * that record (setOriginal), to the object's present state (setCurrent) or to built-in defaults
 * (setDefaults). apply writes the editors back, repaints the union of old and new bounds and
 * broadcasts the whole polygon.
 */
package tm.wbd;

import java.awt.Color;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

public class WbdPolyPropertyPanel extends PropertyPanel
{
	private static final String CL = "WbdPolyPropertyPanel"; //$NON-NLS-1$
	/**
	 * Null until setEditedObject runs; apply and setCurrent need it bound.
	 */
	private WbdPoly editedObject = null;

	/**
	 * Recorded only when an object is bound, so apply leaves them holding the pre-edit values.
	 */
	int yPosOrg;
	int xPosOrg;
	int ySizOrg;
	int xSizOrg;
	boolean sizeLockedOrg;
	int lineWidthOrg;
	Color lineColorOrg;
	Color fillColorOrg;

	int yPosDef = 0;
	int xPosDef = 0;
	int ySizDef = 100;
	int xSizDef = 100;
	boolean sizeLockedDef = false;
	/**
	 * A polygon's default line width is 1.
	 */
	int lineWidthDef = 1;
	Color lineColorDef = Color.black;
	Color fillColorDef = Color.gray;

	PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry"); //$NON-NLS-1$
	PropertyPanel_Line lineEdr = new PropertyPanel_Line("Line"); //$NON-NLS-1$
	PropertyPanel_Fill fillEdr = new PropertyPanel_Fill("Fill"); //$NON-NLS-1$

	public WbdPolyPropertyPanel()
	{
		super();

		setLayout(new FillColumnLayout());

		// init layout...
		add("pre", geometryEdr); //$NON-NLS-1$
		add("pre", lineEdr); //$NON-NLS-1$
		add("pre", fillEdr); //$NON-NLS-1$
	}

	public void apply()
	{
		// Bounds are captured first; summing them with the new bounds lets one repaint clear the
		// old position and draw the new one.
		IntRect r1 = new IntRect(editedObject);

		applyToObject(editedObject);

		r1.sum(editedObject);
		// Converted to coordinates relative to the polygon's new origin.
		r1.translate(-editedObject.ypos, -editedObject.xpos);

		IntRect siz = WbdComponent.selectedSiz(r1);
		editedObject.repaint(siz);

		editedObject.postMessage();
		// UPDATE_ALL sends the complete point list and style to other views.
		editedObject.postUpdate(WbdComponent.UPDATE_ALL);
	}

	public void applyToObject(Object o)
	{
		WbdPoly w = (WbdPoly)o;

		w.ypos = geometryEdr.getYPos();
		w.xpos = geometryEdr.getXPos();
		// Position is set on the fields directly, while size goes through resize.
		w.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
		w.hasSizeLocked = geometryEdr.getSizeLocked();

		w.lineWidth = lineEdr.getLineWidth();
		w.lineColor = lineEdr.getColor();
		w.fillColor = fillEdr.getColor();
	}

	public void setCurrent()
	{
		geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
		geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
		geometryEdr.setSizeLocked(editedObject.hasSizeLocked);

		lineEdr.setWidth(editedObject.lineWidth);
		lineEdr.setColor(editedObject.lineColor);
		fillEdr.setColor(editedObject.fillColor);
	}

	public void setDefaults()
	{
		geometryEdr.setPos(yPosDef, xPosDef);
		geometryEdr.setSiz(ySizDef, xSizDef);
		geometryEdr.setSizeLocked(sizeLockedDef);

		lineEdr.setWidth(lineWidthDef);
		lineEdr.setColor(lineColorDef);
		fillEdr.setColor(fillColorDef);
	}

	public void setEditedObject(Object o)
	{
		// Throws on any object that is not a WbdPoly.
		editedObject = (WbdPoly)o;

		yPosOrg = editedObject.ypos;
		xPosOrg = editedObject.xpos;
		ySizOrg = editedObject.ysiz;
		xSizOrg = editedObject.xsiz;
		sizeLockedOrg = editedObject.hasSizeLocked;

		lineWidthOrg = editedObject.lineWidth;
		lineColorOrg = editedObject.lineColor;
		fillColorOrg = editedObject.fillColor;

		setOriginal();
	}

	public void setOriginal()
	{
		geometryEdr.setPos(yPosOrg, xPosOrg);
		geometryEdr.setSiz(ySizOrg, xSizOrg);
		geometryEdr.setSizeLocked(sizeLockedOrg);

		lineEdr.setWidth(lineWidthOrg);
		lineEdr.setColor(lineColorOrg);
		fillEdr.setColor(fillColorOrg);
	}
}
