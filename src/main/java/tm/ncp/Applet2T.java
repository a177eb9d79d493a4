package tm.ncp;

import netscape.security.ForbiddenTargetException;

import tm.std.Applet2;

import webwisdom.tango.TAgent;
import webwisdom.tango.TLAgentApplet;
import webwisdom.tango.TLAgentApplication;
import webwisdom.tango.TangoException;
import webwisdom.tango.fake.TLAgentFake;

/**
  * NCapsula-{@link Applet2}.
  */
public class Applet2T extends tm.std.Applet2 {
  private static final String CL="Applet2T";
  /**
    * Parameter name: 'tango.agentType'.
    */
  public static String PARAM_AGENTTYPE="tango.agentType";
  /**
    * Value of {@link getAgentType}: port of {@link TLAgent} is undefined.
    */
  public static final int AGENTTYPE_NONE=9817;
  /**
    * Value of {@link getAgentType}: port of {@link TLAgent} is {@link TLAgentFake}.
    */
  public static final int AGENTTYPE_FAKE=9818;
  /**
    * Value of {@link getAgentType}: port of {@link TLAgent} is {@link TLAgentApplet}.
    */
  public static final int AGENTTYPE_APPLET=9819;
  /**
    * Value of {@link getAgentType}: port of {@link TLAgent} is {@link TLAgentApplication}.
    */
  public static final int AGENTTYPE_APPLICATION=9820;
  /**
    * Value of {@link getAgentType}: script agent.
    */
  public static final int AGENTTYPE_SCRIPT=9821;
  /**
    * Type of agent to use; value of {@link getAgentType}.
    */
  private int agentType=-1;
  /**
    * The agent which is initiated by {@link initTango}.
    */
  protected TAgent agent=null;
  /**
    * Channel id.
    */
  protected int channelId=-128;
/**
  * Default constructor.
  */
  protected Applet2T() {
  }
/**
  * The constructor.
  * @param params command line parameters as a string array
  */
  protected Applet2T(String[] params) {
    super(params);
  }
/**
  * Static method for converting the agentType to a string.
  * @param _agentType the agent type to convert
  * @return String the agent type as a string
  */
  public static String agentTypeToString(int _agentType) {
    switch(_agentType) {
      case AGENTTYPE_FAKE:
        return "FAKE";
      case AGENTTYPE_APPLET:
        return "APPLET";
      case AGENTTYPE_APPLICATION:
        return "APPLICATION";
      case AGENTTYPE_SCRIPT:
        return "SCRIPT";
      default:
        return "NONE";
    }
  }
/**
  * Shuts down {@link agent}.
  */
  public void destroy() {
    if(agent!=null)
      agent.exit();
    super.destroy();
  }
/**
  * Returns the agent to use, one of the AGENTTYPE_*.
  * The agent name is read from parameter {@link PARAM_AGENTTYPE}.
  * @return int type of agent to use
  */
  public int getAgentType() {
    // The parameter is read once; -1 marks it as not yet resolved and later calls return the
    // cached type.
    if(agentType==-1) {
      String a=getParameter(PARAM_AGENTTYPE);
      if(a==null || a.length()==0)
        agentType=AGENTTYPE_NONE;
      else {
        // Matching ignores case, so "Applet" and "APPLET" both select the applet agent.
        a=a.toLowerCase();
        if(a.equals("none"))
          agentType=AGENTTYPE_NONE;
        else if(a.equals("fake"))
          agentType=AGENTTYPE_FAKE;
        else if(a.equals("applet"))
          agentType=AGENTTYPE_APPLET;
        else if(a.equals("application"))
          agentType=AGENTTYPE_APPLICATION;
        else if(a.equals("script"))
          agentType=AGENTTYPE_SCRIPT;
        else {
          System.err.println(CL+".getAgentType(): unknown type: "+a);
          // An unknown name falls back to no agent rather than failing.
          agentType=AGENTTYPE_NONE;
        }
      }
    }
    return agentType;
  }
/**
  * Returns the agent in use.
  * @return the agent, or null if none has been created
  */
  public Object getTAgent() {
    return agent;
  }
/**
  * Returns the channel id used for communicating with Tango.
  * @return the TANGO channel id to use for communication
  */
  public int getTChannel() {
    return channelId;
  }
/**
  * Returns whether a Tango agent has been created.
  */
  public boolean inTango() {
    return agent!=null;
  }
/**
  * Initiates Tango communication: creates a {@link TAgent} with a transport agent chosen by {@link getAgentType}.
  */
  public void initTango() {
    // An agent already exists, either from an earlier call or from initTangoJS, so nothing is
    // created twice; only the channel id is checked.
    if(agent!=null) {
      if(channelId==-1)
        channelId=-128;
      return;
    }
    int t=getAgentType();
    if(debugMode) {
      System.out.println(CL+".initTango(): "+
                     PARAM_AGENTTYPE+"="+agentTypeToString(t));
    }
    // The fake and application agents are tried whether or not this runs as an applet.
    if(t==AGENTTYPE_FAKE) {
      try {
        agent=new TAgent(new TLAgentFake(getParameter(TLAgentFake.PARAM_FAKESERVER)));
      }
      catch(TangoException fe) {
        System.err.println("Applet2T: creating TLAgentFake failed: "+fe);
        fe.printStackTrace();
      }
      catch(ForbiddenTargetException fte) {
        System.err.println("Applet2T: insufficient connect privilege: "+fte);
        fte.printStackTrace();
      }
      catch(Exception ee) {
        System.err.println("Applet2T: corrupt parameter: "+ee);
        ee.printStackTrace();
      }
    }
    else if(t==AGENTTYPE_APPLICATION) {
      try {
        agent=new TAgent(new TLAgentApplication(getFrame(), getProgramArgs()));
      }
      catch(TangoException fe) {
        System.err.println("Applet2T: creating TLAgentApplication failed: "+fe);
        fe.printStackTrace();
      }
      catch(Exception ee) {
        System.err.println("Applet2T: corrupt parameter: "+ee);
        ee.printStackTrace();
      }
    }
    else if(isApplet()) {
      if(t==AGENTTYPE_APPLET) {
        try {
          agent=new TAgent(new TLAgentApplet(this));
        }
        catch(TangoException fe) {
          System.err.println("Applet2T: creating TLAgentApplet failed: "+fe);
          fe.printStackTrace();
        }
      }
      else if(t!=AGENTTYPE_SCRIPT && t!=AGENTTYPE_NONE) {
        System.err.println("Applet2T: invalid combination: applet+"+agentTypeToString(t));
      }
    }
    else {
      // Outside an applet, only the fake and application types can make an agent.
      if(t!=AGENTTYPE_NONE)
        System.err.println("Applet2T: invalid combination: application+"+agentTypeToString(t));
    }
    if(agent!=null) {
      // A channel id of -1 coming from outside is replaced by the default of -128.
      if(channelId==-1)
        channelId=-128;
    }
    if(debugMode) {
      if(agent!=null)
        System.out.println(CL+".initTango(): agent="+agent+",chId="+channelId);
      else
        System.out.println(CL+".initTango(): inTango=false");
    }
  }
  /**
    * Sets the agent and channel id from outside and initiates Tango communication.
    * @param _agent a {@link TAgent}
    * @param _channelId the channel id
    */
  public void initTangoJS(Object _agent, Number _channelId) {
    // The agent is set before initTango runs, so initTango creates no second agent and only checks
    // the channel id. A null channel id throws here.
    agent=(TAgent)_agent;
    channelId=_channelId.intValue();
    initTango();
  }
  /**
    * Return a string representing the state of this <tt>Applet2T</tt>. This method is intended to be used only for debugging purposes, and the content and format of the returned string will vary between implementations. The returned string may be empty but may not be null.
    */
  public String paramString() {
    return super.paramString()+",agent="+agent;
  }
}
