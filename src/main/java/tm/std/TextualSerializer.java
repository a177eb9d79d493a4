package tm.std;

import java.awt.Color;
import java.awt.Font;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Utilities to serialize in pure textual form
 */
public class TextualSerializer {


	private final static String CL = "TextualSerializer";

	public final static int MAX_WORD_LEN = 256;

	private final static int digitOff = '0', charOff = 'a'-10;

	protected final static int OPEN_BRACE = '{';
	protected final static int CLOSE_BRACE = '}';


	/**
	 * Convert to integer
	 * @param s (in input) string to convert
	 * @return the representation as an integer
	 * @exception ObjectFormatException if the string is not an integer
	 */
	public final static int atoi(String s) throws ObjectFormatException {
		int res = 0;
		int factor = 1, i = 0;
		// s must not be empty, because charAt(0) throws on an empty string. Only digits may follow
		// an optional leading minus, so "+5" or " 5" throws ObjectFormatException.
		if (s.charAt(0) == '-') {
			i++;
			factor = -1;
		}
		for (;i<s.length(); i++) {
			int w = s.charAt(i) - '0';
			if (w<0 || w >9) {
				throw new ObjectFormatException("\""+s+"\" is not an int");
			} else
				res = res*10+w;
		}
		return factor*res;
	}

	/**
	 * Test if a character is a space
	 * @param c (in input) character to test
	 * @return true iff c is a space
	 */
	public final static boolean isSpace(int c) {
		return c==' ' || c=='\t' || c=='\n' || c=='\n' ||c=='\r';
	}

	/**
	 * Print an Alignement
	 * @param align (in input) Alignement to print
	 * @param out (in/out) the printed Alignement goes to out
	 */
	public final static void printAlignement(int align, PrintStream out) {
		// Only the sign of align is kept: -5 prints L and is read back as -1.
		if (align <0)
			out.print('L');
		else if (align >0)
			out.print('R');
		else
			out.print('C');
		out.print(' ');
	}

	/**
	 * Print the class name of a TMObject and open the attribute list
	 * @param o (in input) the TMObject
	 * @param out (in/out) the printed TMObject goes to out
	 * @exception IOException if an I/O error occurs
	 */
	public final static void printBeginObject(Object o, PrintStream out) throws IOException {
		// No separator goes between the class name and the brace, because unprintBeginObject reads
		// the name up to that brace.
		out.print(o.getClass().getName()+(char)OPEN_BRACE );
	}

	/**
	 * Print a boolean
	 * @param b (in input) the boolean
	 * @param out (in/out) the boolean goes to out
	 */
	public final static void printBoolean(boolean b, PrintStream out) {
		if (b) out.print('T');
		else out.print('F');
		out.print(' ');
	}

	/**
	 * Print a Color
	 * @param c (in input) the Color
	 * @param out (in/out) the Color goes to out
	 */
	public final static void printColor(Color c, PrintStream out) {
		// Only red, green and blue are written, so the alpha channel is not kept.
		if (c == null)
			out.print("{-1,-1,-1}");
		else
			out.print("{"+c.getRed()+","+c.getGreen()+","+c.getBlue()+"}");
	}

	/**
	 * Close the attribute list of a TM Object
	 * @param out (in/out) the printed TMObject goes to out
	 * @exception IOException if an I/O error occurs
	 */
	public final static void printEndObject(PrintStream out) throws IOException {
		out.print((char)CLOSE_BRACE);
	}

	/**
	 * Print a double with a given number of decimals
	 * @param nb (in input) the double
	 * @param decimals (in input) the nombre of decimal after the dot
	 * @param out (in/out) the double goes to out
	 */
	public final static void printFloat(double nb, int decimals, PrintStream out) {
		// Between -1 and 0 the integer part is 0, which carries no sign of its own.
		if ((nb < 0) && ((int)nb == 0))
			out.print('-');
		// Example: -3.75 prints "-3", then the fraction of 3.75 after the dot, giving "-3.75 ".
		out.print((int)nb);
		out.print('.');
		nb = Math.abs(nb);
		double r = nb - (int)nb;
		// At least one fractional digit is always written, so unprintFloat always finds a word
		// after the dot.
		if (decimals < 1)
			out.print('0');
		else
			for (int i=0; i<decimals; i++) {
				r *= 10;
				out.print((int)(r));
				r -= (int) r;
			}
		// unprintFloat reads the fraction up to this trailing space.
		out.print(' ');
	}

