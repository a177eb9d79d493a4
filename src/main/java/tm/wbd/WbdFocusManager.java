package tm.wbd;

import java.awt.Event;

/**
 * Tracks the focus owner among WbdComponents below a focus root and
 * moves the focus forward or backward through the component tree.
 */
public class WbdFocusManager {
  private WbdComponent focusRoot;
  private WbdComponent focusOwner;

  /**
  * Gives the focus to the component, if it is focus traversable.
  */
  private boolean assignFocus( WbdComponent component ) {
    // Components that cannot take focus are skipped and the search continues elsewhere in the
    // tree.
    if (component.isFocusTraversable()){
      setFocusOwner( component );
      return true;
    }
    return false;
  }

  /**
  * Component traversal in backward direction.
  */
  private boolean focusBackward( WbdComponent component ) {
    int index, n;
    // Children are visited from index 0 upward and each subtree before its own root, so the first
    // focusable component found wins.
    for (n = component.getComponentCount(), index = 0;
        index < n;
        index++) {
      // Return if any descendant of component received the focus:
      if (focusBackward(component.getComponent(index)) ) { return true; }
    }
    // Now traverse (component) itself for the focus:
    if (assignFocus(component) ) { return true; }
    return false;
  }

  /**
  * Component traversal in forward direction.
  */
  private boolean focusForward( WbdComponent component ) {
    // Mirror of focusBackward: children are visited from the last index down.
    int index;
    // First, traverse the descendants backward in depth (giving
    // the focus to the deepest descendant that can own it).
    for (index = component.getComponentCount()-1; index >=0; index--){
      // Return if any descendant of component received the focus:
      if (focusForward(component.getComponent(index)) ) { return true; }
    }
    // Now traverse (component) itself for the focus:
    if (assignFocus(component) ) { return true; }
    return false;
  }

  /**
  * Transfers the focus to the component following the current focus owner.
  */
  public boolean focusNext() {
    return focusNext(focusOwner);
  }

  /**
  * Transfers the focus to the component following the given one,
  * climbing up to the focus root.
  */
  public synchronized boolean focusNext( WbdComponent component ) {
    // A component without a parent has no siblings to move to, so nothing happens.
    if ((component == null) ||
        (component.parent == null)) { return false; }
    WbdComponent currentComponent = component;
    // Each pass scans the siblings that come after currentComponent in reverse index order, then
    // climbs one level; the loop stops when the parent reached is the focus root. If the root is
    // never met on the way up, parent becomes null and the next pass throws NullPointerException.
    do {
      WbdComponent parent = currentComponent.parent;
      WbdComponent c;
      boolean doingBackward;
      int i;
      for(   i = parent.getComponentCount()-1,
          doingBackward = false;
          i >= 0;
            ) {
        c = parent.getComponent(i);
        if (doingBackward) {
          if (focusForward(c)  ) { return true; }
        } else { if (c == currentComponent) { doingBackward = true; } }
        i--;
      }
      currentComponent = parent;
    } while (currentComponent != focusRoot);
    return false;
  }

  /**
  * Transfers the focus to the component preceding the current focus owner.
  */
  public boolean focusPrevious() {
    return focusPrevious(focusOwner);
  }

  /**
  * Transfers the focus to the component preceding the given one,
  * climbing up to the focus root.
  */
  public synchronized boolean focusPrevious( WbdComponent component ) {
    if ((component == null) ||
        (component.parent == null)) { return false; }
    WbdComponent currentComponent = component;
    do {
      WbdComponent parent = currentComponent.parent;
      int i, n;
      WbdComponent c;
      boolean doingForward = false;
      // Siblings are scanned in increasing index; only those after currentComponent are tried.
      for(   i = 0, n = parent.getComponentCount();
          i < n;
            ) {
        c = parent.getComponent(i);
        if (doingForward) {
          if (focusBackward(c) ) { return true; }
        } else {
          if (c == currentComponent) { doingForward = true; }
        }
        i++;
      }
      currentComponent = parent;
    }	while (currentComponent !=	focusRoot);
    return false;
  }

  /**
  * Returns the current focus owner.
  */
  public WbdComponent getFocusOwner() { return focusOwner; }

  /**
  * Set the current focus owner.
  */
  public synchronized void setFocusOwner( WbdComponent focusOwner ) {
    // LOST_FOCUS goes only to a different previous owner; GOT_FOCUS is posted even when the owner
    // is unchanged. A null argument throws NullPointerException at the second post.
    if (focusOwner != this.focusOwner) {
      if (this.focusOwner != null) {
        this.focusOwner.postPlayEvent(
          new Event(this.focusOwner, Event.LOST_FOCUS, null));
      }
      this.focusOwner = focusOwner;
    }
    this.focusOwner.postPlayEvent(
      new Event(this.focusOwner, Event.GOT_FOCUS, null));
  }

  /**
  * Set the current focus root.
  */
  public void setFocusRoot( WbdComponent focusRoot ) {
    this.focusRoot = focusRoot;
  }
}
