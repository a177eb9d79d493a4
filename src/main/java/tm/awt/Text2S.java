/*
 * A text input container around one AWT TextField that validates on every key release and on
 * Enter, reverting to the last accepted text and caret when a subclass check throws. Enter also
 * records the text in an optional History and sends an ActionEvent with the text to this
 * container's listeners, while the up and down arrows step through that history. Word-movement and
 * cut, copy and swap helpers work on the field's selection, using a buffer shared by all
 * instances.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import tm.std.History;

public class Text2S extends Container
						implements ActionListener, KeyListener {

private static final String CL = "Text2S";

protected TextField textField;
/**
 * A value of 0 or less lets the field size itself from the text.
 */
protected int textColumns;

protected History history = null;
/**
 * Forced to false by setHistory whenever history is null.
 */
protected boolean historyUpdate = false;

// validate
protected String lastText = "";
/**
 * The last accepted text and caret, restored when validation fails.
 */
protected int lastCaret = 0;

public boolean	discriminateKeyPress = false;

// 2'nd order undo
protected String storedText = "";
/**
 * Saved by store() and put back by restore(), separately from the validation state.
 */
protected int storedCursorPos = 0;

// buffer for saving regions
private static String  buffer = "";

// separating characters
protected String separator = " ./";

// action listeners
private Vector listeners = new Vector();

// constructor(s)
public Text2S(String text, int columns) {
	super();
	textColumns = columns;
	if (columns <= 0) textField = new TextField(text);
	else textField = new TextField(text, columns);
	textField.addActionListener(this);
	textField.addKeyListener(this);
	textField.setBackground(AwtUtils.defaultTextInputColor);
	this.setLayout(new BorderLayout());
	this.add("North", textField);
	}

// interface ActionListener
public void actionPerformed(ActionEvent evt) {
	// Invalid text has already been reverted, so nothing is recorded and no event fires.
	if (! validateTextForAction()) {
		return;
		}
	String text = getText();
	if (history != null) {
		// The history is updated before listeners are notified.
		if (historyUpdate) history.add(text);
		}
	triggerAction();
	}

public void addActionListener (ActionListener listen) {
	listeners.removeElement (listen);
	listeners.addElement (listen);
	}
 
/**
 * i is the index just before the cursor. For "ab cd" with i = 4, no separators are skipped, "dc"
 * is skipped down to index 2, and the result is 3, the start of "cd".
 */
public static int begWord (String st, int i, String sep) {
	// skip separator and word (backwards)
	while ((i >= 0) && isOneOf (st.charAt(i), sep))  i--;
	while ((i >= 0) && !isOneOf(st.charAt(i), sep))  i--;
	if (i < 0) i = 0;
	else i++;
	return i;
	}
protected void checkTextValidityForAction() throws Exception {
	checkTextValidityForEdit();
	}
protected void checkTextValidityForEdit() throws Exception {
	}
/**
 * Returns false for an empty st1.
 */
public static boolean containsOneOf(String st1, String st2) {
	for (int i = st1.length() - 1; i >= 0 ; i--)
		if (isOneOf (st1.charAt(i), st2))  return true;
	return false;
	}
protected void end() {
	setCursorPos (textField.getText().length());
	}
/**
 * Gives the index of the next word's last character. For "ab cd", i = 2 skips the space and "cd"
 * to 5 = n and returns 4, while i = 0 returns 1. An empty string gives -1.
 */
public static int endWord(String st, int i, String sep) {
	int n = st.length();
	// skip separator and word
	while ((i < n) && isOneOf(st.charAt(i), sep))  i++;
	while ((i < n) && !isOneOf(st.charAt(i), sep))  i++;
	if (i >= n) i = n - 1;
	else i--;
	return i;
	}
public int getCaretPosition() {
	return textField.getCaretPosition();
	}
public int getCursorPos() {
	// The selection end serves as the cursor because setCursorPos collapses the selection there.
	return textField.getSelectionEnd();
	}
public History getHistory() {
	return history;
	}
public String getText() {
	return textField.getText();
	}
protected void home() {
	setCursorPos(0);
	}
/**
 * Swaps the selection and the buffer. With "hello", "ell" selected and buffer "X", the result is
 * "hXo", the buffer becomes "ell" and the cursor sits at 2. With no selection it pastes and leaves
 * the buffer unchanged.
 */
