package tm.wbd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import tm.awt.Dialog2;
import tm.awt.StatusListener;
import tm.ncp.UpdateListener;
import tm.pro.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.GenericEvent;
import tm.std.GenericListener;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.std.Utils;

/**
 * Drawing container that owns an ordered list of child components; index 0 is the bottom layer and
 * the last index is the top, and paint and hit-testing follow that order.
 */
public class WbdContainer extends WbdComponent implements GenericListener {
  private static final String CL = "WbdContainer";
  Color fillColor = null;

  protected static final int MAX_COMPONENTS = 100;
  protected Vector components = new Vector(10, 10);
  static final String M_NOS = "No object selected!";
  static final String M_AHNE = "Action has no effect: ";
  protected WbdComponent curCom = null;

  private int curComPoint;
  private boolean curComResizing;
  private int mouseY;
  private int mouseX;

  boolean dragged = false;
  private static Dialog2 newObjectDialog = null;
  private static NewObjectPanel newObjectPanel;
  public static WbdPanel wbdPanel = null;

  /*****************************************************************************
  *** Basics.                                                                ***
  *****************************************************************************/
  
  public WbdContainer() {
    super();
  }
  
  public WbdContainer(IntRect rect) {
    super();
    setSiz(rect);
  }

  public void add(WbdComponent component) {
    component.parent = this;
    components.addElement(component);
  }

  /** Adds the specified object and makes it the current object.
  *** @param curCom - Component to be added to this container.
  *** @param point - Point where component must be displaced to.
  **/
  public void addSelected(WbdComponent curCom, IntVect point) {
    deselectSelected();
    // The parent is cleared first so add can set this container as the new parent.
    curCom.parent = null;
    curCom.setMid(point);
    curCom.setWbdCanvas(wbdCanvas);
    curCom.setStatusListener(statusList);
    curCom.setUpdateListener(updateList);
    curCom.isSelected = true;
    this.curCom = curCom;
    curCom.setEdited(false);
    curCom.isBeingCreated = false;
    add(curCom);
    // The new child announces itself with code 1 before the container sends UPDATE_COMPONENTS, so
    // peers know the object before its id appears in the layer list.
    curCom.postUpdate(1);
    postUpdate(UPDATE_COMPONENTS);
    // curCom is set again after the updates, so it is still the new component when the message is
    // built.
    this.curCom = curCom;
    postMessage("Added: " + this.curCom);
  }
  /** Brings forward the component in the container.
  *** @param component - Component to be brought forward.
  *** @return New position of the object, -1 if operation was not successful.
  **/
  public int bringForward(WbdComponent component) {
    int j;
    WbdComponent curCom;

    // Validate component's position:
    j = components.indexOf(component);
    // indexOf gives -1 for a component not held here; with an empty list that equals size minus 1
    // and returns -1, otherwise the swap would go ahead at index 0.
    if (j == components.size() - 1) return -1;

    // Swap components:
    j++;
    curCom = (WbdComponent)components.elementAt(j);
    components.setElementAt(component, j);
    components.setElementAt(curCom, j - 1);
    return j;
  }
  /** Brings forward all selected components.
  *** @return Number of objects brought forward.
  **/
  public int bringForwardSelected() {
    int i, j;
    WbdComponent component;
    int nCom = 0;   // Number of objects brought forward
    int nLay = -1;  // Layer where first object is brought

    j = getComponentCount() - 1;
    for (i = j; i >= 0; i--) {
      component = getComponent(i);
      if (component.isSelected) {
        // A selected top object can't go further forward:
        if (i == j) break;
        bringForward(component);
        // The first moved component is the topmost selected one; i + 2 reports its new layer
        // counted from one, e.g. index 3 moves to index 4, shown as layer 5.
        if (nLay == -1) nLay = i + 2;
        nCom++;
      }
    }
    if (nCom > 0) postUpdate(UPDATE_COMPONENTS);

    // Post a message back to the user:
    if (i == j)
      postMessage("Bring forward: object already at the top.");
    else postMessageSelected("Brought forward", nCom, "layer " + nLay);
    return nCom;
  }
  /**
   * Deep copy: every child is cloned and added, so the copy does not share children with this
   * container.
   */
  public Object clone() {
    WbdContainer component = (WbdContainer)super.clone();

    // Clone all components contained in this one:
    int i;
    int n = components.size();
    for (i = 0; i < n; i++) {
      component.add((WbdComponent)((WbdComponent)components.elementAt(i)).clone());
    }
    component.fillColor = fillColor;
    return component;
  }
  /** Duplicates selected components and superimposes them on the original ones,
  *** but displaced by a few pixels.
  *** @return Number of components cloned.
  **/
  public int cloneSelected() {
    int i, n = getComponentCount();
    int nCom = 0;
    WbdComponent component;

    for (i = n - 1; i >= 0; i--) {
      component = getComponent(i);
      if (component.isSelected) {
        // Get new selected object:
        component.isSelected = false;
        component = (WbdComponent)component.clone();
        component.isSelected = true;
        component.setWbdCanvas(wbdCanvas);
        component.setStatusListener(statusList);
        component.setUpdateListener(updateList);
        component.parent = this;
        component.translate(12, 12);
        add(component);
        nCom++;
        component.postUpdate(1);
      }
    }
    if (nCom > 0) postUpdate(UPDATE_COMPONENTS);
    postMessageSelected("Cloned", nCom);
    // With a single clone the top selected component is that clone, so it becomes current.
    if (nCom == 1) curCom = getTopSelected();
    return nCom;
  }
  /** Copy selected component(s) to the clipboard.
  **/
  public void copyToClipboardSelected() {
    WbdComponent curCom;

    // Copy to clipboard:
    curCom = getTopSelected();
    if (curCom == null)
      postMessage(M_NOS);
    else {
      WbdComponent.putToClipboard(curCom);
      postMessage("Copied to clipboard: " + curCom);
    }
  }
  
