/*
 * Shows a dialog with a message and one to three buttons and returns which button was pressed. The
 * static pop methods share one lazily created instance: each call reconfigures it through set
 * (parent, title, text, buttons and insets sized from the parent's font), resets status to -1,
 * shows it and returns status. actionPerformed hides the dialog and records the pressed button's
 * fixed index, so closing the window without a button leaves -1.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageBox extends Dialog2 implements ActionListener {
  private static final String CL="MessageBox";

  /**
   * Created with the first caller's parent; later calls only re-point it through setParent.
   */
  protected static MessageBox messageBox=null;

  private int status=-1;
  private String message;

  private Label2  text = new Label2(10,-1,8,0,"",-1,10);
  private Button2Label[] buttons = new Button2Label[3];
  private Container buttonPanel = new Panel();
  private GridBagConstraints
    textGbc=new GridBagConstraints(),
    buttonGbc=new GridBagConstraints();
  private GridBagLayout
    gbl=new GridBagLayout();
  private Insets ins=new Insets(0,0,0,0);
  /**
   * One grid per button count, indexed by the count minus one.
   */
  private GridLayout[] buttonLayouts = new GridLayout[3];

/**
@param  parent  (Component)
*/
  protected MessageBox(Component parent) {
    super(parent,true);
    setLayout(gbl);
    textGbc.anchor=GridBagConstraints.CENTER;
    textGbc.fill=GridBagConstraints.HORIZONTAL;
    textGbc.gridheight=1;
    textGbc.gridwidth=1;
    textGbc.gridx=0;
    textGbc.gridy=0;
    textGbc.ipadx=0;    textGbc.ipady=0;
    textGbc.weightx=0.5;    textGbc.weighty=1;
    // Constraints for the text and the button panel are set in set on every pop, because their
    // insets depend on the parent's font.
    add(text);

    // Placeholder labels; set relabels whichever buttons a call uses.
    buttons[0]=new Button2Label("OK");
    buttons[1]=new Button2Label("OK");
    buttons[2]=new Button2Label("OK");
    buttons[0].addActionListener(this);
    buttons[1].addActionListener(this);
    buttons[2].addActionListener(this);
    buttonLayouts[0] = new GridLayout(1,1,10,0);
    buttonLayouts[1] = new GridLayout(1,2,10,0);
    buttonLayouts[2] = new GridLayout(1,3,10,0);
    buttonGbc.anchor=GridBagConstraints.CENTER;
    buttonGbc.fill=GridBagConstraints.HORIZONTAL;
    buttonGbc.gridheight=1;
    buttonGbc.gridwidth=1;
    buttonGbc.gridx=0;
    buttonGbc.gridy=1;
    buttonGbc.ipadx=0;    buttonGbc.ipady=0;
    buttonGbc.weightx=0.5;    buttonGbc.weighty=1;
    add(buttonPanel);
  }

/**
@param  evt  (Button)
*/
  public void actionPerformed(ActionEvent evt) {
    if(evt.getSource() instanceof Button2Label) {
      setVisible(false);
      // Status is the button's slot, not its place on screen: with labelL null and labelM given,
      // the only button shown returns 1.
      if(evt.getSource()==buttons[0])           status=0;
      else if(evt.getSource()==buttons[1])      status=1;
      else if(evt.getSource()==buttons[2])      status=2;
    }
  }

  public static void main(String args[]) {
    new MessageBoxTestFrame();
  }

  public String paramString() {
    return "mes=\"" + message+"\"";
  }

  public static int pop(Component parent, String title, String message, String labelL) {
    return pop(parent,title,message,labelL,null,null);
  }

  public static int pop(Component parent, String title, String message, String labelL, String labelM) {
    return  pop(parent,title,message,labelL,labelM,null);
  }

/**
@param  parent  (Component (Button))
@param  title  (title)
@param  message  (message)
@param  labelL  (first  button label)
@param  labelM  (second button label)
@param  labelR  (third  button label)
@return  (button number 0,1,2 or -1 if window closed)
@see tm.awt.MessageBox
*/
  public static int pop(Component parent, String title, String message, String labelL, String labelM, String labelR) {
    if(messageBox==null) messageBox=new MessageBox(parent);
    messageBox.set(parent,title,message,labelL,labelM,labelR);
    // status is read right after setVisible(true) returns, so the previous call's result must be
    // cleared here.
    messageBox.status=-1;
    messageBox.setVisible(true);
    return messageBox.status;
  }

/**
@param  parent  (Component)
@param  title  (title)
@param  message  (message)
@param  labelL  (first  button label)
@param  labelM  (second button label)
@param  labelR  (third  button label)
*/
  protected void set(Component parent, String title, String message, String labelL, String labelM, String labelR) {
    setParent(parent);
    setTitle(title);
    this.message=message;
    text.setText(this.message);
    buttonPanel.removeAll();
    // Ends as the number of shown buttons minus one, e.g. labelL and labelM give 1 and the 1x2
    // grid; with no labels it stays -1 and the panel keeps its old layout.
    int nabuttons=-1;
    if(labelL!=null) {
      nabuttons++;
      buttons[0].setLabel(labelL);
      buttonPanel.add(buttons[0]);
    }
    if(labelM!=null) {
      nabuttons++;
      buttons[1].setLabel(labelM);
      buttonPanel.add(buttons[1]);
    }
    if(labelR!=null) {
      nabuttons++;
      buttons[2].setLabel(labelR);
      buttonPanel.add(buttons[2]);
    }
   if(nabuttons!=-1) buttonPanel.setLayout(buttonLayouts[nabuttons]);

    FontMetrics fmet = parent.getFontMetrics(parent.getFont());
    // Half the line height and the width of 's' scale the spacing: with ascent 12, descent 4 and
    // 's' 7 wide, the text gets insets top 8, bottom 4, sides 7 and the buttons top 4, bottom 8,
    // sides 28.
    int ichar=(fmet.getAscent()+fmet.getDescent())/2, jchar=fmet.charWidth('s');
    ins.top=ichar;
    ins.bottom=ichar/2;
    ins.left=ins.right=jchar;
    textGbc.insets=ins;
    // setConstraints stores a copy of the constraints and their insets, so ins can be rewritten
    // for the button row below.
    gbl.setConstraints(text, textGbc);
    ins.top=ichar/2;
    ins.bottom=ichar;
    ins.left=ins.right=4*jchar;
    buttonGbc.insets=ins;
    gbl.setConstraints(buttonPanel,buttonGbc);
    // Packing after each set resizes the dialog to the new message and buttons.
    pack();
  }
}
