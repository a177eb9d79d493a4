package tm.ncp;

import java.awt.EventQueue;

import webwisdom.tango.TAgent;
import webwisdom.tango.TListener;

/**
 * A Synchronizer whose messages travel through the Tango agent of an Applet2T, on its channel.
 * Messages received are handed on in the AWT event thread, in the order they came.
 */
public class SynchronizerT extends Synchronizer implements SynchronizationMedium, TListener {

    private static final String CL = "SynchronizerT";

    private TAgent agent;
    private int channel;

    /**
     * @param applet an applet in Tango; its agent's user id is this synchronizer's id.
     */
    public SynchronizerT(Applet2T applet) {
        // The id and the master state are taken from the agent once, at construction.
        super(((TAgent) applet.getTAgent()).getUserId());
        agent = (TAgent) applet.getTAgent();
        channel = applet.getTChannel();
        setMaster(agent.isMaster());
        setSynchronizationMedium(this);
        agent.setListener(this);
    }

    public void sendSynchronizerMessage(byte[] m) {
        agent.send(channel, m);
    }

    public void receive(int ch, final byte[] data) {
        // Messages on other channels are ignored.
        if (ch != channel) return;
        // invokeLater keeps the order of arrival and runs the handling in the event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                receiveSynchronizerMessage(data);
            }
        });
    }

    public void becameMaster() {
        // Also moved to the event thread, so it stays in order with received messages.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                setMaster(true);
            }
        });
    }
}
