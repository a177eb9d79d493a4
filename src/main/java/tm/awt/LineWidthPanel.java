/*
 * Edits a line width as a property panel, with a column of selectable width samples above a
 * numeric text and a Button2Width preview. Picking a sample copies its width into the text and the
 * button and keeps that sample selected. Entering a number, or calling setWidth, clears all sample
 * selections first. apply wraps the text's current integer in an Integer and sends it to
 * propertyListener when one is set.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tm.pro.PropertyEvent;
import tm.pro.PropertyPanel;

public class LineWidthPanel
extends PropertyPanel 
implements ItemListener, ActionListener {

  //////////////////////////////////////////////////////////////////
  private final static String CL = "LineWidthPanel";
  //
  private static int numOfWidths = 8;
  /**
   * These are the sample widths the constructor adds, in this order, when addWidths is true.
   */
  private static int[] widths = new int[numOfWidths];
  static {
    widths[0] =  0;
    widths[1] =  1;
    widths[2] =  2;
    widths[3] =  4;
    widths[4] =  6;
    widths[5] =  8;
    widths[6] = 12;
    widths[7] = 16;
  }
  
  /**
   * Groups the samples so that only one is selected at a time; setWidth clears the selection.
   */
  private ExclusiveSelection exSel = new ExclusiveSelection();
  private Container           panel;
  private Text2SInt           text;
  private Button2Width        button;

  /** Constructor. */
  public LineWidthPanel() {
    this(true);
  }

  /** Constructor. */
  public LineWidthPanel(boolean addWidths) {

    setLayout(new BorderLayout());

    //////////////////////////////////////
    // Column of the selectable line width samples.
    
    panel = new ContRim(new Insets(0,0,0,0));
    panel.setLayout(new FillColumnLayout());
    add("North",panel);
    add("Center",new Space(AwtUtils.defaultComponentSpace,0));
    
    //////////////////////////////////////
    // Button & Text2S
    //
    Container textBox = new ContRim(new Insets(0,0,0,0));
    GridBagLayout lb = new GridBagLayout();
    textBox.setLayout(lb);
    GridBagConstraints c = new GridBagConstraints();
    text = new Text2SInt(1,2);
    text.addActionListener(this);
    // The same constraints object is reused. GridBagLayout keeps a copy on setConstraints, so the
    // changes that follow apply only to the button, which fills its cell and takes the spare
    // width.
    lb.setConstraints(text,c);
    textBox.add(text);
    //
    button = new Button2Width("LineWidth",1);
    c.fill    = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.insets  = new Insets(0,AwtUtils.defaultComponentSpace,0,AwtUtils.defaultComponentSpace);
    lb.setConstraints(button,c);
    textBox.add(button);
    add("South",textBox);
    
    // The samples are added last because add(int) puts them into panel, which must already exist.
    if (addWidths) {
      for (int i = 0; i < numOfWidths; i++) add(widths[i]);
    }
  }
  
  /** For java components which have this interface. */
  public void actionPerformed(ActionEvent event) { 
    setWidth((int)text.getInt());
  }

  public void add(int width) {
    SelectableComp comp = new SelectableCompWidth(width);
    panel.add("pr",comp);
    exSel.add(comp);
    comp.addItemListener(this);
  }

  public void apply() {
    if (propertyListener != null) {
      PropertyEvent event = new PropertyEvent(this,
                                              propertyName,
                                              new Integer((int)text.getInt()));
      propertyListener.propertySet(event);
    }
  }

  public int getLineWidth() { return (int)text.getInt();  }

  /** For java components which have this interface. */
  public void itemStateChanged(ItemEvent event) {
    // Only samples added through add(int) register this listener, so the source is a
    // SelectableCompWidth. setWidth_ is called instead of setWidth so the sample just picked stays
    // selected.
    setWidth_(((SelectableCompWidth)event.getSource()).getWidth());
  }

  /**
   * Set the value which represents the currently selected LineWidth.
   **/
  public void setEditedObject(Object value) {
    // A value that is not an Integer throws ClassCastException.
    setWidth(((Integer)value).intValue());
  }

  public void setWidth(int lw) {
    exSel.deselectAll();
    setWidth_(lw);
  }

  private void setWidth_(int width) {
    text.setInt(width);
    button.setLineWidth(width);
  }
}
