package tm.std;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Utilities.
 */
public class Utils {
	private final static String CL = "Utils";

	private static Boolean inNetscape=null;

	/**
	 * Compress whitespace characters.
	 * <p>
	 * @return the input string where subsequences of whitespace characters (space, newline, tab, carriage return)
	 * are replaced by one space.
	 */
	public static String cleanWhitespaces(String x) {
		int len = x.length();
		StringBuffer res = new StringBuffer(len);
		boolean wasSpace = false;
		for (int i=0; i<len; i++) {
			char c = x.charAt(i);
			// Runs at the start or end also become a single space, and the result is not trimmed.
			// Example: " a\n\tb " gives " a b ".
			if (c==' ' || c=='\n' || c=='\t' || c=='\r') {
				if (!wasSpace) {
					res.append(' ');
					wasSpace = true;
				}
			} else {
				res.append(c);
				wasSpace = false;
			}
		}
		return res.toString();
	}


	/**
	 * Create a class from its classname.<p>
	 *
	 * Usage example: <code>Class c = Utils.createClassFromName("tm.canvases.LayeredCanvas");</code>
	 * <p>
	 * Tries to get the class from <code>Class.forName()</code>.
	 * @param className the fully qualified name of the class
	 * @return the corresponding Class or null if it failed
	 */
	public static Class createClassFromName(String className) {
		try {
			return Class.forName(className);
		} catch (Exception e) {
			System.err.println(CL+".createClassFromName("+className+"): failed: "+e);
			return null;
		}
	}

	/**
	 * Create an object from its class.<p>
	 *
	 * Usage example: <code>GraphicComponent gc = (GraphicComponent)Utils.createObjectFromClass(GraphicComponent.class);</code>
	 * <p>
	 * @return an object from the corresponding class or null if it failed.
	 */
	public static Object createObjectFromClass(Class theClass) {
		try {
			// The class needs an accessible no-argument constructor. A null theClass also ends in
			// the catch and returns null.
			return theClass.newInstance();
		} catch (Exception e)
			{
			System.err.println(CL+".createObjectFromClass("+theClass+"): failed: "+e);
			return null;
			}
	}

	/**
	 * Create an object from the name of its class.<p>
	 *
	 * Usage example: <code>GraphicComponent gc = (GraphicComponent)Utils.createObjectFromName("tm.graphics.GComposite");</code>
	 * <p>
	 * Tries to get the class from <code>Class.forName()</code> then to instantiate the object with <code>Class.newInstance()</code>.
	 * @param className the fully qualified name of the class
	 * @return an object from the requested class or null if it failed.
	 */
	public static Object createObjectFromName(String className) {
		Class theClass = createClassFromName(className);
		if (theClass == null) 
			return null;
		return createObjectFromClass(theClass);
	}

	/**
	 * @return a String where these characters are escaped: \, ", \n (newline), \t (tabulation).
	 * <p>
	 *  The escaped characters are represented on two bytes: first \.
	 */
	public static String escape(String x) {
		int len = x.length();
		StringBuffer res = new StringBuffer(len+8);
		char c;
		for (int i=0; i<len; ) {
			// unescape reverses this exactly, so a newline becomes backslash-n and comes back as a
			// newline. Carriage returns and all other characters pass through unchanged.
			switch (c=x.charAt(i++)) {
				case '"':
				case '\\':
					res.append('\\');
					res.append(c);
					break;
				case '\n':
					res.append('\\');
					res.append('n');
					break;
				case '\t':
					res.append('\\');
					res.append('t');
					break;
				default:
					res.append(c);
			}
		}
		return res.toString();
	}

	/**
	 * Get the filename from a complete pathname
	 * @param separator the character separator for directories
	 * @param pathName (in input) a String representing Pathname
	 * @return the part of  pathName after the last separator. Returns pathName when there is no separator.
	 */
	private static String getLeafname(char separator, String pathName) {
		int k = pathName.lastIndexOf(separator);
		if (k >= 0) {
			if (pathName.length() == 1)
				return pathName;
			// Trailing separators are dropped before the leaf is taken, so "a/b/" gives "b". A
			// path made only of separators, such as "/" or "//", returns "/".
			if (k == pathName.length()-1)
				return getLeafname(separator, pathName.substring(0, pathName.length()-1));
			return pathName.substring(k+1);
		} else
			return pathName;
	}

	/**
	 * Get the filename from a complete URL
	 * @param pathName (in input) a String representing Pathname
	 * @return the part of  pathName after the last separator. Returns pathName when there is no separator.
	 */
	public static String getLeafnameUrl(String pathName) {
		return getLeafname('/', pathName);
	}

	/**
	 * @param args the command line arguments (the value of <code>args</code> in <code>main(String args[])</code>)
	 * @param parm the name of the named parameter
	 * @return the command line argument after a named parameter.
	 * <p>
	 * <b>Example</b>:<br>
	 * with the command line arguments: <code>-infile aFile</code>, <code>Utils.getParameter(args, "infile")</code> would return <code>aFile</code>
	 */
	public static String getParameter(String[] args, String parm) {
		String p = "-"+parm;
		// The loop stops one short of the end, so a flag given as the last argument has no value
		// and yields null. The first occurrence wins.
		for(int i=0; i<args.length-1; i++) {
			if(args[i].equals(p))
				return args[i+1];
		}
		return null;
	}

