/*
 * Static color helpers: mixing two colors channel by channel, with darkening toward black and
 * lightening toward white as special cases of that mix, and conversion between colors and
 * six-digit hex strings with named fallbacks. Null stands for transparent in toString and
 * fromString, and between and clone pass null through as null.
 */
package tm.awt;

import java.awt.Color;

public class ColorUtils
{
  private static final String CL = "ColorUtils";
  /**
   * Mixing weight used by the one-argument shade helpers, which mix halfway.
   */
  private static final double defaultA = 0.5; // [0.0, 1.0]
  //
  //
  //
  public static Color   between(Color c0, Color c1)
  {
    return between(c0, c1, defaultA);
  }
  //
  //
  //
  public static Color   between(Color c0, Color c1, double  a)
  {
    return between(c0, c1, a, a, a);
  }
  //
  //
  //
  public static Color   between(Color c0,    Color c1,
				double    ar,  double  ag,  double ab)
  {
    if (c0==null || c1==null) {
      return null;
    }
    int r0 = c0.getRed();   int r1 = c1.getRed();
    int g0 = c0.getGreen(); int g1 = c1.getGreen();
    int b0 = c0.getBlue();  int b1 = c1.getBlue();
    // Channel results are truncated toward zero; for example, black to white at 0.5 gives 127 in
    // each channel. Weights outside 0 to 1 can leave the 0 to 255 range, which the Color
    // constructor rejects with an exception.
    return  new Color( (int)(r0+ar*(r1-r0)), (int)(g0+ag*(g1-g0)), (int)(b0+ab*(b1-b0)) );
  }
  //
  //
  //
  public static int     bound(int val)
  {
    return (val>255) ? 255 : (val<0) ? 0 : val;
  }
  //
  //
  //
  public static Color   clone(Color color)
  {
    if (color == null) {
      return null;
    }
    return new Color(color.getRed(),
		     color.getGreen(),
		     color.getBlue());
  }
  //
  //
  //
  public static Color   darkerOf(Color c0, Color c1)
  {
    // Compares channel sums; on a tie, the second color is returned.
    return (c0.getRed() + c0.getGreen() + c0.getBlue()) < (c1.getRed() + c1.getGreen() + c1.getBlue()) ?
      c0 :
      c1;
  }
  //
  //
  //
  public static Color   fromString(String s0)
    throws NumberFormatException
  {
    try {
      // Only the first six characters are read, as rr gg bb hex pairs; a shorter or non-hex string
      // falls through to the name prefixes below.
      int r = Integer.parseInt(s0.substring(0, 2), 16);
      int g = Integer.parseInt(s0.substring(2, 4), 16);
      int b = Integer.parseInt(s0.substring(4, 6), 16);
      return new Color(r, g, b);
    } catch (Exception e) {
      // Name prefixes are matched without regard to case; a name starting with "tra" gives null,
      // and anything unmatched is thrown as NumberFormatException.
      s0 = s0.toLowerCase();
      if (s0.startsWith("tra")) {
	return null;
      } else if (s0.startsWith("bla")) {
	return Color.black;
      } else if (s0.startsWith("blu")) {
	return Color.blue;
      } else if (s0.startsWith("cya")) {
	return Color.cyan;
      } else if (s0.startsWith("darkgra")) {
	return Color.darkGray;
      } else if (s0.startsWith("gra")) {
	return Color.gray;
      } else if (s0.startsWith("gre")) {
	return Color.green;
      } else if (s0.startsWith("lightgra")) {
	return Color.lightGray;
      } else if (s0.startsWith("mag")) {
	return Color.magenta;
      } else if (s0.startsWith("ora")) {
	return Color.orange;
      } else if (s0.startsWith("pin")) {
	return Color.pink;
      } else if (s0.startsWith("red")) {
	return Color.red;
      } else if (s0.startsWith("whi")) {
	return Color.white;
      } else if (s0.startsWith("yel")) {
	return Color.yellow;
      } else {
	throw new NumberFormatException("not a color: " + s0);
      }
    }
  }
  //
  //
  //
  public static Color   illuminated(Color c0)
  {
    return illuminated(c0, defaultA);
  }
  //
  //
  //
  public static Color   illuminated(Color c0, double  a)
  {
    return illuminated(c0, a, a, a);
  }
  //
  //
  //
  public static Color   illuminated(Color c0,    double  ar, double   ag, double ab)
  {
    return between(c0, Color.white, ar, ag, ab);
  }
  //
  //
  //
  public static void    main(String[] args)
  {
    // Uses Color.decode, which expects a number such as 0xff8000 or #ff8000 rather than the bare
    // hex form read by fromString.
    System.out.println( Color.decode(args[0]) );
  }
  //
  //
  //
  public static Color   shadowed(Color c0)
  {
    return shadowed(c0, defaultA);
  }
  //
  //
  //
  public static Color   shadowed(Color c0, double  a)
  {
    return shadowed(c0, a, a, a);
  }
  //
  //
  //
  public static Color   shadowed(Color c0,    double  ar, double   ag, double ab)
  {
    // Darkening keeps 1 - a of each channel; with a at 0.3, a channel of 200 becomes 140.
    return between(Color.black, c0, 1.0-ar, 1.0-ag, 1.0-ab);
  }
  //
  //
  //
  public static String  toString(Color c0)
  {
    if (c0 == null) {
      return new String("transp");
    }
    String r = Integer.toHexString( c0.getRed() );
    // Each channel is padded to two digits, for example red 10 becomes "0a", so the result is
    // always six characters that fromString reads back.
    if (r.length() == 1) {
      r = new String("0"+r);
    }
    String g = Integer.toHexString( c0.getGreen() );
    if (g.length() == 1) {
      g = new String("0"+g);
    }
    String b = Integer.toHexString( c0.getBlue() );
    if (b.length() == 1) {
      b = new String("0"+b);
    }
    return new String(r+g+b);
  }
}
