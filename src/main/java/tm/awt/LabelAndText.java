package tm.awt;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**  A right aligned Label2 followed by a Text2S.
*/
public class LabelAndText
extends Container {

    //////////////////////////////////////////////////////////////////
    private static final String CL = "LabelAndText";
    
    private       Label2    label;
    private       Text2S	  text;
    private       Insets    insets; // horizontal left and right border space.

    /**
       @param leftBorder space to the left of this container
       @param label  the text of the Label2
       @param labelRight space to the left of the Label2
       @param rightBorder space to the right of this container
    */
    public LabelAndText(
        int leftBorder, String label, int labelRight, 
        Text2S text, 
        int rightBorder) {
        // A Text2F stretches horizontally by default; other Text2S instances keep their preferred
        // width.
        this(leftBorder, label, labelRight, 
       text, (text instanceof Text2F), 
       rightBorder
        );
    }

    /**
       @param leftBorder space to the left of this container
       @param label  the text of the Label2
       @param labelRight space to the left of the Label2
       @param fillHor allow horizontal growth of the text?
       @param rightBorder space to the right of this container
    */
    public LabelAndText(int leftBorder, String label, int labelRight, 
        Text2S text, boolean fillHor, 
        int rightBorder) {

        this.label = new Label2(label,Label2.RIGHT);
        this.text  = text;

        // Only the left and right borders are set; getInsets returns this object, so the border
        // space sits outside the grid.
        this.insets = new Insets(0,leftBorder,0,rightBorder);

        GridBagLayout   layout = new GridBagLayout();
        setLayout(layout);
        GridBagConstraints constr;
        constr = new GridBagConstraints();
        constr.gridx   = 0;
        constr.fill    = GridBagConstraints.NONE;
        constr.weightx = 0.0;
        constr.anchor  = GridBagConstraints.EAST;
        // labelRight is applied as a left inset on the label, so it is space before the label, as
        // the parameter comment says.
        constr.insets  = new Insets(0,labelRight,0,0);
        layout.setConstraints(this.label,constr);
        add(this.label);

        constr.gridx = 1;
        // Only the text gets weight, so any extra width goes to it or stays empty; the label never
        // grows.
        constr.fill  = fillHor ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        constr.weightx = fillHor   ? 1.0 : 0.0;
        constr.anchor  = GridBagConstraints.WEST;
        constr.insets  = new Insets(0,0,0,0);
        layout.setConstraints(this.text,constr);
        add(this.text);
    }

  /**  Default spacing.
   *   @param label  the text of the Label2
   *   @param text  this is added just after the label without leaving space
   *   between the label and the text.
   */
    public LabelAndText(String label, Text2S text) {
        this(0,label,AwtUtils.defaultComponentSpace,text,0);
    }

  /**  Return the spacing to left and right of this container.
   */
    public Insets getInsets() { return insets; }
}