	/**
	 * @return true if we are running inside a Netscape browser
	 */
	public static boolean inNetscape() {
		// The value is computed once and cached. Concurrent first calls may both compute it, with
		// the same result.
		if (inNetscape==null) {
			String v = System.getProperty("java.vendor");
			inNetscape = new Boolean( v.toLowerCase().indexOf("netscape") >=0);
		}
		return inNetscape.booleanValue();
	}

    /**
     * @param s the string to test
     * @return true if the string argument represents an integer
     */
    public static boolean isAnInteger(String s) {
        try {
            // Integer.valueOf accepts a leading '+' or '-', rejects values outside the int range,
            // and throws NumberFormatException for null, which gives false here.
            Integer.valueOf(s);
            return true;
        } catch (NumberFormatException exc) {
           return false;
        }
    }

	/**
	 * Test if an object is an instance of a class (this includes subclasses).
	 *
	 * @param o object to test
	 * @param c the class to test (or a superclass of the test object class)
	 * @return true if o is an instance of c (or a subclass of c)
	 */
	public static boolean isInstanceOfClass(Object o, Class c) {
		Class inst = o.getClass();
		// Only the superclass chain is walked, so an interface c never matches. o must not be
		// null.
		while (inst != c && inst != null)
			inst = inst.getSuperclass();
		if (inst == null) {
			return false;
		}
		return true;
	}

	/**
	 * Test if an object is an instance of a class (comparing the names of the classes).
	 *
	 * @param o object to test
	 * @param className the fully qualified name of the class to test (or a superclass of the test object class)
	 * @return true if o is an instance of the class (or a subclass of the class)
	 */
	public static boolean isInstanceOfName(Object o, String className) {
		Class inst = o.getClass();
		// Classes are compared by name only, so a class of that name from another class loader
		// also matches. Interfaces are not checked.
		while (inst!=null && inst.getName().compareTo(className)!=0)
			inst = inst.getSuperclass();
		if (inst == null) {
			return false;
		}
		return true;
	}


	/**
	 * List the elements of a vector.
	 *
	 */
	 public static void list(Vector v, PrintStream out, int indent) {
		String ind = makeSpace(indent);
		int l = v.size();
		for (int i = 0; i < l; i++)
			out.println(ind+i+": "+v.elementAt(i));
	 }

	/**
	 * @return a string of blanks (number of characters = <code>nb</code>).
	 */
	public static String makeSpace(int nb) {
		// nb must not be negative, or the StringBuffer capacity throws.
		StringBuffer x = new StringBuffer(nb);
		for (int i=0; i<nb; i++)
			 x.append(' ');
		 return x.toString();
	}

    /**
     * Print the current Java stack on the err stream.
     * <p>This works even for applets.
     */
     public static void printStackTrace() {
		// The Throwable only captures the current stack; it is printed and never thrown.
		Throwable t = new Throwable();
		t.printStackTrace();
     }

    /**
	 * Sleep during <code>nbSeconds</code>.
	 * @param nbSeconds the sleep time in seconds
	 */
    public static void sleep(int nbSeconds) {
		 try {
			// An interruption ends the sleep early and is swallowed, and so is the exception for a
			// negative argument.
			Thread.sleep(nbSeconds*1000);
		 } catch (Throwable t) {
		 }
	}

	 /**
	  * Convert to string a tab of Objects.
	  * @param t: the tab to convert (can be null)
	  * @return a String where the elements ofthe tab are converted to String, separated by ", ".
	  */
	 public static String toString(Object[] t) {
		 return toString(t, null, ", ", null);
	 }

	 /**
	  * Convert to string a tab of Objects.
	  * @param t: the tab to convert (can be null)
	  * @param prefix: printed before the contents of t
	  * @param separator: string used as separator between elements of t
	  * @param suffix: printed after the contents of t
	  * @return a String where the elements of the tab are converted to String, separated by the separator argument and enclosed between the prefix and suffix argument.
	  */
	  public static String toString(Object[] t, String prefix, String separator, String suffix) {
		// 6 is only a capacity guess for a null tab, in which case only prefix and suffix are
		// output. Elements must not be null.
		int len = (t!=null)?(t.length):(6);
		StringBuffer res = new StringBuffer(len*10);
		if (prefix!=null)
			res.append(prefix);
		if (t!=null)
			for (int i=0; i<len; i++) {
				res.append(t[i].toString());
				if (i<len-1)
					res.append(separator);
			}
		if (suffix!=null)
			res.append(suffix);
		return res.toString();
	}


	/**
	 * @return a tab of strings (converted with toString()) from a Vector
	 */
	public static String[] toStringArray(Vector v) {
		int l = v.size();
		String res[] = new String[l];
		for (int i=0; i<l; i++)
			res[i] = v.elementAt(i).toString();
		return res;
	}

	/**
	 * @return a String where the escaped characters \\, \n, \t have been converted to their unescaped form ( \).
	 * <p>
	 * First \ escape.
	 */
	public static String unescape(String x) {
		int len = x.length();
		StringBuffer res = new StringBuffer(len);
		char c, n;
		for (int i=0; i<len; ) {
			c = x.charAt(i++);
			// A lone backslash at the end is kept as it is.
			if (c=='\\' && i<len) {
				switch (n=x.charAt(i++)) {
					case 'n':
						c='\n';
						break;
					case 't':
						c='\t';
						break;
					default:
						// Any other escaped character stands for itself, so backslash-quote gives
						// a quote and a doubled backslash gives one backslash, which is how
						// escape's output is reversed.
						c=n;
				}
			}
			res.append(c);
		 }
		 return res.toString();
	}
}
