/*
 * Lets the user edit a WbdText's position, font, colour, alignment and leading through three
 * sub-panels stacked in one column. setEditedObject must be called first: it saves the object's
 * values and loads them into the editors through setCurrent. setDefaults and setOriginal refill
 * the editors from fixed defaults or from the saved values. apply writes the editor values back to
 * the object, repaints the area it covered before and after the change, and posts a message and an
 * update. Coordinates are passed y first, then x, throughout.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Font;

import tm.awt.FillColumnLayout;
import tm.pro.PropertyPanel;
import tm.std.IntRect;

/**
 * Property panel for text in WBD.
 */
public class WbdTextPropertyPanel extends PropertyPanel
   {
    private static final String CL = "WbdTextPropertyPanel";

    /**
     * Set only by setEditedObject; apply and setCurrent read it without a null check.
     */
    private WbdText editedObject = null;

    /**
     * Snapshot taken in setEditedObject and read back by setOriginal; size is not part of it.
     */
    int yPosOrg;
    int xPosOrg;
    Font fontOrg;
    Color fontColorOrg;
    int alignementOrg;
    int leadingOrg;

    //
    // DEFAULTS
    //

    int       yPosDef        = 0;
    int       xPosDef        = 0;
    Font      fontDef        = new Font("Dialog",Font.BOLD,24);
    Color     fontColorDef   = Color.black;
    int       alignementDef  = -1;
    int       leadingDef     = 0;

    //
    // REAL USER COMPONENTS
    //

    PropertyPanel_Geometry geometryEdr    = new PropertyPanel_Geometry("Geometry");
    PropertyPanel_Font     fontEdr        = new PropertyPanel_Font("Font");
    PropertyPanel_Paragraph paragraphEdr  = new PropertyPanel_Paragraph("Paragraph");

    public WbdTextPropertyPanel()
       {
        setLayout(new FillColumnLayout());
        add("pre", geometryEdr);
        add("pre", fontEdr);
        add("pre", paragraphEdr);
       }


    public void apply()
       {
        // The rect is built before applyToObject, so it holds the old state; summing it with the
        // changed object covers both the old and the new area.
        IntRect rect = new IntRect(editedObject);
        applyToObject(editedObject);
        rect.sum(editedObject);
        // Shifted by the object's new y and x positions before it is passed to repaint.
        rect.translate(-editedObject.ypos, -editedObject.xpos);
        editedObject.repaint(WbdComponent.selectedSiz(rect));
        editedObject.postMessage();
        editedObject.postUpdate(WbdComponent.UPDATE_ALL);
       }


    public void applyToObject(Object object)
       {
        WbdText t = (WbdText)object;
        t.ypos        = geometryEdr.getYPos();
        t.xpos        = geometryEdr.getXPos();
        t.lineColor   = fontEdr.getColor();
        // Font and leading are set through setters, while the other values are assigned straight
        // to fields.
        t.setFont(fontEdr.getFontProp());
        t.alignement  = paragraphEdr.getAlignement();
        t.setLeading(paragraphEdr.getLeading());
       }


    public void setCurrent()
       {
        geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
        geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
        geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
        fontEdr.setFontProp(editedObject.font);
        fontEdr.setColor(editedObject.lineColor);
        paragraphEdr.setAlignement(editedObject.alignement);
        paragraphEdr.setLeading(editedObject.leading);
       }


    public void setDefaults()
       {
        geometryEdr.setPos(yPosDef, xPosDef);
        fontEdr.setFontProp(fontDef);
        fontEdr.setColor(fontColorDef);
        paragraphEdr.setAlignement(alignementDef);
        paragraphEdr.setLeading(leadingDef);
       }


    public void setEditedObject(Object object)
       {
        editedObject = (WbdText)object;

        // Copied before setCurrent runs, so setOriginal can bring the editors back to these values
        // after later edits.
        yPosOrg         = editedObject.ypos;
        xPosOrg         = editedObject.xpos;
        fontColorOrg    = editedObject.lineColor;
        fontOrg         = editedObject.font;
        alignementOrg   = editedObject.alignement;
        leadingOrg      = editedObject.leading;

        setCurrent();
       }


    public void setOriginal()
       {
        geometryEdr.setPos(yPosOrg, xPosOrg);
        fontEdr.setFontProp(fontOrg);
        fontEdr.setColor(fontColorOrg);
        paragraphEdr.setAlignement(alignementOrg);
        paragraphEdr.setLeading(leadingOrg);
       }


   }
/*===========================================================================*/