  /** Returns the top selected component as a transferable.
  *** @return Transferable containing the top selected object, null if none.
  **/
  public Transferable copyTransferable() {
    return getTopSelected();
  }
  /** Adds a new empty object of the specified class, which will start receiving
  *** input events at once.
  *** @param component - Component to be created.
  **/
  public void createSelected(WbdComponent component) {
    deselectSelected();
    curCom = component;
    curCom.parent = null;
    curCom.setPos(0, 0);
    curCom.setWbdCanvas(wbdCanvas);
    curCom.setStatusListener(statusList);
    curCom.setUpdateListener(updateList);
    curCom.isSelected = true;
    curCom.setEdited(false);
    curCom.isBeingCreated = true;
    add(curCom);

    // Turns off selection-rectangle drawing so the drag draws the new object instead.
    setMousePainting(false);
    postMessage("Creating object.");
  }
  /** Unselects all components.
  **/
  void deselectSelected() {
    int i, n;
    
    n = getComponentCount();
    for (i = n - 1; i >= 0; i--) {
      getComponent(i).isSelected = false;
    }
  }
  
  public void eventOccured(GenericEvent event) {
    super.eventOccured(event);
    // Only the shared new-object panel is handled here; its event delivers the object chosen in it,
    // whose class is made anew with the last settings applied to it.
    if (event.getSource() == newObjectPanel)
      if (event.getId() == NewObjectPanel.NEWOBJECT_EVENT) {
        createSelected(createObject(((NewObjectPanel)event.getSource()).getNewObject().getClass().getName()));
        newObjectDialog.hide();
      }
  }

  /**
   * Returns the component itself if it is already a container; otherwise wraps it at the origin in
   * a new container whose box is grown by sum from a 1x1 start to cover it.
   */
  public static WbdContainer fromComponent(WbdComponent component) {
    WbdContainer container;
    if (component instanceof WbdContainer)
      container = (WbdContainer)component;
    else {
      container = new WbdContainer();
      container.set(0, 0, 1, 1);
      component.setPos(0, 0);
      container.sum(component);
      container.add(component);
    }
    return container;
  }
  /*****************************************************************************
  *** Getter methods.                                                        ***
  *****************************************************************************/
  
