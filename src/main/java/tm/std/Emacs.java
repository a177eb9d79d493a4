package tm.std;

import java.awt.Event;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
  Class Emacs:
  <br>
  This class implements the basic Emacs text editor functionnality.
*/
public class Emacs {

	/** Class label. */
	private static final String CL = "Emacs";

	/** Vector of Strings representing an Emacs Text Buffer. */
	private Vector lines = new Vector(1,1);

	/** Line of the input cursor. */
	private int currentLine = 0;

	/** Column of the input cursor. */
	private int currentColumn = 0;

	/** Line of the mark. */
	private int markLine = 0;

	/** Column of the mark. */
	private int markColumn = 0;

	/** The buffer holds text copied from the Emacs buffer. */
	private static Vector buffer = new Vector(1,1);

	/** The default word separators. */
	public static String defaultWordSeparator =
	 		" .,:;/|\\()[]{}<>+-*=!?@&`\""; 

	/** The word separator list to use. */
	public String wordSeparator = defaultWordSeparator;

	/** Number of lines moved by pageUp and pageDown. */
	public int linesPerPage = 4;


	public Emacs() {
		this("");
	}

	public Emacs(InputStream i) {
		this();
		read(i);
	}

	/**
	 * Seeds the shared kill buffer with an empty entry so insertRegion never reads from an empty
	 * vector; only the first instance does, as a yank before any kill inserts nothing.
	 */
	public Emacs(String s) {
		lines.addElement(s);
		if (buffer.isEmpty()) buffer.addElement("");
	}

	public void add(char key) {
		add((int)key);
	}
	
	/**
	 * Only newline, 127 (delete), 8 (backspace) and printable ASCII are handled; any other code is
	 * silently ignored.
	 */
	public void add(int key) {
	  if (key == '\n') {
		  newLine();
	  }	  
	  else if (key == 127) {
		  delete();
	  }
	  else if (key == 8) {
		  backspace();
	  }
	  else if (isPrintable(key)) {
		  addPrintable(key);
	  }
	}

	public void add(String s) {
	  int size = s.length();
	  for (int i=0; i < size; i++) {
		  add(s.charAt(i));
	  }
	}

	public void addPrintable(char c) {
		addPrintable((int)c);
	}
	
	/**
	 * Inserts before the cursor and advances it; currentColumn must lie within 0..line length or
	 * substring throws.
	 */
	public void addPrintable(int c) {
	  String oldLine = (String)lines.elementAt(currentLine);
	  String beforeCursor = oldLine.substring(0,currentColumn);
	  String behindCursor 
					 = oldLine.substring(currentColumn,oldLine.length());
	  lines.removeElementAt(currentLine);
	  lines.insertElementAt( 
				 new String(beforeCursor + (char)c + behindCursor),
				 currentLine);
	  currentColumn++;
	}

	/**
	 * At column 0 the cursor first moves to the end of the previous line, so the delete below
	 * joins the two lines; at the very start of the buffer nothing happens.
	 */
	public void backspace() {
		if (currentColumn == 0) {
			if (currentLine == 0) return;
			else {
				currentLine--;
				currentColumn = ((String)lines.elementAt(currentLine)).length();
			}
		}
		else
			currentColumn --;
		delete();
	}

	/**
	  Returns the index in the String s, where the line #startLine begins,
	  or -1 if s has fewer lines.
	*/
	public static int begOfLine(String s, int startLine) {
		// Counts newlines: for startLine 2 in "a\nb\nc" the second newline is at 3, so the result
		// is 4.
		int c = '\n';
		int f = 0;
		for (int i=0; i<startLine; i++) {
			f = s.indexOf(c,f);
			if (f == -1) return -1;
			else
				f++;
		}
		return f;
	}

	/**
	  Returns the index in the String s, where the word under sPos begins. 
	  A word is the continuous sequence of characters that are not contained 
	  in the string separators.
	*/
	public static int begWord (String s,int sPos,String separators) {
		// First skips separators left of sPos, then the word itself; sPos must be below s.length()
		// and a negative sPos returns 0.
		while ((sPos >= 0) && (isOneOf(s.charAt(sPos),separators))) {
			sPos--;
		}
		while ((sPos >= 0) && (!isOneOf(s.charAt(sPos),separators))) {
			sPos--;
		}
		if (sPos < 0) return 0; else return sPos + 1;
	}

