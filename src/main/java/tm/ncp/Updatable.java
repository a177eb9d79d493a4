package tm.ncp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.std.ObjectFormatException;

/**
 * An object whose state a Synchronizer shares: it writes the state of a feature and reads it
 * back, in the same form.
 */
public interface Updatable {

/** Tells the object its Synchronizer and the id it has there. */
public void setSynchronizer (Synchronizer s, long id);
/** Writes the state of a feature. */
public void getStateUpdate (int feature, DataOutputStream out) throws IOException;
/** Reads the state of a feature as getStateUpdate wrote it. */
public void updateState (int feature, DataInputStream in) throws IOException, ObjectFormatException;
}