  public WbdComponent getComponent(int i) {
    return (WbdComponent)components.elementAt(i);
  }
  public int getComponentCount() {
    return components.size();
  }
  public WbdComponent[] getComponents() {
    int i;
    int n = getComponentCount();
    // Returns null, not an empty array, when there are no children.
    if (n == 0) return null;
    WbdComponent[] array = new WbdComponent[n];
    for (i = 0; i < n; i++)
      array[i] = getComponent(i);
    return array;
  }
  /** Returns the current component.
  *** @return Current component.
  **/
  public WbdComponent getCurrentComponent() {
    return curCom;
  }
  /**
   * Follows the chain of edited current components down to the innermost one being edited; returns
   * this when nothing inside is edited.
   */
  public WbdComponent getEditedComponent() {
    if ((curCom != null) && (curCom.isEdited))
      return curCom.getEditedComponent();
    else return this;
  }
  /** Returns the property panel for this container.
  *** @return A new property panel.
  **/
  public PropertyPanel getPropertyPanel() {
    return new WbdContainerPropertyPanel();
  }
  /**
   * Writes the state for one update code; each case must write fields in exactly the order
   * updateState reads them for the same code, or the receiving side misreads every following
   * value.
   */
  public void getStateUpdate(int code, DataOutputStream dout) throws IOException {
    int i, n;
    switch(code) {
      case UPDATE_POS:
        // Position is written y before x, matching the short pair read back in updateState.
        dout.writeShort(ypos);
        dout.writeShort(xpos);
        break;

      case UPDATE_SIZ:
        // Size goes first here, y then x, because updateState UPDATE_SIZ passes the first two shorts
        // straight to resize before reading the position.
        dout.writeShort(ysiz);
        dout.writeShort(xsiz);
        dout.writeShort(ypos);
        dout.writeShort(xpos);
        break;

      case UPDATE_ALL:
        dout.writeShort(ypos);
        dout.writeShort(xpos);
        dout.writeShort(ysiz);
        dout.writeShort(xsiz);
        BinarySerializer.writeColor(fillColor, dout);
        dout.writeBoolean(hasSizeLocked);
        // List components:
        n = components.size();
        // The count is written as a short, so more than 32767 children cannot be sent; the
        // receiver looks each child up by its synchronized id rather than getting it in full.
        dout.writeShort(n);
        for (i = 0; i < n; i++)
          dout.writeLong(((WbdComponent)components.elementAt(i)).getSynchronizedId());
        break;

      case UPDATE_FILL_COLOR:
        BinarySerializer.writeColor(fillColor, dout);
        break;
        
      case UPDATE_SIZE_LOCKED:
        dout.writeBoolean(hasSizeLocked);
        break;

      // Layer order plus child positions only, used after any reorder, add or remove so peers can
      // rebuild the list in the same order.
      case UPDATE_COMPONENTS:
        // List components:
        n = components.size();
        dout.writeShort(n);
        for (i = 0; i < n; i++) {
          WbdComponent component = (WbdComponent)components.elementAt(i);
          dout.writeLong(component.getSynchronizedId());
          dout.writeShort(component.ypos);
          dout.writeShort(component.xpos);
        }
        break;

      // Same layout as UPDATE_ALL up to the component list, so a receiver can share reading logic
      // for the general properties.
      case UPDATE_EDIT:
        // General properties without the component list:
        dout.writeShort(ypos);
        dout.writeShort(xpos);
        dout.writeShort(ysiz);
        dout.writeShort(xsiz);
        BinarySerializer.writeColor(fillColor, dout);
        dout.writeBoolean(hasSizeLocked);
        break;
    }
  }
  /** Returns the top selected component, if any.
  *** @return Component found, null if none selected.
  **/
  protected WbdComponent getTopSelected() {
    int i, n;
    WbdComponent component;

    n = getComponentCount();
    for (i = n - 1; i >= 0; i--) {
      component = getComponent(i);
      if (component.isSelected) return component;
    }
    return null;
  }
  /** Groups together selected components and creates new one that will contain
  *** them.
  *** @return Number of objects put into the new group.
  **/
  public int groupSelected() {
    int i, j;
    int nCom = 0;   // Number of objects grouped
    int pos = -1;

    // Create new container object:
    WbdContainer curCom = new WbdContainer();
    curCom.parent = this;
    curCom.setWbdCanvas(wbdCanvas);
    curCom.setStatusListener(statusList);
    curCom.setUpdateListener(updateList);

    // Add selected components into new group:
    WbdComponent component;
    j = 0;
    IntRect circumbox = new IntRect();
    // j only advances when nothing is removed, because removing shifts the next element into index
    // j.
    while (j < getComponentCount()) {
      component = getComponent(j);
      if (component.isSelected) {
        // First object becomes circumbox:
        if (pos == -1) {
          pos = j;
          circumbox.set(component);
        } else circumbox.sum(component);
        component.isSelected = false;
        // Move component into the group:
        curCom.add(component);
        remove(component);
        nCom++;
      } else j++;
    }
    // Show the result, if anything happened:
    if (nCom != 0) {
      curCom.set(circumbox);
      curCom.isSelected = true;
      IntVect vect = circumbox.getPos();
      // Negating the box position turns it into the offset that moves children from container
      // coordinates to group coordinates, e.g. a box at (40, 30) moves each child by (-40, -30).
      vect.minus();
      for (i = curCom.getComponentCount() - 1; i >= 0; i--)
        curCom.getComponent(i).translate(vect);
      components.insertElementAt(curCom, pos);
      // The group sends code 1 for itself but UPDATE_ALL to its children, since they already exist
      // on peers.
      curCom.postUpdateNoChild(1);
      postUpdate(UPDATE_COMPONENTS);
      this.curCom = curCom;
    }
    postMessageSelected("Grouped", nCom, "layer " + pos);
    return nCom;
  }

  /**************************************************************************
  *** Edition.                                                            ***
  **************************************************************************/

