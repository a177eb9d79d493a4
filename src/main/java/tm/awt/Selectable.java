/*
 * The contract for components with an on/off selection state that can be read, set and watched
 * through ItemListeners.
 */
package tm.awt;

import java.awt.event.ItemListener;

public interface Selectable {

// Listener support

	public void addItemListener    (ItemListener listener);
	public void removeItemListener (ItemListener listener);

// Selection support

	public boolean isSelected	 ();
	public void    setSelected (boolean state);
	}