	/**
	 * Print a Font
	 * @param f (in input) the Font
	 * @param out (in/out) the Font goes to out
	 */
	public final static void printFont(Font f, PrintStream out) {
		// {null,-1,-1} stands for a null Font, and unprintFont maps it back to null.
		if (f == null)
			out.print("{null,-1,-1}");
		else
			out.print("{"+f.getName()+","+f.getStyle()+","+f.getSize()+"}");
	}



	/**
	 * Print an hexadecimal digit
	 * @param c (in input) the hexadecimal digit
	 * @param out (in/out) the hexadecimal digit goes to out
	 */
	public final static void printHexDigit(int c, PrintStream out) {
		// c is expected in 0..15. charOff = 'a'-10 maps 10 to 'a' and 15 to 'f'.
		if (c < 10)
			out.print( (char) (c+digitOff));
		else
			out.print( (char) (c+charOff));
	}

	/**
	 * Print indentation
	 * @param indent (in input) the number of spaces
	 * @param out (in/out) the indentation goes to out
	 */
	public final static void printIndent(int indent, PrintStream out) {
		out.print(Utils.makeSpace(indent));
	}

	/**
	 * Print an int 
	 * @param i (in input) the int
	 * @param out (in/out) the int goes to out
	 */
	public final static void printInt(int i, PrintStream out) {
		out.print(i);
		out.print(' ');
	}

	/**
	 * Write an IntRect 
	 * @param r (in input) the IntRect
	 * @param out (in/out) the IntRect goes to out
	 */
	public final static void printIntRect(IntRect r, PrintStream out) {
		// Y comes before x in both pairs: position (2,3) and size 4 by 5 print as "[(2,3)4x5]",
		// the layout unprintIntRect reads.
		out.print("["+"("+r.ypos+','+r.xpos+")"+r.ysiz+"x"+r.xsiz+"]");
	}

	/**
	 * Write an IntVect
	 * @param v (in input) the IntVect
	 * @param out (in/out) the IntVect goes to out
	 */
	public final static void printIntVect(IntVect v, PrintStream out) {
		// y is written first, then x, in the order unprintIntVect reads them.
		out.print("("+v.y+","+v.x+")");
	}

	/**
	 * Write a line feed
	 * @param out (in/out) the line feed
	 */
	public final static void printLn(PrintStream out) {
		out.println();
	}


	/**
	 * Print a String
	 * @param str (in input) the String
	 * @param out (in/out) the String goes to out
	 */
	public final static void printString(String str, PrintStream out) {
		out.print("\"");
		for (int i=0; i<str.length(); i++) {
			char c = str.charAt(i);
			// Only quotes and backslashes are escaped, and unprintString reverses this by taking
			// the character after any backslash as it is.
			if (c== '\"' || c=='\\')
				out.print('\\');
			out.print(c);
		}
		out.print("\"");
	}

	/**
	 * Unprint an Alignement
	 * @param in (in/out) the Alignement is unprinted from in
	 * @return the enumerated Alignement
	 */
	public final static int unprintAlignement(InputStream in)
	throws IOException, ObjectFormatException {
		String s = unprintWord(in, ' ');
		// Only the first character is checked, case-insensitively, so "left" or "l" also read as
		// -1. unprintWord never returns an empty word, so charAt(0) is in range.
		char c = Character.toUpperCase(s.charAt(0));
		if (c == 'L')
			return -1;
		else if (c == 'R')
			return 1;
		else if (c == 'C')
			return 0;
		else
			throw new ObjectFormatException("\""+s+"\" is not an Alignement");
	}

	/**
	 * Unprint the beginning of an object 
	 * @param in (in/out) the TMObject is unprinted from in
	 * @return the Object
	 */
	public final static Object unprintBeginObject(InputStream in)
	throws IOException, ObjectFormatException, ClassNotFoundException {
		// The class name runs up to the opening brace written by printBeginObject. The class needs
		// a no-argument constructor that Class.newInstance can reach.
		String s = unprintWord(in, OPEN_BRACE);
		try {
			return Class.forName(s).newInstance();
		} catch (IllegalAccessException e) {
			throw new ClassNotFoundException("class \""+s+"\" inaccessible");
		} catch (InstantiationException e) {
			throw new ObjectFormatException("class \""+s+"\" cannot be instantiated");
		}
	}