  /** Handles create events on a child.
  *** @param event - Event to be handled.
  *** @param component - Child to be edited.
  **/
  private boolean handleChildCreateEvent(Event event, WbdComponent component) {
    IntRect rect = new IntRect(component);
    event.translate(-rect.xpos, -rect.ypos);
    // handleCreateEvent returning true ends creation; the finished object is then announced with
    // code 1 and the layer list with UPDATE_COMPONENTS.
    if (component.handleCreateEvent(event)) {
      // Creation finishes:
      component.isBeingCreated = false;
      component.clicked();
      curCom.postUpdate(1);
      postUpdate(UPDATE_COMPONENTS);
    } else {
      // While creation continues, both the old and the new bounds are repainted so a shrinking
      // object leaves no trace.
      IntRect dirtyRect = new IntRect(rect);
      dirtyRect.sum(component);
      repaintSelected(dirtyRect);
    }
    postMessage(component);
    event.translate(rect.xpos, rect.ypos);
    return true;
  }
  /** Handles edition on a child.
  *** @param event - Event to be handled.
  *** @param component - Child being edited.
  **/
  private boolean handleChildEditEvent(Event event, WbdComponent component) {
    IntRect rect = new IntRect(component);
    event.translate(-rect.xpos, -rect.ypos);
    component.handleEditEvent(event);
    // Repaints only when the edit changed the child's position or size.
    if ((component.ysiz != rect.ysiz) || (component.xsiz != rect.xsiz) ||
        (component.ypos != rect.ypos) || (component.xpos != rect.xpos)) {
      IntRect dirtyRect = new IntRect(rect);
      dirtyRect.sum(component);
      repaintSelected(dirtyRect);
    }
    event.translate(rect.xpos, rect.ypos);
    return true;
  }
  /**
   * Order of checks matters: an edited child gets every event, then a child being created, and
   * only then does the container handle mouse and key input itself.
   */
  public boolean handleEditEvent(Event event) {
    // Current component is being edited:
    if ((curCom != null) && (curCom.isEdited))
      handleChildEditEvent(event, curCom);

    // Current component is being created:
    else if ((curCom != null) && (curCom.isBeingCreated))
      handleChildCreateEvent(event, curCom);

    // Clicking on the container:
    else if (event.id == Event.MOUSE_DOWN) {
      // A double click opens properties of the component that was current before this click.
      if ((event.clickCount == 2) && (curCom != null))
        curCom.editProperties();

      // Save mouse position:
      mouseY = event.y;
      mouseX = event.x;

      // If no current object, get one:
      if (curCom == null) {
        deselectSelected();
        curCom = getComponentAt(mouseY, mouseX);
        // getComponentAt returns this when no child is hit, which counts as no selection.
        if (curCom == this) curCom = null;
        if (curCom != null) {
          curCom.isSelected = true;
          curCom.clicked();
          curComPoint = 0;
          curComResizing = false;
        }
      }
      
      else {
        // See where the user clicked on the component:
        curComPoint = curCom.whichPoint(new IntVect(mouseY, mouseX));
        // whichPoint gives -1 when the click misses the current component, 0 for its body, and a
        // handle otherwise; handles resize unless the size is locked.
        if (curComPoint == -1) {
          // Last click was not on last component, deselect it:
          deselectSelected();
          curCom = getComponentAt(mouseY, mouseX);
          if (curCom == this) curCom = null;

          // Select last component clicked on:
          if (curCom != null) {
            curCom.isSelected = true;
            curCom.clicked();
            curComPoint = 0;
            curComResizing = false;
          }

        // New point clicked on component's circumbox, move or resize depending
        // on the point that was clicked.
        } else if ((curComPoint == 0) || (curCom.hasSizeLocked))
          curComResizing = false;
        else curComResizing = true;
      }
      if (curCom != null) {
        // From here mouseY and mouseX hold the offset from pointer to component origin, so drag
        // can set the position as pointer plus offset.
        mouseY = curCom.ypos - mouseY;
        mouseX = curCom.xpos - mouseX;
        setMousePainting(false);
        postMessage(curCom);
      } else {
        setMousePainting(true);
        postMessage("No object at: " + new IntVect(event.y, event.x));
      }
      // Don't know what happened, repaint anyway:
      repaintSelected();

    // Dragging mouse:
    } else if (event.id == Event.MOUSE_DRAG) {
      if (curCom != null) {
        IntRect rect = new IntRect(curCom);
        if (curComResizing)
          curCom.resizeToPoint(curComPoint, new IntVect(event.y, event.x));
        else curCom.setPos(mouseY + event.y, mouseX + event.x);
        rect.sum(curCom);
        repaintSelected(rect);
        postMessage(curCom);
        dragged = true;
      } else postMessage("Selection: " + getMouseDrag());

    // Mouse released:
    } else if (event.id == Event.MOUSE_UP) {
      setMousePainting(false);
      
      if (curCom == null) {
        IntRect rect = getMouseDrag();
        if (rect != null) select(rect);
      } else if (dragged) {
        // A finished drag sends UPDATE_SIZ after a resize and UPDATE_POS after a move, so peers
        // only receive the fields that changed.
        if (curComResizing) curCom.postUpdate(UPDATE_SIZ);
        else curCom.postUpdate(UPDATE_POS);
      }
      dragged = false;

    // Let the basic controls be handled:
    } else if (super.handleEditEvent(event)) return true;

    // Key event:
    else if (event.id == Event.KEY_PRESS) {

      // Create new object:
      if (event.key == 'n') showNewObjectDialog(this);

      // Clone:
      else if (event.key == 'c') {
        if (cloneSelected() > 0) repaintSelected();
      }

      // Delete:
      else if ((event.key == 'd') || (
          (event.key == 127) && (event.modifiers == 0))) {
        if (removeSelected() > 0) repaintSelected();
      }
      
      // Delete all:
      else if (event.key == 'D') {
        if (removeAllSelected() > 0) repaintSelected();
      }

      // Edit properties:
      else if (event.key == 'e') {
        if (curCom != null) curCom.editProperties();
      }

      // Bring forward:
      else if (event.key == 'l') {
        if (bringForwardSelected() > 0) repaintSelected();
      }

      // Send backwards:
      else if (event.key == 'L') {
        if (sendBackwardSelected() > 0) repaintSelected();
      }

      // Group:
      else if (event.key == 'g') {
        if (groupSelected() > 0) repaintSelected();
      }

      // Ungroup:
      else if (event.key == 'G') {
        if (ungroupSelected() > 0) repaintSelected();
      }

      // Copy to clipboard:
      else if (event.key == 'm') copyToClipboardSelected();

      // Paste from clipboard:
      else if (event.key == 'M') {
        pasteFromClipboardSelected();
        repaintSelected();
      }

      // Create new page:
      else if (event.key == 'p') wbdCanvas.newPage();

      // File dialogs:
      else if (event.key == 'i') wbdCanvas.showFileDialog(WbdCanvas.DIALOG_IMPORT);

      else if (event.key == 's') wbdCanvas.showFileDialog(WbdCanvas.DIALOG_SAVE);

      else if (event.key == 'o') wbdCanvas.showFileDialog(WbdCanvas.DIALOG_OPEN);

      // Walk through the components (TAB/SHIFT+TAB):
      else if (handleTabEvent(event))
        repaintSelected();

    }

    else return true;
    return true;
  }
  /** Handles TAB and SPACE key events.
  *** @param event - Event to be handled.
  *** @return Whether event was handled.
  **/
  protected boolean handleTabEvent(Event event) {
    if (!((event.id == Event.KEY_PRESS) || (event.id == Event.KEY_RELEASE)))
      return (false);
  
    // TAB/SHIFT+TAB: walk through objects:
    if ((event.key == '\t') || (event.key == ' ')) {
      if ((event.modifiers == 0) || (event.modifiers == Event.SHIFT_MASK) ||
          (event.modifiers == Event.CTRL_MASK)) {
        // Key releases are only consumed:
        if (event.id == Event.KEY_RELEASE) return true;
        
        // Select next component (or previous if TAB + SHIFT):
        if (event.key == '\t') {
          int i, n;
          n = getComponentCount();
          if (event.shiftDown()) {
            if (curCom == null) {
              deselectSelected();
              if (n > 0) {
                curCom = getComponent(n - 1);
                curCom.isSelected = true;
              }
            } else {
              curCom.isSelected = false;
              i = components.indexOf(curCom);
              // Stepping back from the bottom layer, or forward from the top, leaves no current
              // component, so the next TAB starts again from the other end.
              if (i == 0) curCom = null;
              else {
                curCom = getComponent(i - 1);
                curCom.isSelected = true;
              }
            }
          } else {
            if (curCom == null) {
              deselectSelected();
              if (n > 0) {
                curCom = getComponent(0);
                curCom.isSelected = true;
              }
            } else {
              curCom.isSelected = false;
              i = components.indexOf(curCom);
              if (i == n - 1) curCom = null;
              else {
                curCom = getComponent(i + 1);
                curCom.isSelected = true;
              }
            }
          }

          // Post message:
          if (curCom != null) curCom.postMessage();
          else postMessage();
          return true;
        }

        // CTRL+SPACE: Edit properties of current component:
        else if (event.modifiers == Event.CTRL_MASK) {
          if (curCom == null) editProperties();
          else curCom.editProperties();
          return true;
        }
        
        // SPACE: start editing the current component:
        else if (event.modifiers == 0) {
          if (curCom == null) {
            postMessage(M_NOS);
            return false;
          } else {
            postMessage("Editing " + curCom);
            curCom.setEdited(true);
            return true;
          }
        }
        
        return true;
      }
    }
    return false;
  }
  /*****************************************************************************
  *** Utilities.                                                             ***
  *****************************************************************************/