	public void clear() {
		lines.removeAllElements();
		lines.addElement("");
		currentLine = 0;
		currentColumn = 0;
		markLine = 0;
		markColumn = 0;
	}

	/**
	  Create a new object that is a copy of this object.
	*/
	public Object clone() {
		// Rebuilds the text through add and newLine, so the mark and wordSeparator are not copied.
		Emacs n = new Emacs();
		int n_lines = lines.size();

		for (int i=0; i<n_lines; i++) {
			n.add(getLine(i));
			if (i < n_lines-1)
				n.newLine();
		}
		n.currentLine = currentLine;
		n.currentColumn = currentColumn;
		return n;
	}
	
	public static boolean containsOneOf(String text, String separators) {
		int f = 0;
		int to = text.length() - 1;

		for (int i=to; i>=f; i--) 
			if (isOneOf(text.charAt(i),separators))
				return true;
		return false;
	}
	
	/**
	 * Kills the rest of the line, then also removes the newline (or the next character if the line
	 * was already empty past the cursor).
	 */
	public void ctrlKK() {
		killRestOfLine();
		delete();
	}

	public void ctrlPageDown() {
		currentLine = lines.size()-1;
		currentColumn = ((String)lines.elementAt(currentLine)).length();
	}

	public void ctrlPageUp() {
		currentLine = 0;
		currentColumn = 0;
	}

	/**
	 * At end of line, joins the next line onto this one; at the end of the last line it does
	 * nothing.
	 */
	public void delete() {
	  if (currentColumn == 
			  ((String)lines.elementAt(currentLine)).length()) {
		if (currentLine >= lines.size()-1) {
			return;
		}
		else {
			String oldLine = (String)lines.elementAt(currentLine);
			lines.removeElementAt(currentLine);
			String nextLine = (String)lines.elementAt(currentLine);
			lines.removeElementAt(currentLine);
			lines.insertElementAt(oldLine + nextLine,currentLine);
		}
	  }
	  else {
			String oldLine = (String)lines.elementAt(currentLine);
			String beforeCursor = oldLine.substring(0,currentColumn);
			String behindCursor
						 = oldLine.substring(currentColumn+1,oldLine.length());
			lines.removeElementAt(currentLine);
			lines.insertElementAt( 
						 new String(beforeCursor + behindCursor),
						 currentLine);
	  }
	}

	public void down() {
		if (currentLine < lines.size()-1) {
			currentLine++;
			currentColumn = Math.min(currentColumn,
					 ((String)lines.elementAt(currentLine)).length());
		}
	}
	
	public void end() {
		currentColumn = ((String)lines.elementAt(currentLine)).length();
	}

	/**
	  Returns the index in the String s, where the word under sPos ends. 
	  A word is the continuous sequence of characters that are not contained 
	  in the string separators.
	*/
	public static int endWord (String s,int sPos,String separators) {
		int len = s.length();
		while ((sPos < len) && (isOneOf(s.charAt(sPos),separators))) {
			sPos++;
		}
		while ((sPos < len) && (!isOneOf(s.charAt(sPos),separators))) {
			sPos++;
		}
		// Returns the index of the last word character; e.g. "ab cd" from 0 gives 1, and past the
		// end it returns length-1.
		if (sPos >= len) return len-1; else return sPos - 1;
	}

	public int getCurrentColumn() {
		return currentColumn;
	}

	public int getCurrentLine() {
		return currentLine;
	}

	public String getLine(int l) {
		// Null for out-of-range indexes above the buffer; negative indexes are not checked.
		if (l >= lines.size()) return null;
		return (String)lines.elementAt(l); 
	}

	public int getNumOfLines() {
		return lines.size();
	}