	/**
	 * Skip blanks
	 * @param in (in/out) blanks are skiped
	 * @return non blank
	 */
	public final static int unprintBlanks(InputStream in)
	throws IOException {
		while (true) {
			int c = in.read();
			// End of stream (-1) is not a space, so -1 is returned instead of looping forever.
			if (!TextualSerializer.isSpace(c))
				return c;
		}
	}

	/**
	 * Unprint a boolean
	 * @param in (in/out)
	 * @return a boolean
	 */
	public final static boolean unprintBoolean(InputStream in)
	throws IOException, ObjectFormatException {
		String s = unprintWord(in, ' ');
		// Only the first letter counts, so "true", "t" and "Tx" all give true.
		char c = Character.toUpperCase(s.charAt(0));
		if (c == 'T')
			return true;
		else if (c == 'F')
			return false;
		else
			throw new ObjectFormatException("\""+s+"\" is not a boolean");
	}

	/**
	 * Unprint and test a single character 
	 * @param in (in/out) a character is unprinted from in
	 * @param expected (in input) the expected character
	 */
	public final static void unprintChar(InputStream in, int expected)
	throws IOException {
		int c;
		// Every character before expected is discarded, not only blanks.
		do {
			c = in.read();
			if (c == -1)
				throw new EOFException((char)expected+" not found");
		} while (c != expected);
	}

	/**
	 * Unprint a Color
	 * @param in (in/out)
	 * @return a Color
	 */
	public final static Color unprintColor(InputStream in)
	throws IOException, ObjectFormatException {
		unprintChar(in, OPEN_BRACE);
		String s = unprintWord(in, ',');
		int r = atoi(s);
		String sg = unprintWord(in, ',');
		int g = atoi(sg);
		String sb = unprintWord(in, CLOSE_BRACE);
		int b = atoi(sb);
		// {-1,-1,-1} is the form printColor writes for null. Any other value outside 0..255 is
		// rejected.
		if (r == -1 && g==-1 && b==-1)
			return null;
		if (r < 0 || g<0 || b<0 || r > 255 || g>255 || b>255)
			throw new ObjectFormatException("{"+s+","+sg+","+sb+"} is not a Color");
		else
			return new Color(r, g, b);
	}

	/**
	 * Unprint the end of an object 
	 * @param in (in/out) the TMObject is unprinted from in
	 */
	public final static void unprintEndObject(InputStream in)
	throws IOException {
		// unprintBeginObject has already consumed the opening brace, so level starts at 1. Nested
		// braces are matched, so any attributes not yet read, nested objects included, are skipped
		// up to the matching close.
		int level = 1;
		do {
			int c = in.read();
			if (c == -1)
				throw new EOFException((char)CLOSE_BRACE+" not found");
			if (c == OPEN_BRACE)
				level++;
			else if (c == CLOSE_BRACE)
				level--;
		} while (level > 0);
	}

	/**
	 * Unprint a double 
	 * @param in (in/out) a double is unprinted from in
	 * @return the double
	 */
	public final static double unprintFloat(InputStream in)
	throws IOException, ObjectFormatException {
		String s = unprintWord(in, '.');
		int h = atoi(s);
		// "-0" parses to 0, so the sign is also taken from the text.
		int k = ((h<0) || s.startsWith("-"))?(-1):(1);
		s = unprintWord(in, ' ');
		int l = s.length();
		int fr = atoi(s);
		// Example: "-3.75 " gives h=-3, k=-1, fr=75 and l=2, so -3 + (-75/100) = -3.75. "-0.25 "
		// gives h=0 with k=-1 taken from the text, so -0.25.
		return h+(k*fr/Math.pow(10, l));
	}