  /** Lists this container into the stream.
  *** @param out - Stream to list into.
  *** @param level - Level where listing must start.
  **/
  public void list(PrintStream out, int level) {
    Utils.list(components, out, level);
  }

  public void paint(Graphics g) {
    int i, n;

    // Reset background:
    if (fillColor != null) {
      g.setColor(fillColor);
      g.fillRect(0, 0, xsiz, ysiz);
    }
    
    // Children outside the clip are skipped; the clip can be null if none is set, which intersects
    // must accept.
    Rectangle clip = g.getClipBounds();

    // Paint components:
    n = components.size();
    for (i = 0; i < n; i++) {
      WbdComponent component = (WbdComponent)components.elementAt(i);
      if (!component.intersects(clip)) continue;
      if (component.isEdited) {
        component.paintEdition(g);
        Graphics gc = g.create();
        gc.translate(component.xpos, component.ypos);
        // An edited child is drawn with its clip widened by the ssN margin around its box so edit
        // decorations outside the bounds stay visible.
        gc.clipRect(-ssN2, -ssN2, component.xsiz + ssN, component.ysiz + ssN);
        component.paint(gc);
        gc.dispose();
      } else {
        // A child that is not edited is clipped to its own box; its selection points are drawn on
        // the container's Graphics so they may extend outside it.
        Graphics gc = g.create(component.xpos, component.ypos,
          component.xsiz, component.ysiz);
        component.paint(gc);
        gc.dispose();
        // Paint selection points:
        if (component.isSelected) component.paintSelectionPoints(g);
      }
    }
  }
  /** Pastes selected components from the clipboard, making them the container's
  *** selected objects.
  **/
  public void pasteFromClipboardSelected() {
    // Paste from clipboard:
    WbdComponent component = WbdComponent.getFromClipboard();
    if (component == null) postMessage("Clipboard empty!");
    else addSelected(component, getMid());
  }