	/**
	 * Always reports the event as handled.
	 */
	public boolean handleEvent(Event evt) {
	  // Keys pressed
	  if (evt.id == Event.KEY_PRESS) {
		// Ctrl
		if (evt.modifiers == Event.CTRL_MASK) {
			if (evt.key == 11) {
				// Ctrl-K: Kill rest of line
				killRestOfLine();
			}
			else 
				if (evt.key == 32) {
					// Control-Space: Set mark
					setMark();
				}
			else 
				if (evt.key == 23) {
					// Control-W: Kill region
					killRegion();
				}
			else 
				if (evt.key == 25) {
					// Control-Y: Insert region
			  		insertRegion();
				}
			else 
				if (evt.key == 1) {
					// Ctrl-A : Cursor begin of line
					home();
				}
			else 
				if (evt.key == 5) {
					// Ctrl-E : Cursor end of line
					end();
				}
		}
		// Meta or Alt
		else if ((evt.modifiers & (Event.META_MASK | Event.ALT_MASK)) > 0) {
			if (evt.key == 119) {
				// Meta-W / Alt-W : Save region
				saveRegion();
			}
		}
		// Other shift combinations
		else {
			if ((evt.modifiers & Event.SHIFT_MASK) == Event.SHIFT_MASK) {
				if (evt.key == 127) {
					// Shift-Del : Kill region, and nothing else
			  		killRegion();
			  		return true;
				}
			}
			if (isPrintable(evt.key)) addPrintable(evt.key);
			else
			if (evt.key == '\n') newLine();
			else if (evt.key == 8) backspace();
			else if (evt.key == 127) delete();
		}
	  }
	  // Action keys pressed
	  else if (evt.id == Event.KEY_ACTION) {
		// Ctrl
		if (evt.modifiers == Event.CTRL_MASK) {
			if (evt.key == Event.PGUP) ctrlPageUp();
			else if (evt.key == Event.PGDN) ctrlPageDown();
			else if (evt.key == -1) saveRegion();
		}
		// Shift
		else if (evt.modifiers == Event.SHIFT_MASK) {
			if (evt.key == -1) saveRegion();
			if (evt.key == -1) insertRegion();
		}
		// Meta
		else if ((evt.modifiers & Event.META_MASK) > 0) {
			if (evt.key == Event.LEFT) prevWord();
			else if (evt.key == Event.RIGHT) nextWord();
		}
		// Other Events
		else {
			if (evt.key == Event.LEFT) left();			
			else if (evt.key == Event.RIGHT) right();
			else if (evt.key == Event.UP) up();
			else if (evt.key == Event.DOWN) down();
			else if (evt.key == Event.HOME) home();
			else if (evt.key == Event.END) end();
			if (evt.key == Event.PGUP) pageUp();
			else if (evt.key == Event.PGDN) pageDown();
		}
	  }
	  return true;
	}

	public void home() {
		currentColumn = 0;
	}

	/**
	 * Splits the current line at the cursor, inserts the buffer lines between the halves, and
	 * leaves the cursor just after the inserted text.
	 */
	public void insertRegion() { 
	  int oldLine = currentLine;
	  int index = 0;
	  String sCurrentLine = (String)lines.elementAt(oldLine);
	  String beforeCursor = sCurrentLine.substring(0,currentColumn);
	  String behindCursor = sCurrentLine.substring(
				currentColumn,sCurrentLine.length());
	  lines.setElementAt(new String(
				beforeCursor + (String)buffer.elementAt(index++)),
							currentLine);
	  currentLine++;
	  while (index < buffer.size()) {
		  lines.insertElementAt((String)buffer.elementAt(index++),currentLine);
		  currentLine++;
	  }
	  // Steps back onto the last inserted line so the text behind the cursor is appended there.
	  currentLine--;
	  String currentS = (String)lines.elementAt(currentLine);
	  lines.setElementAt(new String(currentS + behindCursor),currentLine);
	  currentColumn = ((String)lines.elementAt(currentLine)).length() 
				- behindCursor.length();
	}
	
		
	public static boolean isOneOf(char c,String s) {
		if (s.indexOf(c) == -1) return false;
			else return true;
	}

	public static boolean isPrintable(char c) {
		return isPrintable((int)c);
	}
	
	/**
	  The printable characters are all characters between ' ' and '~' in 
	  the ASCII table.
	*/
	public static boolean isPrintable(int c) {
		if ((c>=' ') && (c<='~')) 
			return true;
		else 
			return false;
	}