	/**
	 * Unprint a font
	 * @param in (in/out) a font is unprinted from in
	 * @return the Font
	 */
	public final static Font unprintFont(InputStream in)
	throws IOException, ObjectFormatException {
		unprintChar(in, OPEN_BRACE);
		String fname = unprintWord(in, ',');
		String fs = unprintWord(in, ',');
		int f = atoi(fs);
		String fsz = unprintWord(in, CLOSE_BRACE);
		int si = atoi(fsz);
		if (fname == null)
			throw new ObjectFormatException("{"+fname+","+fs+","+fsz+"} is not a Font");
		if (fname.equals("null") && f == -1 && si == -1)
			return null;
		return new Font(fname, f, si);
	}

	/**
	 * Unprint an int
	 * @param in (in/out) a int is unprinted from in
	 * @return the int
	 */
	public final static int unprintInt(InputStream in) throws IOException, ObjectFormatException{
		String s = unprintWord(in, ' ');
		return atoi(s);
	}


	/**
	 * Unprint 4 int (a rectangle)
	 * @param in (in/out) a IntRect is unprinted from in
	 * @return the IntRect
	 */
	public static IntRect unprintIntRect(InputStream in) throws IOException, ObjectFormatException{
		// Skips to '[' and then '(' before reading, and the field order must match printIntRect.
		unprintChar(in, '[');
		unprintChar(in, '(');
		String s = unprintWord(in, ',');
		int ypos = atoi(s);
		s = unprintWord(in, ')');
		int xpos = atoi(s);
		s = unprintWord(in, 'x');
		int ysiz = atoi(s);
		s = unprintWord(in, ']');
		int xsiz = atoi(s);
		return new IntRect(ypos, xpos, ysiz, xsiz);
	}

	/**
	 * Unprint 2 int (a pair of indexes)
	 * @param in (in/out) a IntVect is unprinted from in
	 * @return the IntVect
	 */
	public final static IntVect unprintIntVect(InputStream in) throws IOException, ObjectFormatException{
		unprintChar(in, '(');
		String s = unprintWord(in, ',');
		int y = atoi(s);
		s = unprintWord(in, ')');
		int x = atoi(s);
		return new IntVect(y, x);
	}

	/**
	 * Unprint a line feed
	 * @param in (in/out) a line feed loaded
	 */
	public final static void unprintLn(InputStream in) throws IOException {
		unprintChar(in, '\n');
	}


	/**
	 * Unprint a String (between double quotes). Original backslashes are restored
	 * @param in (in/out) a String
	 * @return the String
	 */

	public static String unprintString(InputStream in)
	throws IOException, ObjectFormatException {
		int i, c;
		String str = null;
		char[] buf = new char[MAX_WORD_LEN];
		unprintChar(in, '\"');
		// Each escaped character fills one slot, so at most MAX_WORD_LEN-1 decoded characters fit
		// before the closing quote.
		for (i=0; i < MAX_WORD_LEN; i++) {
			c = in.read();
			if (c == '\"') {
				str = new String(buf, 0, i);
				break;
			} else {
				// A backslash makes the next character literal, which undoes printString's
				// escaping of quotes and backslashes.
				if (c == '\\')
					c = in.read();
				buf[i] = (char)c;
			}
		}
		if (i == MAX_WORD_LEN)
			throw new ObjectFormatException("too long string");
		return str;

	}

	/**
	 * Unprint a word
	 * @param in (in/out) a word is unprinted from in
	 * @param term (in input) the expected following character
	 * @return the String read
	 */
	public final static String unprintWord(InputStream in, int term)
	throws IOException, ObjectFormatException {
		int i, c;
		String str = null;
		char[] buf = new char[MAX_WORD_LEN];
		c = unprintBlanks(in);
		if (c== -1)
			throw new EOFException("no more words");
		buf[0] = (char)c;
		// The first non-blank character is kept even if it equals term, so a returned word is
		// never empty. Term itself is consumed and not stored, and blanks after the first
		// character stay part of the word.
		for (i=1; i < MAX_WORD_LEN; i++) {
			c = in.read();
			if (c == -1)
				throw new EOFException((char)term+" not found");
			if (c == term) {
				str = new String(buf, 0, i);
				break;
			} else
				buf[i] = (char)c;
		}
		// At most MAX_WORD_LEN-1 characters fit before term, and a longer word is rejected rather
		// than truncated.
		if (i == MAX_WORD_LEN)
			throw new ObjectFormatException("too long string");
		return str;

	}

}
