package tm.pro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import tm.awt.Button2Label;
import tm.awt.Dialog2;

/**
 * Modal dialog around a PropertyPanel, with the buttons OK, Apply, Original, Current, Defaults and
 * Cancel. Dialogs are kept in a registry by name: one per edited class (object editors) and one
 * per value kind such as "Color" (value editors shared by all panels).
 */
public class PropertyDialog extends Dialog2 implements ActionListener {
  private static final String CL="PropertyDialog";

  /**
   * Shared by all dialogs and keyed by name; registering a name again replaces the earlier dialog.
   */
  private static Hashtable editors = new Hashtable();

  private PropertyPanel panel;
  /**
   * Whether OK or Apply was pressed since the dialog was last shown.
   */
  private boolean applied = false;
  /**
   * actionPerformed picks buttons by index: 0 OK, 1 Apply, 2 Original, 3 Current, 4 Defaults, 5
   * Cancel.
   */
  private static final String[] LABELS =
    {"OK", "Apply", "Original", "Current", "Defaults", "Cancel"};
  private Button2Label[] buttons = new Button2Label[LABELS.length];

/**
@param  parent  (Component the dialog is centred on; may be null)
@param  panel   (the editing panel)
@param  n       (gap in pixels between the panel and the buttons)
*/
  public PropertyDialog(Component parent, PropertyPanel panel, int n) {
    // With no parent, the panel is passed as the parent.
    super(parent != null ? parent : panel, true);
    this.panel = panel;
    setLayout(new BorderLayout(n, n));
    add("Center", panel);
    // The buttons' gap is a quarter of n, so n 8 gives 2.
    Panel buttonPanel = new Panel(new GridLayout(1, LABELS.length, n/4, 0));
    for (int i=0; i<LABELS.length; i++) {
      buttons[i] = new Button2Label(LABELS[i]);
      buttons[i].addActionListener(this);
      buttonPanel.add(buttons[i]);
    }
    add("South", buttonPanel);
    pack();
  }

/**
@param  evt  (Button2Label)
*/
  public void actionPerformed(ActionEvent evt) {
    Object b = evt.getSource();
    if (b == buttons[0] || b == buttons[1]) {
      panel.apply();
      // Cancel does not reset this, so Apply followed by Cancel still counts as applied.
      applied = true;
      if (b == buttons[0]) setVisible(false);
    }
    else if (b == buttons[2]) panel.setOriginal();
    else if (b == buttons[3]) panel.setCurrent();
    else if (b == buttons[4]) panel.setDefaults();
    else if (b == buttons[5]) setVisible(false);
  }

/**
 * Passes an object to the panel, which applies its values to it.
 */
  public void applyToObject(Object object) {
    panel.applyToObject(object);
  }

/**
 * Opens the dialog registered under name, or a new one with the object's own panel, on the object.
@return  (whether the object was applied to)
*/
  public static boolean editProperties(PropertyEditable object, String name, int n, Component parent) {
    // The first object's panel is reused for every later object under the same name. Without a
    // panel nothing is shown and false is returned.
    PropertyDialog dialog = getEditor(name);
    if (dialog == null) {
      PropertyPanel panel = object.getPropertyPanel();
      if (panel == null) return false;
      dialog = new PropertyDialog(parent, panel, n);
      registerEditor(name, dialog);
    }
    return dialog.show(name, object, parent);
  }

  public static PropertyDialog getEditor(String name) {
    return (PropertyDialog) editors.get(name);
  }

  public String paramString() {
    return super.paramString()+",panel="+panel.getClass().getName();
  }

  public static void registerEditor(String name, PropertyDialog dialog) {
    editors.put(name, dialog);
  }

/**
 * Opens the value editor registered under name on a value; what is applied there goes to l as a
 * PropertyEvent named name.
 */
  public static void showEditor(String name, String title, Object value, Component parent, PropertyListener l) {
    // A dialog must be registered under name first; otherwise getEditor gives null and this throws
    // NullPointerException. Each call replaces the listener.
    PropertyDialog dialog = getEditor(name);
    dialog.panel.propertyName = name;
    dialog.panel.propertyListener = l;
    dialog.show(title, value, parent);
  }

/**
 * Shows the dialog modally on the object; returns when it is closed.
 */
  private boolean show(String title, Object object, Component parent) {
    if (parent != null) setParent(parent);
    setTitle(title);
    panel.setEditedObject(object);
    // Reset on each showing, so the result covers only this showing.
    applied = false;
    pack();
    setVisible(true);
    return applied;
  }
}
