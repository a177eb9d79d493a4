package tm.awt;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tm.pro.PropertyEvent;
import tm.pro.PropertyPanel;

public class FontPanel 
extends PropertyPanel 
implements ItemListener, ActionListener {

  //////////////////////////////////////////////////////////////////
  public  final static String   CL = "FontPanel"; 
  //
  private static int numOfFonts = 6;
  private static String[] fontNames = new String[numOfFonts];
  static {
    fontNames[0] = "Arial";
    fontNames[1] = "Courier";
    fontNames[2] = "Dialog";
    fontNames[3] = "DialogInput";
    fontNames[4] = "Helvetica";
    fontNames[5] = "TimesRoman";
  }
  
  private ExclusiveSelection exSel = new ExclusiveSelection();
  private Container panel = new ContRim();
  private Checkbox bCheck, iCheck;
  private Text2F   nText;
  private Text2SInt    sText;

  /** Constructor. */
  public FontPanel() {
    this(true);
  }
  
  /** Constructor. */
  public FontPanel(boolean addFonts) {

    //-- Add a panel for a vertical arrangement of font choices.
    //   Each choice is a sample of a font given by an instance
    //   of the class SelectableCompFont.
    
    Container panel = this.panel;
    // FillColumnLayout lets each font sample use the full width at its preferred height, because
    // add() passes "pr".
    panel.setLayout(new FillColumnLayout());
    
    //-- Add a panel which contains choices for separate font attributes.
    //   (So far only bold and italic)
    
    Container styleBox = new ContRim();
    styleBox.setLayout(new GridLayout(1,2));
    bCheck = new Checkbox("bold"); 
    iCheck = new Checkbox("italic");
    styleBox.add(bCheck);
    styleBox.add(iCheck);
    bCheck.addItemListener(this);
    iCheck.addItemListener(this);

    //-- Add a panel with textual choices.
    //   This panel consists of a Text2F (an editable text) in the center
    //   and a text for integers (Text2SInt) on the right side.
    
    Container textBox = new ContRim();
    textBox.setLayout(new BorderLayout());
    nText = new Text2F("TimesRoman");
    sText = new Text2SInt(24,2);
    textBox.add("Center",nText);
    textBox.add("East",  sText);
    nText.addActionListener(this);
    sText.addActionListener(this);

    //-- Add the three panels created above to this instance of FontPanel.

    setLayout(new BorderLayout());
    add("North",  panel);    //  All choosable fonts.
    add("Center", styleBox); //  The style: bold or italic.
    add("South",  textBox);  //  The concrete name of the font and its size.

    //-- Some predefined font names entered as samples.
    
    if (addFonts) for (int i=0; i < numOfFonts; i++) add(fontNames[i]);
  }

  /** For java components which have this interface. */
  public void actionPerformed(ActionEvent event) {
    // A Checkbox reports through itemStateChanged, so in practice only the text fields reach this
    // method; typing a font name clears the sample selection.
    if (event.getSource() instanceof Checkbox) 
      setFontStyle(getFontStyle());
    else if (event.getSource() == nText)
      exSel.deselectAll();
  }
  
  /** Add a style sample of the same size. */
  public void add(String fontName) {
    SelectableComp comp = new SelectableCompFont(fontName);
    // The name "pr" gives this sample its preferred height in the FillColumnLayout.
    panel.add("pr",comp);
    exSel.add(comp);
    comp.addItemListener(this);
  }

  public void apply() {
    if (propertyListener != null) {
      PropertyEvent event = new PropertyEvent(this,
                                              propertyName,
                                              getFont2());
      propertyListener.propertySet(event);
    }
  }

  public Font getFont2() {
    String nam = nText.getText();
    int    sty = getFontStyle();
    // Text2SInt is built with 24 as its start value, so a new panel yields a 24 point font.
    int    siz = (int)sText.getInt();
    return new Font(nam,sty,siz);
  }

  private int getFontStyle() {
    int style = 0;
    // The flags are combined with OR, so bold and italic together give Font.BOLD|Font.ITALIC.
    if (bCheck.getState()) style |= Font.BOLD;
    if (iCheck.getState()) style |= Font.ITALIC;
    return style;
  }

  /** For java components which have this interface. */
  public void itemStateChanged(ItemEvent event) {
    // Clicking a sample copies only its name into the text field; style and size keep their
    // current values.
    if (event.getSource() instanceof SelectableCompFont) {
      SelectableCompFont font = (SelectableCompFont)event.getSource();
      nText.setText(font.getFontName());
    }
    else if (event.getSource() instanceof Checkbox) 
      setFontStyle(getFontStyle());
  }

  public String paramString() {
    return new StringBuffer("na=")
      .append(nText.getText()).append(",st=")
      .append(getFontStyle()).append(",si=")
      .append(sText.getText()).toString();
  }

  /** Set all state according to the parameter. */
  public void setEditedObject(Object object) {
    setFont2((Font)object);
  }

  /** Set all state according to the parameter. */
  public void setFont2(Font font) {
    // The selection is cleared first because the given font may match none of the samples.
    exSel.deselectAll();
    
    bCheck.setState(font.isBold());
    iCheck.setState(font.isItalic());

    nText.setText(font.getName());

    sText.setInt(font.getSize());
    // The samples are restyled after the checkboxes are set, so they show the font's bold and
    // italic state.
    setFontStyle(getFontStyle());
  }

  private void setFontStyle(int style) {
    Component[] componentS = panel.getComponents();
    // The cast requires every component in the column to be a SelectableCompFont, so the column
    // may hold only samples added through add().
    for (int i = componentS.length - 1; i >= 0; i--) {
      ((SelectableCompFont)componentS[i]).setFontStyle(style);
    }
  }
}
