package tm.std;

import java.util.EventObject;

/**
  This class represents the generic notion of an event in a user interface.
  A GenericEvent holds information about the event, that has just occured.
  A GenericEvent contains also an id, that helps to identify the particular
  event within the group of observed objects.
*/
public class GenericEvent extends EventObject {
	/**
	 * Identifies which observed object or action raised the event.
	 */
	private int id;

	public GenericEvent(Object source, int new_id ) {
		super(source);
		id = new_id;
	}

	public int getId() {
		return id;
	}
}
