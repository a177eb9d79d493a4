/*
 * Callback for status messages; StatusBar implements it by showing each message.
 */
package tm.awt;

public interface StatusListener {

public void statusChanged (StatusEvent sev);

}
