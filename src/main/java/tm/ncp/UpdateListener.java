package tm.ncp;

import java.util.EventListener;

/**
 * Told when a feature of an Updatable has changed.
 */
public interface UpdateListener extends EventListener {

/**
 * Gets the Updatable and the number of the feature that changed.
 */
public void stateChanged (UpdateEvent evt);
}
