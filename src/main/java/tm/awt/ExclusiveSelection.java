/*
 * Makes a group of Selectable items act like radio buttons by listening to each item's state
 * changes. When one item becomes selected, the previously selected item is deselected, and the
 * current choice is tracked in selected.
 */
package tm.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class ExclusiveSelection
implements ItemListener
{
  private static final String CL = "ExclusiveSelection";
  //
  //
  //
  private Vector      selectables;
  private Selectable  selected;
  //
  //
  //
  public ExclusiveSelection()
  {
    super();
    //
    selectables = new Vector(1, 1);
    selected    = null;
  }
  //
  //
  //
  public void add(Selectable selectable)
  {
    // New items start deselected before they join the group.
    selectable.setSelected(false);
    //
    selectables.addElement(selectable);
    selectable.addItemListener(this);
  }
  //
  //
  //
  public void deselectAll()
  {
    if (selected != null) {
      selected.setSelected(false);
    }
    selected = null;
  }
  // ############################## ItemListener      ###
  //
  //
  //
  public void itemStateChanged(ItemEvent e)
  {
    Selectable s = (Selectable)e.getSource();
    if (s.isSelected()) {
      if (selected != null && selected != s) {
	selected.setSelected(false);
      }
      selected = s;
    } else {
      if (selected == s) {
	selected = null;
      }
    }
  }
  //
  // ############################## ExclusiveSelection ###
  //
  //
  //
  public void select(int number)
  {
    // Indices past the end are ignored, and the current selection is kept.
    if (number >= selectables.size()) {
      return;
    }
    select( (Selectable)selectables.elementAt(number) );
  }
  //
  //
  //
  public void select(Selectable selectable)
  {
    if (selected != null) {
      selected.setSelected(false);
    }
    // Assigned before setSelected(true), so if that call raises an item event, the handler finds
    // the item already current and deselects nothing else.
    selected = selectable;
    selected.setSelected(true);
  }
  //
  //
  //
  public int selected()
  {
    // Returns -1 while nothing is selected.
    return selectables.indexOf(selected);
  }
}