  public void pasteTransferable(Transferable data) {
    if (data instanceof WbdComponent) {
      WbdComponent component = (WbdComponent)data;
      // Add a clone of the transferred component:
      addSelected((WbdComponent)component.clone(), getMid());
    } else beep();
  }
  private void postMessageSelected(String str1, int nCom) {
    postMessageSelected(str1, nCom, null);
  }
  /**
   * Builds messages such as "Cloned 3 components." or "Grouped 1 component: layer 2."; a count of
   * 0 always reports that nothing is selected.
   */
  private void postMessageSelected(String str1, int nCom, String str2) {
    if (nCom == 0)
      postMessage(M_AHNE + M_NOS);
    else if (nCom == 1)
      if (str2 == null)
        postMessage(str1 + " 1 component.");
      else postMessage(str1 + " 1 component: " + str2 + ".");
    else if (str2 == null)
      postMessage(str1 + " " + nCom + " components.");
    else postMessage(str1 + " " + nCom + " components: " + str2 + ".");
  }
  /** Order an update synchronization signal.
  *** @param code - Signal code.
  **/
  public void postUpdate(int code) {
    int i;

    // Tell all children about this:
    if (code == 1) {
      int n = components.size();
      for (i = 0; i < n; i++)
        ((WbdComponent)components.elementAt(i)).postUpdate(1);
    }
    super.postUpdate(code);
  }
  /** Order an update synchronization signal; on code 1 the children are sent
  *** UPDATE_ALL instead of code 1.
  *** @param code - Signal code.
  **/
  public void postUpdateNoChild(int code) {
    int i;

    // Tell all children about this:
    if (code == 1) {
      int n = components.size();
      for (i = 0; i < n; i++)
        ((WbdComponent)components.elementAt(i)).postUpdate(UPDATE_ALL);
    }
    super.postUpdate(code);
  }
  