protected void insertRegion() {
	String s = textField.getText();
	int a0 = textField.getSelectionStart();
	int a1 = textField.getSelectionEnd();
	String sb = new String(buffer);
	if (a0 != a1) {
		buffer = s.substring(a0,a1);
		s = new StringBuffer (s.substring(0,a0)).append(s.substring(a1, s.length())).toString();
		}
	textField.setText (new StringBuffer(s.substring(0, a0)).append(sb).append(s.substring(a0,s.length())).toString());
	setCursorPos(a0 + sb.length());
	}
public static boolean isOneOf(char c, String sep) {
	if (sep.indexOf (c) == -1) return false;
	return true;
	}
// interface KeyListener
public void keyPressed(KeyEvent evt) {
	if (history != null) {
		int c = evt.getKeyCode();
		// setText also makes the recalled entry the last accepted text.
		if (c == KeyEvent.VK_DOWN) setText(history.next());
		else if (c == KeyEvent.VK_UP) setText(history.prev());
		}	
	}
public void keyReleased(KeyEvent evt) {
	if (!validateTextForEdit()) return;
	}
public void keyTyped(KeyEvent evt) {
	}
/**
 * Cut: the buffer takes the selection, even an empty one, and the cursor goes to where it began.
 */
protected void killRegion() {
	String s  = textField.getText();
	int   begBlock = textField.getSelectionStart();
	int   endBlock = textField.getSelectionEnd();
	buffer = s.substring(begBlock, endBlock);
	s = new StringBuffer (s.substring (0,begBlock)).append(s.substring (endBlock, s.length())).toString();
	textField.setText (s);
	setCursorPos(begBlock);
	}
/**
 * Deletes from the selection start to the end of the text.
 */
protected void killRest() { textField.setText (textField.getText().substring (0, textField.getSelectionStart())); }
/**
 * endWord gives the word's last character, so the cursor goes one past it, behind the word.
 */
protected void nextWord() { setCursorPos (endWord (textField.getText(), getCursorPos(), separator) + 1); }
/**
 * Starts one before the cursor, so a cursor right after a word moves to that word's start.
 */
protected void prevWord() { setCursorPos (begWord (textField.getText(), getCursorPos()-1, separator)); }
public void removeActionListener (ActionListener listen) {
	listeners.removeElement (listen);
	}
public void restore() {
	setText (storedText);
	setCursorPos (storedCursorPos);
	}
/**
 * Copy: the buffer takes the selection, which is then collapsed to its end.
 */
protected void saveRegion() {
	int begBlock = textField.getSelectionStart();
	int endBlock = textField.getSelectionEnd();
	buffer = textField.getText().substring(begBlock, endBlock);
	setCursorPos(endBlock);
	}
public void setCaretPosition (int pos) {
	textField.setCaretPosition (pos);
	}
public void setCursorPos(int i) {
	textField.select (i, i);
	}
public void setHistory(History history, boolean update) {
	this.history = history;
	if (history == null) historyUpdate = false;
	else historyUpdate = update;
	}
public void setSeparator (String s) {
	if (s != null) separator = new String (s);
	}
public void setText(String text) {
	textField.setText(text);
	// Programmatic text counts as accepted; lastCaret is left as it was.
	lastText = text;
	}
public void store() {
	storedText = getText();
	storedCursorPos = getCursorPos();
	}
public void triggerAction() {
	for (int i = 0; i < listeners.size(); i++) {
		// A new event per listener carries the current text, so it reflects any change an earlier
		// listener made.
		ActionEvent evt = new ActionEvent (this, ActionEvent.ACTION_PERFORMED, getText());
		((ActionListener) listeners.elementAt(i)).actionPerformed(evt);
		}
	}
public void triggerAction(String st) {
	setText (st);
	triggerAction();
	}
protected void undo() {
	textField.setText(lastText);
	}
/**
 * The check runs first and the state is recorded only on success. On failure setText writes
 * lastText back to itself.
 */
private boolean validateTextForAction() {
	try {
		checkTextValidityForAction();
		lastText = getText();
		lastCaret = getCaretPosition();
		return true;
		}
	catch (Exception ex) {
		setText (lastText);
		setCaretPosition (lastCaret);
		}
	return false;
	}
private boolean validateTextForEdit() {
	try {
		checkTextValidityForEdit();
		lastText = getText();
		lastCaret = getCaretPosition();
		return true;
		}
	catch (Exception ex) {
		setText (lastText);
		setCaretPosition (lastCaret);
		}
	return false;
	}
}
