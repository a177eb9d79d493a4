package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Hashtable;

import tm.awt.Canvasable;
import tm.awt.ColorUtils;
import tm.pro.PropertyDialog;
import tm.pro.PropertyPanel;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.std.Utils;

/**
 *  A WbdComponent is the basic component that can live in a WbdCanvas. It is
 *  a rectangular area with several additional features: it can deliver play
 *  events to itself, its interior components and its parents, and it can be
 *  printed to and read from a textual stream. Besides, the component is
 *  transferable, i.e. it can be transferred to/from a clipboard.
 * <p>
 *  A new WbdComponent gets a unique name of the form
 *  <code>Component_<i>N</i></code>, where <code><i>N</i></code> is an integer.
 */
 // inherits also Cloneable, Transferable

public abstract class WbdComponent extends Canvasable
  implements Cloneable,Transferable{
   
   private static String CL="WbdComponent";

   public static boolean debugMode=false;

  /**
   *  default values (initially, line width = 1, no fill)
   */
  static int DEFAULT_LINEWIDTH=1;
  static Color DEFAULT_LINECOLOR=ColorUtils.fromString("9999cc");
  static Color DEFAULT_FILLCOLOR=null;
  static Font DEFAULT_FONT=new Font("Dialog",Font.PLAIN,18);

  /*
   *  the URL where this object was acquired from, if any
   */

  public URL
  origin=null;

  protected static String
  destination=null;
  
  protected static int
  streamCounter=0;
  
  /**
   *  whether this WbdComponent is selected
   */
  public boolean
  isSelected=false;

  /**
   *  whether this component is being edited
   */
  public boolean
  isEdited=false;

  /**
   *  whether this component is on top to be edited
   * <p>
   *  When a nested component is edited, its parent stays edited but is
   *  no longer the top edited one.
   */
  public boolean
  isTopEdited=false;

  /**
   *  whether this component is being created
   */
  public boolean
  isBeingCreated=false;

  protected String
  name=null;
  
  protected static Hashtable names=new Hashtable(30);

  private static int numOfComponents=0;

  protected static String
  iconPath=null;
  
  /**
   *  the containing WBD canvas
   */
  protected WbdCanvas
  wbdCanvas=null;
  
  /**
   * the parent WBD component, if any
   */
  public WbdComponent
  parent=null;

  /**
   *  whether the component's size is locked
   */
  public boolean
  hasSizeLocked=false;

  private static WbdComponent
  lastVisited=null;

  private static WbdComponent
  lastDown=null;

  // codify the edition points:

  protected static final int MINSIZ=1; // must be >= 1

  public static final int NONE=-1;
  public static final int OTHER=0;
  public final static int NW=1;
  public final static int N=2;
  public final static int NE=3;
  public final static int E=4;
  public final static int SE=5;
  public final static int S=6;
  public final static int SW=7;
  public final static int W=8;
  public final static int CENTER=9;

  /**
   * the editing modes available (default is EDITING_DISCRETE)
   */
  public static final int EDITING_FULL=1413;
  public static final int EDITING_DISCRETE=1414;
  public static final int EDITING_BLIND=1415;

  protected static int
  editingMode=EDITING_DISCRETE;

  protected static Color
  // edition color scheme ...
  scB,scW,scY, // black, white and yellow
  scBS,scYS;   // black and yellow shadow (reduced illumination)

  // ... and the selection points as rectangles of sizes (ssN2,ssN)
  // with a black and white border on top
  protected static int
  ssN, // sensitive selection area in pixels
  ssN2, // sensitive selection area / 2
  ssM, // the middle rectangle at sensitive selection areas
  ssM2; // half of it

  /**
   *  the private clipboard for copying/pasting stuff
   */
  protected static WbdComponent
  clipboard=null;

  static{
   setEditionRendering(Color.blue,Color.white,
                       ColorUtils.fromString("ff00ff"),2);
  }

  public final static DataFlavor
  DATAFLAVOR_WBDCOMPONENT=
                    new DataFlavor((WbdComponent.wbdClass!=null ? 
                                     WbdComponent.wbdClass :
                                     (wbdClass=classForName("tm.wbd.Wbd"))),
                                   "WbdComponent");

  /**
   * the update message codes, generated when either the properties
   * of or the contents of the component is changed
   * <p>
   * WbdComponent accepts UPDATE_POS, UPDATE_SIZ
   */
  public final static int
  UPDATE_POS=5,
  UPDATE_SIZ=6,
  UPDATE_SIZE_LOCKED=7,
  UPDATE_LINE_COLOR=12,
  UPDATE_LINE_WIDTH=13,
  UPDATE_FILL_COLOR=14,
  UPDATE_FONT=15,
  UPDATE_COMPONENTS=22,
  UPDATE_RADIUS=31,
  UPDATE_LEADING=32,
  UPDATE_ALIGNEMENT=33,
  UPDATE_TEXT=34,
  UPDATE_SELECTION=35,
  UPDATE_STYLE=36,
  UPDATE_POINTS=51,
  UPDATE_CURPNT_POS=53,
  UPDATE_EDIT=61,
  UPDATE_LOCATION=71;

  /**
   * the update message code of the whole state
   */
  public static final int
  UPDATE_ALL=2;

  // printing options:
  /*
   *  0: text
   */
  public static final int
  TXT=0, // serialization as text
  BIN=1; // serialization as binary

  /**
   *  the representation class of DATAFLAVOR_WBDCOMPONENT, loaded lazily
   */
  @SuppressWarnings({"unchecked"})
  static Class
  wbdClass;

  /**
   * creates a component with a unique default name
   */
  public WbdComponent(){
   super();
   // Default names are numbered by a static counter that only increases; a number whose name
   // another component has taken by setName is passed over, so each new instance gets a distinct
   // Component_N.
   do{
    numOfComponents++;
    name=new String("Component_"+numOfComponents);
   }while(names.get(name)!=null);
   names.put(name,this);
  }

  protected void beep(){
   if(awtPeer==null) return;
   awtPeer.getToolkit().beep();
  }

  /**
   * bounds this component by a a bounding box, i.e. if it
   * exceeds the area of the box, it truncates a its excess
   */
  public void boundByBox(IntRect box){
   // The original position and size are kept to detect a change; the tests use the old position
   // yp/xp so the far edge is measured before the near edge moved.
   int xs=xsiz,ys=ysiz,xp=xpos,yp=ypos;
   // keep it in the box by truncation
   if(ypos<box.ypos) ypos=box.ypos;
   if(yp+ysiz>box.ypos+box.ysiz) ysiz=box.ypos+box.ysiz-ypos;
   else ysiz=yp+ysiz-ypos; // the far edge stays where it was
   // If the box leaves less than MINSIZ, the component is shifted back so it keeps MINSIZ pixels
   // ending at the box edge.
   if(ysiz<MINSIZ){
    ypos+=(ysiz-MINSIZ);
    ysiz=MINSIZ;
   }
   if(xpos<box.xpos) xpos=box.xpos;
   if(xp+xsiz>box.xpos+box.xsiz) xsiz=box.xpos+box.xsiz-xpos;
   else xsiz=xp+xsiz-xpos;
   if(xsiz<MINSIZ){
    xpos+=(xsiz-MINSIZ);
    xsiz=MINSIZ;
   }
   // the component is now truncated to be within the box
   if(ys!=ysiz || xs!=xsiz) resizeInternally(ys,xs,ysiz,xsiz);
   // done
   return;
  }

  static Class classForName(String className){
   Class result=null;
   try{
    result=Class.forName(className);
   }catch(ClassNotFoundException cfe){
    // The checked exception is rethrown as an Error so it can be used in a static field
    // initialiser.
    throw new NoClassDefFoundError(cfe.getMessage());
   }
   return result;
  }

  /*
   *  This method is intended to be overridden by the containing
   *  class. Its purpose is to specify (in the specialized class)
   *  the actions to be done when the user presses the left mouse
   *  inside this component, but no dragging follows.
   */
  public void clicked(){}

  /**
   * Clones an object.
   * <p>
   *  A new instance of the same class is created and gets the rectangle
   *  of this component.
   */
  public Object clone(){
   Object componentO=null;
   try{
    // Every concrete subclass needs a public no-argument constructor, or cloning fails with an
    // Error.
    componentO=getClass().newInstance();
   }catch(Exception e){
    throw new Error("instantiation exception");
   }
   WbdComponent component=(WbdComponent)componentO;
   // copy the fields from this component into the new component
   component.set(this);
   return component;
  }

  /**
   * clone this Transfer object
   */
  public Transferable copyTransferable(){
   return this;
  }

  /**
   * instantiates a component by its class name and applies to it the
   * property editor registered for its class, if any
   */
  public final static WbdComponent createObject(String name){
   WbdComponent newObject=(WbdComponent)Utils.createObjectFromName(name);
   // The property editor is looked up by the Class.toString form ("class ..."), the same key
   // editProperties uses.
   PropertyDialog propDialog=PropertyDialog.getEditor(newObject.getClass().toString());
   if(propDialog!=null) propDialog.applyToObject(newObject);
   return newObject;
  }

  /**
   * delivers an event of playing to self or an interior component
   */
  public final void deliverPlayEvent(Event e){
   // mouse up and drag events go to the component that got the mouse down
   if(e.id!=Event.MOUSE_UP && e.id!=Event.MOUSE_DRAG){
    // get the component that contains this event
    WbdComponent component=getComponentAt(e.y,e.x);
    if(component==null) return;
    if(component!=this){
     // deliver
     e.translate(-component.xpos,-component.ypos);
     component.deliverPlayEvent(e);
    }else{
     // interpreted what is local
     if(lastVisited!=this){
      IntVect absolutePos=getAbsolutePos();
      if(lastVisited!=null){
       IntVect lastAbsolutePos=lastVisited.getAbsolutePos();
       lastVisited.postPlayEvent(new Event(lastVisited,0,Event.MOUSE_EXIT,
                       absolutePos.x+e.x-lastAbsolutePos.x,
                       absolutePos.y+e.y-lastAbsolutePos.y,0,0));
      }
      lastVisited=this;
      postPlayEvent(new Event(this,0,Event.MOUSE_ENTER,e.x,e.y,0,0));
     };
     // Remembering the pressed component lets later drag and up events be routed to it even after
     // the mouse leaves it.
     if(e.id==Event.MOUSE_DOWN) lastDown=this;
     postPlayEvent(e);
    }
   }else{
    // mouse up or drag event, relative to the last pressed component
    IntVect absolutePos=getAbsolutePos();
    // Mouse up and drag events go to the component a preceding MOUSE_DOWN has set as lastDown, or
    // nowhere; the coordinates are rebased from this component's frame into lastDown's frame.
    if(lastDown==null) return;
    IntVect lastAbsolutePos=lastDown.getAbsolutePos();
    // The shift is the difference of absolute positions, e.g. this at (10,10), lastDown at (40,30)
    // moves the event by (-30,-20).
    e.y+=absolutePos.y-lastAbsolutePos.y;
    e.x+=absolutePos.x-lastAbsolutePos.x;
    // moved out of or back into the last pressed component
    if(lastDown==lastVisited &&
       !lastDown.contains(e.y+lastDown.ypos,e.x+lastDown.xpos)){
     lastDown.postPlayEvent(new Event(lastDown,0,Event.MOUSE_EXIT,e.x,e.y,0,0));
     lastVisited=null;
    }else if(lastDown!=lastVisited &&
             lastDown.contains(e.y+lastDown.ypos,e.x+lastDown.xpos)){
     lastDown.postPlayEvent(new Event(lastDown,0,Event.MOUSE_ENTER,e.x,e.y,0,0));
     lastVisited=lastDown;
    }
    lastDown.postPlayEvent(e);
   }
  }
  
  /**
   * edits the properties of this object receiving a property panel from
   * this object
   * <p>
   * note: some objects may not edit anything if their editor's class is
   * not found
   * @return whether there was any editing done
   */
  public boolean editProperties(){
   return editProperties(getClass().toString());
  }

  public static String editingModeToString(int editingMode){
   String string=null;
   switch(editingMode){
    case EDITING_FULL: string="FULL";
                       break;
    case EDITING_DISCRETE: string="DISCRETE";
                       break;
    case EDITING_BLIND: string="BLIND";
                       break;
    default: string="INVALID"; break;
   }
   return string;
  }

  /**
   * returns the absolute position of this component
   */
  public final IntVect getAbsolutePos(){
   IntVect absolutePos=getPos();
   WbdComponent component=this;
   while(component.parent!=null){
    component=component.parent;
    absolutePos.translate(component.getPos());
   }
   return absolutePos;
  }

  public WbdComponent getComponent(
                        @SuppressWarnings({"unused"})int n){
   throw new ArrayIndexOutOfBoundsException("no components");
  }
  
  /**
   *  returns the interior component that is the top component at point,
   *  this component if no interior one contains it, or null
   */
  public WbdComponent getComponentAt(int y,int x){
   for(int n=getComponentCount()-1; n>=0; n--){
    WbdComponent component=getComponent(n);
    if(component.contains(y,x)) return component;
   }
   if(getSiz().contains(y,x)) return this;
   return null;
  }

  /**
   *  returns the interior component that is the top component at point
   */
  public WbdComponent getComponentAt(IntVect pos){
   return getComponentAt(pos.y,pos.x);
  }

  /**
   * returns the number of components
   */
  public int getComponentCount(){
   return 0;
  }
  
  /**
   * returns the interior components, if any
   */
  public WbdComponent[] getComponents(){
   return null;
  }

  /**
   * returns the innermost component under the mouse, usually "this one"
   */
  public WbdComponent getCurrentComponent(){ return this; }

  /**
   * returns the innermost component currently edited, usually "this one"
   */
  public WbdComponent getEditedComponent(){ return this; }

  /**
   *  returns a copy of the clipboard item, if any
   */
  public static WbdComponent getFromClipboard(){
   if(clipboard==null) return null;
   return (WbdComponent)clipboard.clone();
  }

  public static String getIconPath(){ return iconPath; }

  /**
   * gets the mouse drag vector relative to this component
   */
  public final IntRect getMouseDrag(){
   if(awtPeer==null) return null;
   IntRect mouseDrag=awtPeer.getMouseDrag();
   if(mouseDrag==null) return null;
   IntVect absolutePos=getAbsolutePos();
   mouseDrag.translate(-absolutePos.y,-absolutePos.x);
   return mouseDrag;
  }
  
  /**
   * gets the mouse move vector
   */
  public final IntVect getMouseMove(){
   if(awtPeer==null) return null;
   IntVect mouseMove=awtPeer.getMouseMove();
   return mouseMove;
  }

  
  /**
   * gets the mouse position relative to this component
   */
  public final IntVect getMousePos(){
   if(awtPeer==null) return null;
   IntVect mousePos=awtPeer.getMousePos();
   if(mousePos==null) return null;
   IntVect absolutePos=getAbsolutePos();
   mousePos.translate(-absolutePos.y,-absolutePos.x);
   return mousePos;
  }

  /**
   * returns a copy of the name of this component
   */
  public String getName(){
   return new String(name);
  }

  /**
   * returns a standard property panel
   */
  public PropertyPanel getPropertyPanel(){
   return new WbdComponentPropertyPanel();
  }

  /**
   *  writes the state update of the given type to the stream
   */
  public void getStateUpdate(int type,DataOutputStream out) throws IOException{
   switch(type){
    // The whole state: the printed contents, then the rectangle as shorts (values outside the
    // short range are truncated), then the size lock.
    case UPDATE_ALL:
      print(new PrintStream(out),0);
      out.writeShort(ypos);
      out.writeShort(xpos);
      out.writeShort(ysiz);
      out.writeShort(xsiz);
      out.writeBoolean(hasSizeLocked);
      break;
    case UPDATE_POS:
      out.writeShort(ypos);
      out.writeShort(xpos);
      break;
    case UPDATE_SIZ:
      out.writeShort(ysiz);
      out.writeShort(xsiz);
      break;
    case UPDATE_SIZE_LOCKED:
      out.writeBoolean(hasSizeLocked);
      break;
    default: // ignore the updates that can't be handled
      break;
   }
  }
  
  /**
   * get the data to be transferred in the asked flavor
   * @exception UnsupportedFlavorException if not implemented
   */
  public synchronized Object getTransferData(DataFlavor flavor)
                                   throws UnsupportedFlavorException,
                                          IOException{
    if(flavor.equals(DATAFLAVOR_WBDCOMPONENT)){
     return clone();
    }
   throw new UnsupportedFlavorException(flavor);
  }
  
  /**
   * get the flavors supported by this object
   */
  public synchronized DataFlavor[] getTransferDataFlavors(){
   return new DataFlavor[]{DATAFLAVOR_WBDCOMPONENT};
  }

  /**
   *  handles an event of creation
   *  returns true when the creation of this object is finished
   */
  public boolean handleCreateEvent(Event e){
   if(e.id==Event.MOUSE_DOWN){
    translate(e.y,e.x);
   }else if(e.id==Event.MOUSE_DRAG){
    IntVect pos=getPos();
    IntVect nextPos=new IntVect(e.y,e.x);
    nextPos.translate(pos);
    set(pos,nextPos);
   }else if(e.id==Event.MOUSE_UP){
    return true;
   }
   return false;
  }
  
  /**
   *  handles an event of editing of the component
   *  returns true if the event was understood
   */
  public boolean handleEditEvent(Event e){
   // shift+space finishes the edition
   if(e.id==Event.KEY_PRESS &&
       e.key==' ' &&
       e.modifiers==Event.SHIFT_MASK){
    setEdited(false);
    // The parent's selection area is repainted so its edition band shows again as top edited.
    if(parent!=null) parent.repaintSelected();
    postMessage(new StringBuffer("Finished editing of ").append(this).toString());
    // make others aware
    postUpdate(UPDATE_ALL);
    return true;
   }
   return false; // let the derived class do the rest
  }

  /**
   * handles a replaying event
   * <p>
   * returns true if the event was understood
   */
  public boolean handlePlayEvent(
                  @SuppressWarnings({"unused"})Event e){
   return false;
  }
  
  /**
   * returns true if the transfer data is in the flavor supported
   */
  public boolean isDataFlavorSupported(DataFlavor flavor){
   return flavor.equals(DATAFLAVOR_WBDCOMPONENT);
  }
  
  /**
   * by default the components are not traversable
   */
  public boolean isFocusTraversable(){
   return false;
  }

  public final static boolean isOverSelection(IntVect point,IntVect mid){
   return point.isContainedIn(new IntRect(mid.y-ssN2,mid.x-ssN2,ssN,ssN));
  }

  /**
   *  draws the edition state
   */
  public final void paintEdition(Graphics g){
   if(editingMode==EDITING_FULL){
    // Sizes minus one give the last pixel row and column, as drawRect draws one pixel wider than
    // its arguments.
    final int ys=ysiz-1,xs=xsiz-1,
              sn2=ssN2;
    // draw a wide rectangle with white color
    g.setColor(scW);
    // In full mode the white band and the shadowed contour are drawn as alternating rings two
    // pixels apart around the border.
    for(int n=-sn2+1; n<0; n+=2)
     g.drawRect(xpos+n,ypos+n,xs-n-n,ys-n-n);
    // draw the contour of the edited component
    final int ym=ys+ypos,xm=xs+xpos;
    g.setColor(isTopEdited ? scYS : scBS);
    for(int n=-sn2; n<=0; n+=2){
     g.drawLine(xpos+n,ypos+n,xpos+n,ym-n); // W
     g.drawLine(xpos+n,ypos+n,xm-n,ypos+n); // N
    }
    g.setColor(isTopEdited ? scY : scB);
    for(int n=-sn2; n<=0; n+=2){
     g.drawLine(xpos+n,ym-n,xm-n,ym-n); // S
     g.drawLine(xm-n,ypos+n,xm-n,ym-n); // E
    }
   }else if(editingMode==EDITING_DISCRETE){
    final int ys=ysiz-1,xs=xsiz-1,
              sn2=ssN2;
    // draw a rectangle with a band of color
    g.setColor(isTopEdited ? scY : scB);
    // In discrete mode a solid band ssN2 pixels wide is drawn outside the rectangle.
    for(int n=-sn2; n<0; n++)
     g.drawRect(xpos+n,ypos+n,xs-n-n,ys-n-n);
   }else if(editingMode==EDITING_BLIND){
    // blind editing: no edition points are painted
   }
  }
  
  /**
   *  draws an interior edition point given a color scheme
   */
  public final static void paintEditionPoint(IntVect pnt,Graphics g){
   if(editingMode==EDITING_FULL){
    // draw a rectangle of ssN x ssN with a white border on top of a black
    // rectangle inside it of ssM x ssM height
    g.setColor(scW);
    g.drawRect(pnt.x-ssN2,pnt.y-ssN2,ssN,ssN);
    g.setColor(scB);
    g.fillRect(pnt.x-ssM2,pnt.y-ssM2,ssM,ssM);
   }
   if(editingMode==EDITING_DISCRETE){
    g.setColor(scB);
    g.fillRect(pnt.x-ssN2,pnt.y-ssN2,ssN,ssN);
   }
   if(editingMode==EDITING_BLIND){
    // blind editing: no edition points are painted
   }
  }

  /**
   *  draws a selected interior edition point given a color scheme
   */
  public final static void paintSelectedEditionPoint(IntVect pnt,
                                                     Graphics g){
   if(editingMode==EDITING_FULL){
    // draw a rectangle of ssN x ssN with a white border on top of a
    // yellow rectangle inside it of ssM x ssM height
    g.setColor(scW);
    g.drawRect(pnt.x-ssN2,pnt.y-ssN2,ssN,ssN);
    g.setColor(scY);
    g.fillRect(pnt.x-ssM2,pnt.y-ssM2,ssM,ssM);
   }
   if(editingMode==EDITING_DISCRETE){
    g.setColor(scY);
    g.fillRect(pnt.x-ssN2,pnt.y-ssN2,ssN,ssN);
   }
   if(editingMode==EDITING_BLIND){
    // blind editing: no edition points are painted
   }
  }

  /**
   *  draws an interior selection point given a color scheme
   */
  public final static void paintSelectionPoint(IntVect pnt,Graphics g){
   if(editingMode==EDITING_FULL){
    // draw a rectangle of ssN x ssN with a white border on top of a
    // black rectangle inside it of ssM x ssM height
    g.setColor(scW);
    g.drawRect(pnt.x-ssN2,pnt.y-ssN2,ssN,ssN);
    g.setColor(scB);
    g.fillRect(pnt.x-ssM2,pnt.y-ssM2,ssM,ssM);
   }
   if(editingMode==EDITING_DISCRETE){
    g.setColor(scB);
    g.fillRect(pnt.x-ssN2,pnt.y-ssN2,ssN,ssN);
   }
   if(editingMode==EDITING_BLIND){
    // blind editing: no edition points are painted
   }
  }

  /**
   *  draws the eight selection points of this component
   */
  public final void paintSelectionPoints(Graphics g){
   if(editingMode==EDITING_FULL){
    g.setColor(scW);
    // Squares are placed with their top-left offset by ssN2 so each is centred on its corner or
    // midpoint; the inner black squares use ssM2 to stay centred.
    int y=ypos-ssN2,x=xpos-ssN2;
    g.fillRect(x,y,ssN,ssN); /* NW */
    g.fillRect(x,y+ysiz-1,ssN,ssN); /*SW*/
    g.fillRect(x+xsiz-1,y,ssN,ssN); /* NE */
    g.fillRect(x+xsiz-1,y+ysiz-1,ssN,ssN); /* SE */
    // draw always the median points
    g.fillRect(x+xsiz/2,y,ssN,ssN); /* N */
    g.fillRect(x+xsiz/2,y+ysiz-1,ssN,ssN); /* S */
    g.fillRect(x,y+ysiz/2,ssN,ssN); /* W */
    g.fillRect(x+xsiz-1,y+ysiz/2,ssN,ssN); /* E */
    g.setColor(scB);
    y=ypos-ssM2;
    int sn=ssM;
    x=xpos-ssM2;
    g.fillRect(x,y,sn,sn); /* NW */
    g.fillRect(x,y+ysiz-1,sn,sn); /*SW*/
    g.fillRect(x+xsiz-1,y,sn,sn); /* NE */
    g.fillRect(x+xsiz-1,y+ysiz-1,sn,sn); /* SE */
    // draw always the median points
    g.fillRect(x+xsiz/2,y,sn,sn); /* N */
    g.fillRect(x+xsiz/2,y+ysiz-1,sn,sn); /* S */
    g.fillRect(x,y+ysiz/2,sn,sn); /* W */
    g.fillRect(x+xsiz-1,y+ysiz/2,sn,sn); /* E */
   }
   if(editingMode==EDITING_DISCRETE){
    g.setColor(scB);
    int y=ypos-ssN2,x=xpos-ssN2,
        sn=ssN;
    g.fillRect(x,y,sn,sn); /* NW */
    g.fillRect(x,y+ysiz-1,sn,sn); /*SW*/
    g.fillRect(x+xsiz-1,y,sn,sn); /* NE */
    g.fillRect(x+xsiz-1,y+ysiz-1,sn,sn); /* SE */
    // draw always the median points
    g.fillRect(x+xsiz/2,y,sn,sn); /* N */
    g.fillRect(x+xsiz/2,y+ysiz-1,sn,sn); /* S */
    g.fillRect(x,y+ysiz/2,sn,sn); /* W */
    g.fillRect(x+xsiz-1,y+ysiz/2,sn,sn); /* E */
   }
   if(editingMode==EDITING_BLIND){
    // blind editing: no edition points are painted
   }
  }
  
  /**
   *  pasting is not supported by default: just beeps
   */
  public void pasteTransferable(Transferable transferable){
   beep();
  }

  /**
   *  sends a text message to the main window about this object
   */
  public void postMessage(){
   postMessage(toString());
  }

  /**
   *  sends a text message to the main window about another object
   */
  public void postMessage(WbdComponent component){
   postMessage(component.toString());
  }

  /**
   *  post an replaying event to this component and to its parent (if any)
   * <p>
   *  with translation
   * called by deliverPlayEvent()
   */
  public final boolean postPlayEvent(Event e){
   // Events bubble upward until some component's handlePlayEvent returns true; each hop translates
   // into the parent's frame, so the event object is mutated along the way.
   if(handlePlayEvent(e)) return true;
   if(parent!=null){
    e.translate(xpos,ypos);
    if(parent.postPlayEvent(e)) return true;
   }
   return false;
  }

  /**
   *  prints the contents of the component to the stream; does nothing here
   */
  @SuppressWarnings({"unused"})
  public void print(PrintStream tdos,int type) throws IOException{}

  /**
   *   prints the fotter of a wbd stream
   * <p>
   *   WBD version 3.0
   */
  public final static void printFotter(PrintStream tdos) throws IOException{
   tdos.println();
  }

  /**
   *   prints the header of a wbd stream
   */
  public final static void printHeader(PrintStream tdos) throws IOException{
   tdos.println("WBD3.0#");
  }

  /**
   * <pre>
   *  Prints the object given by the first argument into
   *  the stream given by the second argument, including the begin_object
   *  and end_object tags.
   * </pre>
   */
  public final static void printObject(WbdComponent component,PrintStream tdos)
                                                     throws IOException{
   printObject(component,tdos,TXT);
  }

  /**
   * <pre>
   *  Prints the object given by the first argument into
   *  the stream given by the second argument, including the begin_object
   *  and end_object tags.
   * </pre>
   */
  public final static void printObject(WbdComponent component,PrintStream tdos,
                                       int printingMode)
                                        throws IOException{
   TextualSerializer.printIndent(printingMode,tdos);
   TextualSerializer.printBeginObject(component,tdos);
   TextualSerializer.printIntRect(component,tdos);
   component.print(tdos,printingMode);
   TextualSerializer.printEndObject(tdos);
   if(tdos.checkError())
    throw new IOException("error printing \""+component+"\"");
  }

  /**
   *   prints the separator between wbd contents
   */
  public final static void printSeparator(PrintStream tdos) throws IOException{
   tdos.println();
  }

  /**
   *  stores a copy of a single item into the clipboard
   */
  public static void putToClipboard(WbdComponent component){
   // The clipboard holds a clone, and getFromClipboard clones again, so later edits to neither
   // side affect the other.
   clipboard=(WbdComponent)component.clone();
  }

  /**
   * Reads a whole wbd stream (header, object and fotter) and returns
   * the component read
   */
  public final static WbdComponent readWbdStream(InputStream tdis,URL codeBase)
                              throws IOException,ObjectFormatException,
                                     ClassNotFoundException{
   unprintHeader(tdis);
   WbdComponent component=unprintObject(tdis,codeBase);
   unprintFotter(tdis);
   return component;
  }

  /**
   *  repaints the selected stuff in the enclosing wbdCanvas
   */
  public final void repaintSelected(){
   // The repaint area is widened by ssN2 on each side so the selection squares drawn around the
   // border are included.
   repaint(-ssN2,-ssN2,ysiz+ssN,xsiz+ssN);
  }
  
  /**
   *  repaints the selected stuff in the enclosing wbdCanvas
   */
  public final void repaintSelected(IntRect siz){
   repaint(siz.ypos-ssN2,siz.xpos-ssN2,siz.ysiz+ssN,siz.xsiz+ssN);
  }
  
  /**
   *  repaints the selected stuff (like points) in the enclosing wbdCanvas
   */
  public final void repaintSelected(IntVect point){
   // This passes coordinates of the far corner where the other overloads pass sizes, covering the
   // ssN square around the point.
   repaint(point.y-ssN2,point.x-ssN2,point.y+1+ssN,point.x+1+ssN);
  }
  
  /**
   *  moves the centre of the rectangle, multiplying it by a given factor
   * <p>
   *  Note: the size of the component is unchanged
   */
  public void repositionByFactor(float yFactor,float xFactor){
   IntVect mid=getMid();
   // adjust the mid point location by rounding
   mid.y=(int)(mid.y*yFactor+0.5);
   mid.x=(int)(mid.x*xFactor+0.5);
   setMid(mid);
  }

  /**
   *  requests the Wbd focus for this component
   */
  public void requestFocus(){
   lastVisited=this;
   // The focus is set only when attached to a peer; wbdCanvas is set with it in setWbdCanvas.
   if(awtPeer!=null) wbdCanvas.setWbdFocusOwner(this);
  }
  
  /**
   *  used to indicate the need of a recomputation -- does nothing here
   */
  public void reset(){}

  /**
   *  resize the component relative to its top-left corner
   */
  public void resize(int ys,int xs){
   int ysiz0=ysiz,xsiz0=xsiz;
   ysiz=ys; xsiz=xs;
   if(ysiz0!=ysiz || xsiz0!=xsiz){
    resizeInternally(ysiz0,xsiz0,ysiz,xsiz);
   }
  }
  
  /**
   *  resize the component relative to its top-left corner
   */
  public void resize(IntRect siz){
   resize(siz.ysiz,siz.xsiz);
  }
  
  /**
   *  scales both the position and the size of the component by the
   *  given factors
   */
  public void resizeByFactor(float yFactor,float xFactor){
   int ys0=ysiz,xs0=xsiz;
   // adjust the position, then the size, by rounding
   ypos=(int)(ypos*yFactor+0.5);
   xpos=(int)(xpos*xFactor+0.5);
   ysiz=(int)(ysiz*yFactor+0.5);
   if(ysiz<MINSIZ) ysiz=MINSIZ; // sanity
   xsiz=(int)(xsiz*xFactor+0.5);
   if(xsiz<MINSIZ) xsiz=MINSIZ; // sanity
   if(ys0!=ysiz || xs0!=xsiz) resizeInternally(ys0,xs0,ysiz,xsiz);
  }

  /**
   *  a function called whenever the component's size changes internally
   */
  public void resizeInternally(
                @SuppressWarnings({"unused"})int oldYsiz,
                @SuppressWarnings({"unused"})int oldXsiz,
                @SuppressWarnings({"unused"})int newYsiz,
                @SuppressWarnings({"unused"})int newXsiz){
  }

  /**
   *  moves the given edition point of the component to the point
   */
  public void resizeToPoint(int which, IntVect point){
   int ys0=ysiz,xs0=xsiz;
   if(which==NW){
    ysiz+=ypos-point.y;
    ypos=point.y;
    xsiz+=xpos-point.x;
    xpos=point.x;
   }else if(which==N){
    ysiz+=ypos-point.y;
    ypos=point.y;
   }else if(which==NE){
    xsiz=point.x-xpos;
    ysiz+=ypos-point.y;
    ypos=point.y;
   }else if(which==E){
    xsiz=point.x-xpos;
   }else if(which==SE){
    ysiz=point.y-ypos;
    xsiz=point.x-xpos;
   }else if(which==S){
    ysiz=point.y-ypos;
   }else if(which==SW){
    ysiz=point.y-ypos;
    xsiz+=xpos-point.x;
    xpos=point.x;
   }else if(which==W){
    xsiz+=xpos-point.x;
    xpos=point.x;
   }
   // reflected component: fix the dimensions and the position accordingly
   if(ysiz<0 || xsiz<0) regularize();
   // truncate the size if necessary - the caller will account for it
   if(ysiz<MINSIZ) ysiz=MINSIZ;
   if(xsiz<MINSIZ) xsiz=MINSIZ;
   // update
   if(ys0!=ysiz || xs0!=xsiz) resizeInternally(ys0,xs0,ysiz,xsiz);
  }

  /**
   *  returns the rectangle, relative to this component, to be updated in
   *  order to re-paint the selection rectangles of this component
   */
  public final IntRect selectedSiz(){
   return selectedSiz(new IntRect(ysiz,xsiz));
  }

  /**
   *  returns the rectangle to be updated in order to re-paint the
   *  selected rectangle of points like an oriented stroke
   */
  public final static IntRect selectedSiz(IntRect rect){
   return new IntRect(rect.ypos-ssN2,rect.xpos-ssN2,rect.ysiz+ssN,rect.xsiz+ssN);
  }

  /**
   *  returns the rectangle to be updated in order to re-paint the
   *  selection rectangle of an oriented stroke
   */
  public final static IntRect selectedSiz(IntVect point){
   return selectedSiz(new IntRect(point.y,point.x,1,1));
  }

  /**
   * sets the component edited or not
   */
  public void setEdited(boolean state){
   isEdited=state;
   // Only one of a parent and its edited child is marked top-edited; finishing a child gives the
   // top-edited mark back to the parent.
   if(state){
    if(parent!=null) parent.isTopEdited=false;
    isTopEdited=true;
   }else{
    isTopEdited=false;
    if(parent!=null) parent.isTopEdited=true;
   }
  }

  /**
   *  sets the mode of editing as per constants
   */
  public static void setEditingMode(int type){
   editingMode=type;
  }

  /**
   *  sets the color scheme and the size of the edition marks
   */
  public static void setEditionRendering(Color black,
                                         Color white, Color yellow,
                                         int ssN2){
   scB=black; scW=white; scY=yellow;
   // compute a scheme of shadows for potential white background
   if(ColorUtils.darkerOf(scB,scW)==scB){
    // a white background: shadow
    scBS=ColorUtils.shadowed(scB,0.3);
    scYS=ColorUtils.shadowed(scY,0.3);
   }else{
    scBS=ColorUtils.illuminated(scB,0.3);
    scYS=ColorUtils.illuminated(scY,0.3);
   }
   // ssN is always odd (2*ssN2+1), so a selection square has a centre pixel; ssN2 is then
   // recomputed from ssN, e.g. ssN2=2 gives ssN=5, ssN2=2, ssM=3, ssM2=1.
   ssN=2*ssN2+1; // active region for pointing
   WbdComponent.ssN2=ssN/2;
   ssM=ssN-2; // the middle rectangle (only visible when needed)
   ssM2=ssM/2;
  }

  public static void setIconPath(String path){
   iconPath=path;
  }

  /**
   *  will try to set a unique name for this component
   * <p>
   * @return true on success
   */
  public boolean setName(String name){
   // A name already owned by another component is refused; re-setting one's own name succeeds
   // without change.
   Object tmp=names.get(name);
   if(tmp==this) return true;
   if(tmp!=null) return false;
   // The old name is released before the new one is registered, so names always maps each name to
   // one component.
   names.remove(this.name); // remove ...
   // add with the updated name
   names.put(name,this); this.name=name;
   return true;
  }

  /**
   * sets whether this component is selected
   */
  public void setSelected(boolean state){
   isSelected=state;
   if(parent!=null)
    parent.reset(); // mark for recomputation at next repaint
  }

  /**
   * set whether the component's size is locked
   */
  public void setSizeLocked(boolean setting){ hasSizeLocked=setting; }

  public void setWbdCanvas(WbdCanvas wbdCanvas){
   setAwtPeer(wbdCanvas); // set the peer for event passing
   this.wbdCanvas=wbdCanvas;
   // A default last-visited component keeps the first MOUSE_EXIT from needing a null check
   // elsewhere.
   lastVisited=this; // provide a default one
  }
  
  /*
   *  returns a short description of this component
   */
  public abstract String toString();

  /** 
   * transfers the Wbd focus to the next component in the Wbd
   */
  public void transferFocus(){
   if(awtPeer!=null) wbdCanvas.transferWbdFocus();
  }

  /**
   *  parse the component from a file
   */
  @SuppressWarnings({"unused"})
  public void unprint(InputStream tdis)throws IOException,ObjectFormatException,
                                              ClassNotFoundException{}

  /**
   *   reads and verifies a wbd stream fotter
   * <p>
   * WBD version 3.0
   */
  @SuppressWarnings({"unused"})
  public final static void unprintFotter(InputStream tdis)
                                      throws IOException,ObjectFormatException{}

  /**
   *   reads and checks the header from a stream of sequence of objects
   */
  public final static void unprintHeader(InputStream tdis)
                                 throws IOException,ObjectFormatException{
   // Only the first three bytes are matched against 'W','B','D', case-insensitively; the version
   // word up to '#' must then equal "3.0".
   if(Character.toUpperCase((char)tdis.read())!='W' ||
      Character.toUpperCase((char)tdis.read())!='B' ||
      Character.toUpperCase((char)tdis.read())!='D')
    throw new ObjectFormatException("not a WBD format");
   String versionStr=TextualSerializer.unprintWord(tdis,'#');
   if(!versionStr.toUpperCase().equals("3.0"))
    throw new ObjectFormatException("unsupported WBD version: "+versionStr);
   TextualSerializer.unprintLn(tdis); // skip this line
  }

  /*
   * reads a component, its rectangle and its contents from a stream
   */
  public final static WbdComponent unprintObject(InputStream tdis,URL origin)
                                   throws IOException,ObjectFormatException,
                                          ClassNotFoundException{
   // read the class name
   Object componentO=TextualSerializer.unprintBeginObject(tdis);
   WbdComponent component=null;
    try{
     // The object is created from the class name in the stream; a non-WbdComponent class is
     // reported as a format error.
     component=(WbdComponent)componentO;
    }catch(ClassCastException cce){
     throw new ObjectFormatException("not a WbdComponent: "+componentO);
    }
   // read from the stream the siz of this object
   IntRect siz=TextualSerializer.unprintIntRect(tdis);
   component.set(siz);
   // The source URL is stored so later resolution of relative resources can use it.
   component.origin=origin; // save also where the component is acquired
   // call unprint to fill the component
   component.unprint(tdis);
   TextualSerializer.unprintEndObject(tdis);
   return component;
  }

  /**
   *   reads and consumes the rest of the line
   */
  public final static void unprintSeparator(InputStream tdis)
                                   throws IOException,ObjectFormatException{
   TextualSerializer.unprintLn(tdis);
  }

  /**
   * reads a state update of the given type from the stream and repaints
   * the affected area
   */
  public void updateState(int type,DataInputStream in)
                                 throws IOException,ObjectFormatException{
   // The old rectangle is captured before reading, then summed with the new one so both the
   // vacated and the newly covered areas are repainted.
   IntRect siz=new IntRect(this); // for invalidation
   switch(type){
    case UPDATE_ALL:
      try{
       unprint(in);
      }catch(ClassNotFoundException cnfe){
       throw new ObjectFormatException(CL+".updateState(): "+this+".unprint() failed: "+cnfe);
      }
      // The field order must mirror getStateUpdate: contents first, then ypos, xpos, ysiz, xsiz as
      // shorts, then the size lock.
      ypos=in.readShort();
      xpos=in.readShort();
      ysiz=in.readShort();
      xsiz=in.readShort();
      hasSizeLocked=in.readBoolean();
      siz.sum(this); // sum with the changed rectangle
      break;
    case UPDATE_POS:
      ypos=in.readShort();
      xpos=in.readShort();
      siz.sum(this); // sum with the changed rectangle
      break;
    case UPDATE_SIZ:
      ysiz=in.readShort();
      xsiz=in.readShort();
      siz.sum(this);
      break;
    default: // ignore the updates that can't be handled
      break;
   }
   // The union is made relative to this component's new position, because repaint takes local
   // coordinates.
   siz.translate(-ypos,-xpos); // update enclosing canvas
   repaintSelected(siz);
  }

  /**
   *  checks whether a point is over one of the points of selection or none
   */
  public final int whichPoint(IntVect anchor){
   // The probe box starts centred on the NW corner and is slid around the border; order matters
   // because with small sizes the boxes overlap and the first match wins, so corners are tested
   // before midpoints in the top row.
   IntRect box=new IntRect(ypos-ssN2,xpos-ssN2,ssN,ssN);
   // top row
   if(anchor.isContainedIn(box)) return NW;
   box.xpos+=xsiz;
   if(anchor.isContainedIn(box)) return NE;
   // Moving back by xsiz/2 from NE lands on the N midpoint, e.g. xsiz=9 gives NE at xpos+9 and N
   // at xpos+5.
   box.xpos-=xsiz/2;
   if(anchor.isContainedIn(box)) return N;
   // bottom row
   box.ypos+=ysiz;
   if(anchor.isContainedIn(box)) return S;
   box.xpos+=xsiz/2;
   if(anchor.isContainedIn(box)) return SE;
   box.xpos-=xsiz;
   if(anchor.isContainedIn(box)) return SW;
   // From SW, moving up by ysiz/2 reaches the W midpoint; the box then moves right by xsiz for E.
   box.ypos-=ysiz/2;
   if(anchor.isContainedIn(box)) return W;
   box.xpos+=xsiz;
   if(anchor.isContainedIn(box)) return E;
   // A point inside the rectangle but on no selection square is OTHER; anything else is NONE.
   if(contains(anchor)) return OTHER;
   return NONE;
  }

   /**
    * <pre>
    * Writes 'WBD' followed by
    *  - the version and '#', then the object as text, for text mode (what readWbdStream reads)
    *  - 'B' for any other mode
    * </pre>
    */
   public final static void writeWbdStream(WbdComponent comp,OutputStream tdos)
                                           throws IOException{
    writeWbdStream(comp,tdos,TXT);
   }

   public final static void writeWbdStream(WbdComponent component,OutputStream tdos,
                                         int printingMode) throws IOException{
    tdos.write('W'); tdos.write('B'); tdos.write('D');
    // Text mode writes version "3.0" before '#', as printHeader does; binary mode writes only 'B'
    // and no object.
    if(printingMode==TXT){
     PrintStream tdps=new PrintStream(tdos);
     tdps.print("3.0");
     tdps.println("#");
     printObject(component,tdps,TXT);
     tdps.println();
    }else{
     tdos.write('B');
    }
   }
}