  /**
   * The component count is printed before the children so unprint knows how many objects to read;
   * children are indented two levels deeper than this container.
   */
  public void print(PrintStream out, int level) throws IOException {
    TextualSerializer.printColor(fillColor, out);
    TextualSerializer.printBoolean(hasSizeLocked, out);
    int i, n;
    n = components.size();
    // Print components:
    TextualSerializer.printInt(n, out);
    level += 2;
    TextualSerializer.printLn(out);
    for (i = 0; i < n; i++) {
      printObject((WbdComponent)components.elementAt(i), out, level);
      // A line break separates children but none follows the last one.
      if (i < n - 1) TextualSerializer.printLn(out);
    }
  }
  /** Removes specified object without selecting anything.
  *** @param component - Component to be removed.
  *** @return Whether anything was removed.
  **/
  public boolean remove(WbdComponent component) {
    // Null the parent:
    if (component.parent == this) component.parent = null;
    // Remove object:
    return components.removeElement(component);
  }
  /** Removes all components from this container, selected or not.
  *** @return Number of deleted components.
  **/
  public int removeAllSelected() {
    int nCom = 0;

    for (int i = getComponentCount() - 1; i >= 0; i--) {
      WbdComponent curCom = getComponent(i);
        curCom.postUpdate(3);
        remove(curCom);
        nCom++;
    }
    if (nCom > 0) postUpdate(UPDATE_COMPONENTS);
    curCom = null;

    // Post a message:
    if (nCom > 0) postMessageSelected("Deleted", nCom);
    else postMessage(M_AHNE + "Container was empty!");
    return nCom;
  }
  /** Removes the selected components from this container.
  *** @return Number of deleted components.
  **/
  public int removeSelected() {
    int nCom = 0;

    // Work with selected ones:
    for (int i = getComponentCount() - 1; i >= 0; i--) {
      WbdComponent curCom = getComponent(i);
      if (curCom.isSelected) {
        curCom.postUpdate(3);
        remove(curCom);
        nCom++;
      }
    }
    if (nCom > 0) postUpdate(UPDATE_COMPONENTS);
    curCom = null;
    postMessageSelected("Deleted", nCom);
    return nCom;
  }
  /** Resets this container, ie. clears its current component.
  **/
  public void reset() {
    curCom = null;
  }
  /** Scales the components by the ratio of new to old size; size-locked
  *** components are only repositioned, the others are resized and bound to the
  *** new box.
  *** @param oldYsiz - Old vertical size.
  *** @param oldXsiz - Old horizontal size.
  *** @param newYsiz - New vertical size.
  *** @param newXsiz - New horizontal size.
  **/
  public void resizeInternally(int oldYsiz, int oldXsiz,
      int newYsiz, int newXsiz) {
    // Ratios of new to old size, e.g. 200 to 100 gives 2.0; an old size of 0 gives infinity or
    // NaN.
    float yF = (float)newYsiz / (float)oldYsiz;
    float xF = (float)newXsiz / (float)oldXsiz;
    // Resized components are bound to the new box so rounding cannot push them outside the
    // container.
    IntRect viewPort = new IntRect(0, 0, newYsiz, newXsiz);

    WbdComponent component;
    for (int i = components.size() - 1; i >= 0; i--) {
      component = (WbdComponent)components.elementAt(i);
      if (component.hasSizeLocked)
        component.repositionByFactor(yF, xF);
      else {
        component.resizeByFactor(yF, xF);
        component.boundByBox(viewPort);
      }
    }
  }
  /** Selects all components contained within the given box.
  *** @param box - Box to be checked.
  *** @return Number of objects selected.
  **/
  public int select(IntRect box) {
    int i, n;
    WbdComponent component;

    int nCom = 0;
    n = getComponentCount();
    // Selection is additive: children already selected stay selected, and curCom changes only when
    // exactly one child is selected in total.
    for (i = n - 1; i >= 0; i--) {
      component = getComponent(i);
      if (component.isContainedIn(box)) {
        component.isSelected = true;
        nCom++;
      }
    }
    if (nCom == 0) postMessage(M_NOS);
    else {
      if (nCom == 1) curCom = getTopSelected();
      postMessageSelected("Selected", nCom);
    }
    return nCom;
  }
  /** Sends the component in the container one layer back.
  *** @param component - Component to be sent backwards.
  *** @return New position of the object, -1 if operation was not successful.
  **/
  public int sendBackward(WbdComponent component) {
    int j;
    WbdComponent curCom;

    // Validate component's position:
    j = components.indexOf(component);
    if (j == 0) return -1;

    // Swap components:
    j--;
    curCom = (WbdComponent)components.elementAt(j);
    components.setElementAt(component, j);
    components.setElementAt(curCom, j + 1);
    return j;
  }
  /** Sends all selected components an extra layer back.
  *** @return Number of objects sent backward.
  **/
  public int sendBackwardSelected() {
    int i, j;
    WbdComponent component;
    int nCom = 0;   // Number of objects sent backward
    int nLay = -1;  // Layer where first object is brought

    j = getComponentCount();
    for (i = 0; i < j; i++) {
      component = getComponent(i);
      if (component.isSelected) {
        // A selected bottom object can't go further back:
        if (i == 0) break;
        sendBackward(component);
        // Reports the new layer counted from one: index i moves to i - 1, shown as layer i.
        if (nLay == -1) nLay = i;
        nCom++;
      }
    }
    if (nCom > 0) postUpdate(UPDATE_COMPONENTS);

    // Post message back to the user:
    if (i == 0) postMessage("Send backward: object already at the bottom.");
    else postMessageSelected("Sent backward", nCom, "layer " + nLay);
    return nCom;
  }
  /**
   * Leaving edit mode ends editing of the current child too, clears it and drops all selections,
   * so no child keeps input after its container stops.
   */
  public void setEdited(boolean b) {
    super.setEdited(b);
    // Set this as edited:
    if (isEdited) {
      if (curCom != null) curCom.isSelected = true;
    } else {
      // Un-edit current object:
      if (curCom != null) {
        curCom.setEdited(false);
        curCom = null;
      }
      // Clear all selections:
      deselectSelected();
    }
  }
  public void setStatusListener(StatusListener sl) {
    super.setStatusListener(sl);
    
    int i;
    for (i = getComponentCount() - 1; i >= 0; i--)
      getComponent(i).setStatusListener(sl);
  }
  public void setUpdateListener(UpdateListener ul) {
    super.setUpdateListener(ul);
    int i;
    for (i = getComponentCount() - 1; i >= 0; i--)
      getComponent(i).setUpdateListener(ul);
  }
  public void setWbdCanvas(WbdCanvas wbdCanvas) {
    super.setWbdCanvas(wbdCanvas);
    
    // Set every component as well:
    int i, n;
    n = getComponentCount();
    for(i = n - 1; i >= 0; i--)
      getComponent(i).setWbdCanvas(wbdCanvas);
  }
  /**
   * The dialog and panel are created once and shared by all containers; each call only redirects
   * the panel's listener to the given container.
   */
  public void showNewObjectDialog(GenericListener wbdContainer) {
    if (newObjectDialog == null) {
      newObjectDialog = new Dialog2(getParentComponent(),
          true);
      newObjectDialog.setTitle("Create new object:");
      newObjectDialog.setLayout(new BorderLayout());
      newObjectPanel = new NewObjectPanel(iconPath);
      newObjectDialog.add("Center", newObjectPanel);
      newObjectDialog.pack();
    }
    newObjectPanel.setNewObjectListener(wbdContainer);
    newObjectDialog.setVisible(true);
  }
  public String toString() {
    return new String("WbdContainer" + IntRect.toString(this) +
      components.size() + "components");
  }
  /** Deletes the given child, releasing its components. The container must be a
  *** child of this one.
  *** @param curCom - Container to be ungrouped.
  *** @return Number of components into specified container, -1 if it's not part
  *** of this container.
  **/
  public int ungroup(WbdContainer curCom) {
    int i, n;
    int pos = components.indexOf(curCom);
    if (pos == -1) return -1;

    WbdComponent component;
    IntVect vect = curCom.getPos();
    // getComponents returns null for an empty group, which has nothing to release.
    WbdComponent[] array = curCom.getComponents();

    // Remove container and put its contents in this one:
    components.removeElement(curCom);
    n = (array == null) ? 0 : array.length;
    // Inserting from last to first at the same index leaves the children in their original order.
    for (i = n - 1; i >= 0; i--) {
      component = array[i];
      component.translate(vect);
      component.isSelected = true;
      component.parent = this;
      components.insertElementAt(component, pos);
    }
    return n;
  }
  /** Ungroups selected container objects, that is, deletes them releasing their
  *** contents within this container.
  *** @return Number of ungrouped objects.
  **/
  public int ungroupSelected() {
    int i, n;
    
    int nCon = 0;   // Number of ungrouped WbdContainers
    int nUng = 0;   // Number of objects ungrouped
    
    n = getComponentCount();
    // Walks from top to bottom so ungrouping, which inserts children at the group's index, does
    // not shift components still to be visited.
    for (i = n - 1; i >= 0; i--) {
      WbdComponent component = getComponent(i);
      if ((component.isSelected) && (component instanceof WbdContainer)) {
        nUng += ungroup((WbdContainer)component);
        nCon++;
        // Update hosts:
        postUpdate(UPDATE_COMPONENTS);
        // The removed group posts code 3 after the new layer list, so peers drop it once its
        // children are listed here.
        component.postUpdate(3);
      }
    }

    // Post message back to the user:
    curCom = null;
    postMessageSelected("Ungrouped", nCon, "released " + nUng + " components");
    return nCon;
  }
  /**
   * Reads what print wrote: fill color, size lock, child count, a line break, then each child in
   * bottom-to-top order.
   */
  public void unprint(InputStream in)
      throws IOException, ObjectFormatException, ClassNotFoundException {
    // Read general properties:
    fillColor = TextualSerializer.unprintColor(in);
    hasSizeLocked = TextualSerializer.unprintBoolean(in);

    int i, n;
    // Read components:
    n = TextualSerializer.unprintInt(in);
    TextualSerializer.unprintLn(in);
    for (i = 0; i < n; i++)
      add(unprintObject(in, origin));
  }

