/*
 * Dialog that lets the user pick a web URL in a UrlBrowserPanel and import what it points to. Add
 * and Replace both fetch the panel's target through HTTPInputStream and wrap the bytes in a
 * FILE_IMPORT FileEvent. The event's flag is true only for Replace. The event goes to every
 * registered FileListener in registration order, and then the dialog hides. A failed fetch shows a
 * message box and leaves the dialog open; Cancel just hides it.
 */
package tm.io;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import tm.awt.Button2Label;
import tm.awt.ContRim;
import tm.awt.Dialog2;
import tm.awt.MessageBox;

/** a pop-up dialog for specifying a URL to import data */

public class ImportDialog extends Dialog2
 implements ActionListener {

 private static final String CL =  "ImportDialog";

 private UrlBrowserPanel browserPnl;

 private Button2Label cancelButton =
        new Button2Label("Cancel");
 private Button2Label addButton =
        new Button2Label("Add");
 private Button2Label replaceButton =
  new Button2Label("Replace");
 /**
  * Records which of Add or Replace was pressed last; starts as Add.
  */
 private Button2Label lastButton = addButton;

 private Vector listeners = new Vector();

/**
 * Construct this dialog, given a parent component and
 * URL text in its edit field.
 * Parent component is used to create fonts.
 */
 public ImportDialog(Component parent, String url) {
  super(parent, false);
  setTitle("Import from the Web");
  browserPnl = new UrlBrowserPanel(
   UrlBrowserPanel.WIDGET_TREE | UrlBrowserPanel.WIDGET_LOCATION | UrlBrowserPanel.WIDGET_PROPERTIES,
   UrlBrowserPanel.PARSE_MAX, url);
  int space;

  // add listeners
  cancelButton.addActionListener(this);
  addButton.addActionListener(this);
  replaceButton.addActionListener(this);

  // get fonts, spacing, and dimensions of components
  Component c = componentParent;
  Font font = c.getFont();
  FontMetrics fm = c.getFontMetrics(font);
  // One text line's height: ascent 12 and descent 3 give ff 16, so space is 5 and the browser's
  // bottom inset is 2.
  int ff = fm.getAscent() + fm.getDescent() + 1;
  space = ff/3;

  // layout all components
  GridBagLayout gbl = new GridBagLayout();
  setLayout(gbl);

  Container pnlBrowser = new ContRim(0);
  pnlBrowser.setLayout(new BorderLayout());
  pnlBrowser.add("Center",browserPnl);
  GridBagConstraints gbca = new GridBagConstraints();
  gbca.anchor = GridBagConstraints.CENTER;
  gbca.fill = GridBagConstraints.BOTH;
  gbca.gridheight = 1;
  gbca.gridwidth = 1;
  gbca.gridx = 0;
  gbca.gridy = 0;
  gbca.insets = new Insets(0,0,space/2,0);
  gbca.ipadx = 0;
  gbca.ipady = 0;
  gbca.weightx = 1.0;
  // Weight 1 on both axes gives the browser all extra room; the button row below has weighty 0 and
  // keeps its own height.
  gbca.weighty = 1.0;
  gbl.setConstraints(pnlBrowser, gbca);
  add(pnlBrowser);

  // add buttons to dialog
  Container pButtons = new ContRim(0);
  pButtons.setLayout(new
  GridLayout(1,3,10,0));
  pButtons.add(cancelButton);
  pButtons.add(addButton);
  pButtons.add(replaceButton);
  GridBagConstraints gbc2 = new GridBagConstraints();
  gbc2.anchor = GridBagConstraints.CENTER;
  gbc2.fill = GridBagConstraints.HORIZONTAL;
  gbc2.gridheight = 1;
  gbc2.gridwidth = 1;
  gbc2.gridx = 0;
  gbc2.gridy = 1;
  // Side margins are four widths of 's': a 6-pixel 's' leaves 24 pixels on each side of the button
  // row.
  gbc2.insets = new Insets(space/2,fm.charWidth('s')<<2,space,fm.charWidth('s')<<2);
  gbc2.ipadx = 0;
  gbc2.ipady = 0;
  gbc2.weightx = 1.0;
  gbc2.weighty = 0.0;
  gbl.setConstraints(pButtons, gbc2);
  add(pButtons);

// pack dialog
  pack();
  // Replaces the packed size with a fixed 400 by 600.
  setSize(400, 600);
 }

/**
 * Handle action performed, either by fetching the
 * data pointed to by UrlBrowserPanel and sending
 * it out as an event, or by cancelling.
 */
 public void actionPerformed(ActionEvent evt) {
  if (evt.getSource() == addButton ||
      evt.getSource() == replaceButton) {
   lastButton = (Button2Label) evt.getSource();
   // A target that is not a valid URL makes new URL throw MalformedURLException, an IOException,
   // so it also ends in the message box.
   String url = browserPnl.getTarget();
   byte[] content = null;
   try {
    HTTPInputStream hin =
     new HTTPInputStream(new URL(url));
    // The fetch runs inside the event handler, so the content is complete before any listener
    // hears of it.
    content = hin.getContent();
   }
   catch (IOException e) {
    e.printStackTrace();
    MessageBox.pop(this,
     "Error importing Web content:",
     "The Web site you seek cannot be located" +
     "\nbut endless others exist.", "OK");
    return;
   }
   FileEvent e =
    new FileEvent(this, FileEvent.FILE_IMPORT,
    url, content,
    evt.getSource() == replaceButton);
   // Listeners run synchronously in order; the dialog hides only after all of them return.
   for (int i=0; i<listeners.size(); i++)
    ( (FileListener)listeners.elementAt(i) ).
     fileImport(e);
   setVisible(false);
   return;
  }
  // cancel
  if (evt.getSource() == cancelButton) {
   setVisible(false);
   return;
  }
 }

 public void addFileListener(FileListener l) {
  // Removing first keeps a listener from being registered twice and moves an existing one to the
  // end.
  listeners.removeElement(l);
  listeners.addElement(l);
 }

 public UrlBrowserPanel getUrlBrowserPanel() {
  return browserPnl;
 }

/**
 * Pop up dialog with default URL in its text field
 */
 public void pop(String url) {
  // The same dialog is reused: pop only changes the URL text and shows it.
  browserPnl.setTarget(url);
  setVisible(true);
 }

 public void removeFileListener(FileListener l) {
  listeners.removeElement(l);
 }
}
