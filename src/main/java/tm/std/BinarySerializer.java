package tm.std;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes and reads the common value types of the state updates in binary form; each read
 * takes what the matching write wrote.
 */
public class BinarySerializer
{
	private static final String CL = "BinarySerializer";

	/** A colour, null allowed, alpha kept. */
	public static void writeColor(Color c, DataOutputStream out) throws IOException
	{
		out.writeBoolean(c != null);
		if (c != null) out.writeInt(c.getRGB());
	}
	public static Color readColor(DataInputStream in) throws IOException
	{
		// The flag says whether a colour follows. getRGB packs alpha into the top byte, and the
		// true argument keeps it.
		return in.readBoolean() ? new Color(in.readInt(), true) : null;
	}
	/** A font, null allowed. */
	public static void writeFont(Font f, DataOutputStream out) throws IOException
	{
		out.writeBoolean(f != null);
		if (f == null) return;
		out.writeUTF(f.getName());
		out.writeInt(f.getStyle());
		out.writeInt(f.getSize());
	}
	public static Font readFont(DataInputStream in) throws IOException
	{
		if (!in.readBoolean()) return null;
		// Arguments are read left to right: name, then style, then size, as writeFont wrote them.
		return new Font(in.readUTF(), in.readInt(), in.readInt());
	}
	public static void writeIntVect(IntVect v, DataOutputStream out) throws IOException
	{
		// y goes before x; readIntVect must read them in the same order.
		out.writeInt(v.y);
		out.writeInt(v.x);
	}
	public static IntVect readIntVect(DataInputStream in) throws IOException
	{
		// Java evaluates arguments left to right, so the first int read, y, is the first
		// constructor argument.
		return new IntVect(in.readInt(), in.readInt());
	}
	public static void writeIntRect(IntRect r, DataOutputStream out) throws IOException
	{
		out.writeInt(r.ypos);
		out.writeInt(r.xpos);
		out.writeInt(r.ysiz);
		out.writeInt(r.xsiz);
	}
	public static IntRect readIntRect(DataInputStream in) throws IOException
	{
		return new IntRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
	}
	/** The lines of a text; the reader rebuilds it line by line, as Emacs.clone does. */
	public static void writeEmacs(Emacs e, DataOutputStream out) throws IOException
	{
		int n = e.getNumOfLines();
		out.writeInt(n);
		// writeUTF limits each line to 65535 encoded bytes; a longer line throws
		// UTFDataFormatException.
		for (int i=0; i<n; i++) out.writeUTF(e.getLine(i));
	}
	public static Emacs readEmacs(DataInputStream in) throws IOException
	{
		Emacs e = new Emacs();
		int n = in.readInt();
		for (int i=0; i<n; i++) {
			e.add(in.readUTF());
			// Breaks go only between lines, so n lines get n-1 newLine calls, and n of 0 adds
			// nothing.
			if (i < n-1) e.newLine();
		}
		return e;
	}
}