  /****************************************************************************
  *** Communication.                                                        ***
  ****************************************************************************/
  
  /** Update the state of the component.
  *** @param code - Update code.
  *** @param din - Stream with objects to be updated.
  **/
  public void updateState(int code, DataInputStream din)
      throws IOException, ObjectFormatException {
    // Collect positional and size data previous to the event:
    IntRect box = new IntRect(this);
    int i, n;
    long id;
    WbdComponent component;

    // Update data acording to given code:
    switch (code) {
      case UPDATE_POS:
        ypos = din.readShort();
        xpos = din.readShort();
        box.sum(this);
        break;

      case UPDATE_SIZ:
        // Arguments are evaluated left to right, so the first short read is the vertical size and
        // the second the horizontal, matching the write order of UPDATE_SIZ.
        resize(din.readShort(), din.readShort());
        ypos = din.readShort();
        xpos = din.readShort();
        box.sum(this);
        break;

      case UPDATE_ALL:
        // Read data:
        ypos = din.readShort();
        xpos = din.readShort();
        ysiz = din.readShort();
        xsiz = din.readShort();
        fillColor = BinarySerializer.readColor(din);
        hasSizeLocked = din.readBoolean();
        // Read components:
        components.removeAllElements();
        n = din.readShort();
        for (i = 0; i < n; i++) {
          id = din.readLong();
          // An unknown id is skipped with a console line, so the resulting list can be shorter
          // than n.
          if ((component = (WbdComponent)findSynchronizedObject(id)) == null) {
            System.out.println(CL + ".updateState(): id=" + id +
              " no such object");
            continue;
          }
          component.setWbdCanvas(wbdCanvas);
          component.setStatusListener(statusList);
          component.setUpdateListener(updateList);
          add(component);
        }
        // Include components in repainting:
        box.sum(this);
        break;

      case UPDATE_FILL_COLOR:
        fillColor = BinarySerializer.readColor(din);
        break;
        
      case UPDATE_SIZE_LOCKED:
        hasSizeLocked = din.readBoolean();
        break;

      case UPDATE_COMPONENTS:
        // Read data:
        WbdComponent curCom;
        components.removeAllElements();
        n = din.readShort();
        for (i = 0; i < n; i++) {
          id = din.readLong();
          short y = din.readShort();
          short x = din.readShort();
          // The id and both coordinates are read before the lookup, so a missing object still
          // consumes its full record and the stream stays aligned.
          if ((curCom = (WbdComponent)findSynchronizedObject(id)) == null) {
            String s = ".updateState(): id=" + id + " no such object";
            System.out.println(CL + s);
            continue;
          }
          // Children arriving from a peer are reset to unedited and unselected so local editing
          // state does not follow them.
          curCom.setEdited(false);
          curCom.setSelected(false);
          curCom.ypos = y;
          curCom.xpos = x;
          curCom.setWbdCanvas(wbdCanvas);
          curCom.setStatusListener(statusList);
          curCom.setUpdateListener(updateList);
          add(curCom);
        }
        break;

      case UPDATE_EDIT:
        // General properties without the component list:
        ypos = din.readShort();
        xpos = din.readShort();
        // xsiz is assigned inside the argument list; ysiz comes from the first short and is passed
        // to resize with the new horizontal size.
        resize(din.readShort(), xsiz = din.readShort());
        fillColor = BinarySerializer.readColor(din);
        hasSizeLocked = din.readBoolean();
        box.sum(this);
        break;
    }
    // Compose repaint data:
    box.translate(-ypos, -xpos);
    // Repaint:
    repaintSelected(box);
  }
}
