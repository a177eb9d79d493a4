/*
 * Opens a frame with three buttons in different colors and fonts to exercise MessageBox. Each
 * click pops a one-button box and then a two-button box, with the clicked button as parent, and
 * prints each returned index.
 */
package tm.awt;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBoxTestFrame extends Frame implements ActionListener {
  private static final String CL="MessageBoxTestFrame";

  public MessageBoxTestFrame() {
    setTitle("MessageBoxTestFrame");
    setBackground(Color.lightGray);
    setForeground(Color.blue);
    setFont(AwtUtils.defaultFont);
    setLayout(new FlowLayout());

    Button button1 = new Button("Box1");
    button1.addActionListener(this);
    button1.setBackground(Color.lightGray);
    button1.setForeground(Color.blue);
    button1.setFont(new Font("Dialog",Font.BOLD,24));
    add(button1);

    Button button2 = new Button("nastepne");
    button2.addActionListener(this);
    button2.setBackground(Color.darkGray);
    button2.setForeground(Color.white);
    button2.setFont(new Font("Arial",Font.ITALIC,10));
    add(button2);

    Button button3 = new Button("3");
    button3.addActionListener(this);
    button3.setBackground(Color.blue);
    button3.setForeground(Color.yellow);
    button3.setFont(new Font("TimesRoman",Font.PLAIN,14));
    add(button3);

    pack();
    show();
  }

/**
@param  evt  (java.awt.event)
*/
  public void actionPerformed(ActionEvent evt) {
    // Passing the button as parent makes set size the dialog insets from that button's font, so
    // the three fonts give different spacing.
    Button b=(Button)evt.getSource();
    String name=b.getLabel();
    int pop=MessageBox.pop(b,name+" t",
                           name+name+"\n"+name+" mes\nsage!",
                           name+" a");
    System.out.println(CL+".actionPerformed(): pop="+pop);
    // The long second label widens its grid cell, and the 1x2 GridLayout gives both buttons that
    // same width.
    pop=MessageBox.pop(b,name+" t",
                           name+name+name+" me\nssa\nge!",
                           name+" a",
                           name+" a2sssssssssssss");
                           
    System.out.println(CL+".actionPerformed(): pop="+pop);
  }

}