	/**
	 * Orders mark and cursor into from/to so the region can be cut regardless of which comes
	 * first; the cursor ends at the region start.
	 */
	public void killRegion() {
	  int fromLine, toLine,fromColumn,toColumn;
	  if (markLine < currentLine) {
	  	fromLine = markLine;
	  	fromColumn = markColumn;
		toLine = currentLine;
		toColumn = currentColumn;
	  } else if (markLine == currentLine) {
		fromLine = toLine = currentLine;
		fromColumn = Math.min(markColumn,currentColumn);
		toColumn = Math.max(markColumn,currentColumn);
	  } else {
	  	fromLine = currentLine;
	  	fromColumn = currentColumn;
		toLine = markLine;
		toColumn = markColumn;
	  }
	  currentLine = fromLine;
	  currentColumn = fromColumn;
	  buffer.removeAllElements();
	  String s;
	  if (fromLine != toLine) {
		s = (String)lines.elementAt(fromLine);
		lines.setElementAt(s.substring(0,fromColumn),fromLine);
		buffer.addElement(s.substring(fromColumn,s.length()));
		fromLine++;
		// Always removes at index fromLine because each removal shifts the following lines up.
		for (int i = fromLine; i < toLine; i++) {	
			s = (String)lines.elementAt(fromLine);
			lines.removeElementAt(fromLine);
			buffer.addElement(s);
		}
		// The last region line has moved to fromLine; its kept tail stays there and delete joins
		// it to the first line's head.
		s = (String)lines.elementAt(fromLine);
		lines.setElementAt(s.substring(toColumn,s.length()),fromLine);
		buffer.addElement(s.substring(0,toColumn));
		// join the cut first line with the rest of the last line
		delete();
	  } else {
	  	s = (String)lines.elementAt(fromLine);
	  	lines.setElementAt(new String(s.substring(0,fromColumn)
			+ s.substring(toColumn,s.length())),fromLine);
	  	buffer.addElement(s.substring(fromColumn,toColumn));
	  }
	}
	
	/**
	 * At end of line this only joins the next line and leaves the kill buffer untouched.
	 */
	public void killRestOfLine() {
		String s = (String)lines.elementAt(currentLine);
		if (currentColumn == s.length()) {
			delete();
		} else {
			lines.setElementAt(s.substring(0,currentColumn),currentLine);
			buffer.removeAllElements();
			buffer.addElement(s.substring(currentColumn,s.length()));
		}
	}

	public void left() {
		if (currentColumn > 0) {
			currentColumn --;
		}
		else
			if (currentLine > 0) {
				currentLine--;
				currentColumn = ((String)lines.elementAt(currentLine)).length();
			}
	}

	public void newLine() {
	  String oldLine = (String)lines.elementAt(currentLine);
	  String beforeCursor = oldLine.substring(0,currentColumn);
	  String behindCursor 
				 = oldLine.substring(currentColumn,oldLine.length());
	  lines.removeElementAt(currentLine);
	  lines.insertElementAt(behindCursor,currentLine);
	  lines.insertElementAt(beforeCursor,currentLine);
	  currentLine++;
	  currentColumn = 0;
	}

	/**
	 * Moves to the position after the current or next word's last character.
	 */
	public void nextWord() {
		currentColumn = endWord ((String)lines.elementAt(currentLine)
									 ,currentColumn,wordSeparator) + 1;
	}

	public void pageDown() {
		currentLine = Math.min(currentLine + linesPerPage,lines.size()-1);
		currentColumn = Math.min(currentColumn,
					 	((String)lines.elementAt(currentLine)).length());
	}

	public void pageUp() {
		currentLine = Math.max(currentLine - linesPerPage,0);
		currentColumn = Math.min(currentColumn,
					 	((String)lines.elementAt(currentLine)).length());
	}

	public void prevWord() {
		// Starts one left of the cursor so a cursor at a word start moves to the previous word.
		currentColumn = begWord ((String)lines.elementAt(currentLine)
									 ,currentColumn-1,wordSeparator);
	}

