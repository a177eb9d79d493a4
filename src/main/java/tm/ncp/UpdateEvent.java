/*
 * Carries the source, the Updatable that changed and the number of its changed feature to an
 * UpdateListener; nothing can change these values after construction.
 */
package tm.ncp;

import java.util.EventObject;

/**
 * A change of one feature of an Updatable.
 */
public class UpdateEvent extends EventObject {

private static final String CL = "UpdateEvent";

private Updatable updatable;
private int feature;

public UpdateEvent (Object source, Updatable u, int feature) {
	super (source);
	this.updatable = u;
	this.feature = feature;
	}
public Updatable getUpdatable () { return updatable; }
public int getFeature () { return feature; }
}
