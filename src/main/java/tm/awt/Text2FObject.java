/*
 * A Text2F for entering a fully qualified class name. While typing, only spaces are rejected. On
 * Enter, and in getObject, the name must load, instantiate through a no-argument constructor and
 * pass Utils.isInstanceOfClass against the filter. Failed checks revert to the last accepted text.
 */
package tm.awt;

import tm.std.Utils;

public class Text2FObject extends Text2F {

private static final String CL = "Text2FObject";

private Class filter;

public Text2FObject (String st, Class filter) {
	super(st);
	setClassFilter (filter);
	// history is still null here, so historyUpdate ends up false.
	setHistory (history, true);
	}
/**
 * Each check creates a fresh instance, so the named class's constructor runs every time.
 */
protected void checkTextValidityForAction() throws Exception {
	Object o = parseObject(getText());
	if (! Utils.isInstanceOfClass (o, filter)) {
		throw new Exception (
			new StringBuffer("not instance of ")
				.append(filter)
				.append(": ")
				.append(o)
				.toString());
		}
	}
protected void checkTextValidityForEdit() throws Exception {
	String st = getText();
	// A space is the only edit rejected; any exception type triggers the revert.
	if (st.indexOf (" ") >= 0) {
		throw new NumberFormatException(
			new StringBuffer("invalid class name: ")
				.append(st)
				.toString());
		}
	}
public Object getObject() throws IllegalStateException {
	try {
		Object o = parseObject (getText());
		if (! Utils.isInstanceOfClass (o, filter)) {
			throw new Exception (
				new StringBuffer("not instance of ")
					.append(filter)
					.append(": ")
					.append(o)
					.toString());
			}
		return o;
		}
	catch (Exception e) {
		// Loading, instantiation and filter failures all surface as IllegalStateException carrying
		// the original message.
		throw new IllegalStateException(e.getMessage());
		}
	}
public static Object parseObject (String st) throws Exception {
	Class c = Class.forName (st);
	Object o = c.newInstance();
	return o;
	}
public void setClass (Class c) {
	// getName yields a name that Class.forName accepts back.
	setText (c.getName());
	}
public void setClassFilter (Class filter) {
	this.filter = filter;
	}

}