	/**
	 * Format: line count, newline, then each line indented, newline-separated with none after the
	 * last; unprint reads this.
	 */
	public boolean print(PrintStream o, int indent) throws IOException {
	  int n_lines = lines.size();

	  TextualSerializer.printInt(n_lines, o); 
	  TextualSerializer.printLn(o);
	  for (int i=0; i<n_lines; i++) {
		TextualSerializer.printIndent(indent,o);
		TextualSerializer.printString((String)lines.elementAt(i),o);
	    if (i<n_lines-1) TextualSerializer.printLn(o);
	  }
	  return true;
	}

	/**
	  Reads at most 10 lines from the stream and appends them.
	  Returns the number of lines read.
	*/
	public int read(InputStream i) {
		int size = 0;
		String line;

		try {
			DataInputStream d = new DataInputStream(i);
			for (size=0;size<10;size++) {
				line = d.readLine();
				if (line == null) return size;
				add(line + "\n");
			}
		}
		catch (Throwable t) {
			System.err.println("Emacs.read(InputStream): failed: " + t);
		}
		return size;
	}

	public void right() {
	  if (currentColumn < ((String)lines.elementAt(currentLine)).length()) {
		currentColumn++;
	  }
	  else if (currentLine < lines.size()-1) {
		currentLine++;
		currentColumn = 0;
	  }
	}

	/**
	 * Same ordering as killRegion, but only copies to the buffer; the cursor still jumps to the
	 * region start.
	 */
	public void saveRegion() {
	  int fromLine, toLine,fromColumn,toColumn;
	  if (markLine < currentLine) {
	  	fromLine = markLine;
	  	fromColumn = markColumn;
		toLine = currentLine;
		toColumn = currentColumn;
	  } else if (markLine == currentLine) {
		fromLine = toLine = currentLine;
		fromColumn = Math.min(markColumn,currentColumn);
		toColumn = Math.max(markColumn,currentColumn);
	  } else {
	  	fromLine = currentLine;
	  	fromColumn = currentColumn;
		toLine = markLine;
		toColumn = markColumn;
	  }
	  currentLine = fromLine;
	  currentColumn = fromColumn;
	  buffer.removeAllElements();
	  String s;
	  if (fromLine != toLine) {
		s = (String)lines.elementAt(fromLine);
		buffer.addElement(s.substring(fromColumn,s.length()));
		fromLine++;
		for (int i = fromLine; i < toLine; i++) {	
			s = (String)lines.elementAt(i);
			buffer.addElement(s);
		}
		s = (String)lines.elementAt(toLine);
		buffer.addElement(s.substring(0,toColumn));
	  } else {
	  	s = (String)lines.elementAt(fromLine);
	  	buffer.addElement(s.substring(fromColumn,toColumn));
	  }
	}

	public void setMark() {
	  markLine = currentLine;
	  markColumn = currentColumn;	
	}

	public void setWordSeparators(String new_s) {
	  wordSeparator = new String(new_s);
	}

	public String toString() {
		return "Emacs: [" + lines.size() + "]"
					 + "(" + currentLine + "," + currentColumn + ")";
	}

	/**
	  Read the line number indicating how many lines following.
	  Then read in that many lines.
	*/
	public boolean unprint(InputStream i) 
				 throws IOException, ObjectFormatException {
	  // A count of 0 keeps the old lines and appends an empty one; only positive counts replace
	  // the contents.
	  int n_lines = TextualSerializer.unprintInt(i);
	  TextualSerializer.unprintLn(i);
	  if (n_lines > 0) {
		lines.setSize(0);
		lines.trimToSize();
	  }
	  String s;
	  if (n_lines == 0) lines.addElement("");
	  for (int l=0; l < n_lines; l++) {
	  	s = TextualSerializer.unprintString(i);
		// On a null line, returns false with the lines read so far already replacing the old text.
		if (s == null) return false;
		lines.addElement(s);
		if (l<n_lines-1) TextualSerializer.unprintLn(i);
	  }
	  currentLine = 0;
	  currentColumn = 0;
	  return true;
	}

	public void up() {
		if (currentLine > 0) {
			currentLine--;
			currentColumn = Math.min(currentColumn,
					 ((String)lines.elementAt(currentLine)).length());
		}
	}
}
