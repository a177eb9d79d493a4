package tm.std;

import java.util.Vector;

/**
  A history of strings, most recent first.
*/

public class History {

  /** Class Label. */
  private static final String CL = "History";

  /** The capacity of the History by default is 30 elements. */
  public static final int DEFAULT_HISLEN = 30;

  /**
	The next/previous from current is indexed with the pointer
	currentEl. More historyEntries are hold in vector, until
	it reaches the length maxVectorLen.
	Searching should be performed from start to end (from 0 to vector-size - 1).  
  */
  private Vector vector;
  private int maxVectorLen;
  private int currentEl;


  /**
	Public constructor, with maxVectorLen set to
	default value.
  */
  public History() {
	this(DEFAULT_HISLEN);
  }

  /**
	Public constructor history length specified
	by input parameter.
  */
  public History(int new_maxVectorLen) {
	// Capacity is at least 1.
	if (new_maxVectorLen < 1) new_maxVectorLen = 1;
	maxVectorLen = new_maxVectorLen;
    vector = new Vector(maxVectorLen);
	// An empty string stands for an empty history, so next and prev always have an element to
	// return.
	vector.addElement("");
    currentEl = 0;
  }

  /**
	Add an entry at the begin of the vector if it can't
	be found on the stack. otherwise, the requested element
	is removed and inserted again at the top.
  */
  public void add(String entry) {
	
	//initialize case: if vector.elementAt(0) is the default-value (i.e. nothing else has
	//been entered)
	//then: remove this element from the vector.
	if ((vector.size() == 1) && (((String)vector.elementAt(0)).compareTo("") == 0))
				 vector.removeElementAt(0);

	// A duplicate moves to the top instead of being stored twice; currentEl is not reset on this
	// path.
	for (int i = 0; i < vector.size(); i++) {
	    if (entry.compareTo((String)vector.elementAt(i)) == 0) {
		  vector.removeElementAt(i);
		  vector.insertElementAt(entry,0);
		  return;
		}
	}


	//If not found, then if vector is at maximum-length, 
	//then remove the last element...
	if (vector.size() == maxVectorLen)
	  vector.removeElementAt(vector.size()-1);

	//..insert the requested element at top.
	vector.insertElementAt(entry,0);
	currentEl = 0;
  }

  
  /**
	Return the next (more recent) element in the history, or the
	current element if it is already the most recent one.
  */
  public String next() {

	//if actual index == 0 then stay with that index
	if (currentEl > 0)
	  currentEl--;
	return (String)vector.elementAt(currentEl);
  }


  
  /**
	Return the previous (older) element in the history, or the
	current element if it is already the oldest one.
  */
  public String prev() {

	//increase the actual index if not max yet
	if (currentEl < (vector.size() - 1))
	  currentEl++;
	return (String)vector.elementAt(currentEl);
	
  }
  
  public void removeAll() {
	vector.removeAllElements();
	vector.addElement("");
	currentEl = 0;
  }
}
