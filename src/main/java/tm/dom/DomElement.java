package tm.dom;

import java.util.Vector;

import tm.std.Utils;

/**
 * An util class for simple HTML parsing.
 * <br>
 * <b>WARNING</b> : do not expect a true XML tree here. It is a simple html parser...
 * <br>
 * Exemples :
 * <pre>
 * _________________________________
 * Attributes:
 * - partial "href" : false
 * - correct attrib.: true
 * Content:
 * - partial content: true
 * - correct content: false :-)
 * </pre>
 * So, identify all the <b>&lt;br&gt; &lt;hr&gt; &lt;img&gt;</b> tags as closed tags !
 */
public class DomElement
{
	private static final String CL = "DomElement";

///////////////////////////////
///////////////////////////////
/////////// I N S T A N C E
///////////////////////////////
///////////////////////////////

	String name ;
	String attributes ;
	String content ;
	Vector nodes = null ;

	public DomElement (String name, String attributes, String contents)
	{
		// Names are lowercased so they can be compared with the lowercased tag names used in
		// lookups.
		this.name = name.toLowerCase();
		this.attributes = attributes ;
		this.content = contents ;
	}

	/**
	 * Returns the index of the first "<element " at or after startIndex, ignoring case, or -1. A
	 * match right after a double quote is skipped as text inside an attribute value. Tags with no
	 * attributes, such as "<a>", are not found because a space must follow the name.
	 */
	public static int findDomElement (String element, String xml, int startIndex)
	{
		String xmlLowerCase = xml.toLowerCase();
		String elementLowerCase = element.toLowerCase();
		while (true)
		{
			int i = xmlLowerCase.indexOf ("<"+elementLowerCase+" ", startIndex);
			if ((i == -1) || (i == 0) || (xmlLowerCase.charAt(i-1) != '"'))
				return i;
			startIndex = i+1;
		}
	}

	public String getAttribute (String attrib)
	{
		// NOTE : it must work with "kill-my-kinky2360814.jpg" if attrib == "src"
		attrib = attrib.toLowerCase();
		String attributesLowerCase = attributes.toLowerCase();
		int i = 0 ;
		while (true)
		{
			// Matching runs on the lowercased copy, while the original string gives the characters
			// and the returned value, so case is kept.
			i = attributesLowerCase.indexOf (attrib, i);
			if (i == -1)
				return null ;
			// Only the end of the attributes, a space, a CR, or a '=' is allowed as a following char.
			if ((i+attrib.length() < attributes.length()) && (isWhitespace (attributes.charAt(i+attrib.length())) == false) && (attributes.charAt(i+attrib.length()) != '='))
			{
				i = i+attrib.length();
				if (i == attributes.length())
					return null ;
			}
			else
			if ((i > 0) && (isWhitespace (attributes.charAt(i-1)) == false))
			{
				i = i+attrib.length();
				if (i == attributes.length())
					return null ;
			}
			else
			{
				// it was the good one.
				break ;
			}
		}
		// it was the good one.
		int beg = attributes.indexOf ('=',i);
		// An attribute given without "=" yields an empty string, which is distinct from null
		// meaning absent; a '=' behind anything but whitespace belongs to a later attribute.
		if ((beg == -1) || (attributes.substring (i+attrib.length(), beg).trim().length() > 0))
			return "" ;

		beg++ ;
		// Skips whitespace after the '='. If the string ends here, charAt throws
		// StringIndexOutOfBoundsException, which this method does not catch.
		while (isWhitespace (attributes.charAt(beg)))
			beg++ ;

		char delim = attributes.charAt (beg) ;
		if ((delim != '"') && (delim != '\''))
		{
			int n = beg ;
			n++ ;
			// An unquoted value runs up to the next whitespace or the end of the attributes.
			while ((n < attributes.length()) && (isWhitespace (attributes.charAt(n)) == false))
				n++ ;
			return attributes.substring (beg, n);
		}
		else
		{
			beg++ ;
			int end = attributes.indexOf (delim, beg);
			if (end == -1)
				// HTML V4 allows missing delim, if end of tag present.
				end = attributes.length();

			return attributes.substring (beg, end);
		}
	}

	public String getContent ()
	{
		return content ;
	}

	public String getHumanreadableDesc ()
	{
		String s = new String ("") ;
		// Requires parseTree to have run first; nodes is null until then.
		for (int i=0; i<nodes.size(); i++)
		{
			Object o = nodes.elementAt(i);

			if (o instanceof DomElement)
			{
				DomElement e = (DomElement) o ;
				if (e.getName().equals("img"))
				{
					String sub2 ;
					String sub = e.getAttribute ("alt") ;
					if (sub == null)
					{
						sub2 = e.getAttribute ("src");
						// An image without a source is shown by an empty name.
						if (sub2 == null)
							sub2 = "" ;
						int n = sub2.lastIndexOf("/");
						if (n != -1)
							sub2 = sub2.substring (n) ;
					}
					else
					{
						sub2 = sub.trim() ;
					}
					s = s.concat ("<image:"+sub2+">");
				}
				else
					s = s.concat (e.getHumanreadableDesc());
			}
			else
				s = s.concat (o.toString());
		}
		return s.trim();
	}

	public String getName ()
	{
		return name ;
	}

	public boolean hasChildNodes ()
	{
		// This is false both before parseTree and for elements with no parsed children.
		return ((nodes != null) && (nodes.size() > 0));
	}

	public boolean isClosed ()
	{
		// Elements parsed with closed == false carry null content, so this reports whether an end
		// tag was matched.
		return (content != null);
	}

	private static boolean isWhitespace (char c)
	{
		return ((c == ' ') || (c == '\t') || (c == '\n') || (c == '\f') || (c == '\r'));
	}

	public void listTree ()
	{
		listTree (0);
	}

	public void listTree (int depth)
	{
		String spc = Utils.makeSpace (depth*3) + "*";
		System.out.println (spc+toString());

		depth++ ;
		spc = Utils.makeSpace (depth*3) + "*";
		for (int i=0; i<nodes.size(); i++)
		{
			Object o = nodes.elementAt(i);
			if (o instanceof DomElement)
				((DomElement)o).listTree(depth);
			else
				System.out.println (spc+o.toString());
		}
	}

	public static DomElement parseDomElement (boolean closed, String text)
	{
		// Uses a throwaway locator for callers that do not need the position.
		return parseDomElement (closed, text,new StringLocator());
	}

	public static DomElement parseDomElement (boolean closed, String text, StringLocator result)
	{
 		try
 		{
 			String textLowerCase ;

 			// < body attrib1="blabla" attrib2>
	 		 
 			textLowerCase = text.toLowerCase() ;
 			int i = 0 ;
 			// skip everything up to the '<'.
 			while (text.charAt(i) != '<')
 				i++ ;
 			// result.beg is the offset of '<' within text, and result.siz is measured from there.
 			result.beg = i ;
	 		 
 			i++ ;
	 		 
 			// skip spaces between the '<' and the name.
 			while (text.charAt(i) == ' ')
 				i++ ;
	 		 
 			int beg = i ;
 			// The tag name ends at a space or '>', so "<a\thref>" includes the tab and what
 			// follows in the name.
 			while ((text.charAt(i) != ' ') && (text.charAt(i) != '>'))
 				i++ ;
	 		 
 			String name = textLowerCase.substring (beg, i);
	 		 
 			// Now skip the attributes, and take' em as they are.
 			String attribs = "" ;
 			if (text.charAt(i) != '>')
 			{
 				beg = i ;
 				while (text.charAt(i) != '>')
 					i++ ;
 				attribs = text.substring (beg, i);
 			}
	 		 
 			result.siz = i+1-result.beg ;
	 		 
 			// Now find the '</body>' end tag.
 			if (closed == false)
 			{
 				i++ ;
 				return new DomElement (name, attribs, null);
 			}

 			i++ ;
 			beg = i ;
 			// Only an exact lowercase "</name>" closes the tag, and nesting is not counted. If no
 			// end tag exists, indexOf returns -1 and substring throws, which ends up returning
 			// null.
 			i = textLowerCase.indexOf ("</"+name+">", beg);
 			String contents = text.substring (beg, i);
	 		 
 			// Example: "xx<b>hi</b>" gives beg 2, i 7, siz 7+4-2 = 9, so beg+siz = 11, the full
 			// length.
 			result.siz = i+(new String("</"+name+">")).length()-result.beg ;
	 		 
 			return new DomElement (name, attribs, contents);
	 		 
 		}
 		catch (IndexOutOfBoundsException e)
 		{
 			// End of buffer reached without finding complete tag(s).
 			return null ;
 		}
 	}

	/**
	 * Once you have parse a simple tag containing no other tag, you can find easily the content of the tag.
	 * If the tag contains partially other tags, this method becomes a mess, but do not give any exception. The resulted
	 * tree display the inner tag as simple strings.
	 */
	public void parseTree ()
	{
		// nodes is reset even when content is null, so later traversal finds an empty list.
		nodes = new Vector<Object>();
		if (content == null)
			return ;

		StringLocator result = new StringLocator();
		int readed = 0 ;
		while (readed < content.length())
		{
			String rest = content.substring (readed);

			// A closed element is tried first; if no matching end tag is found, the same text is
			// parsed as an open tag.
			DomElement e = parseDomElement (true, rest, result);
			if (e == null)
				e = parseDomElement (false, rest, result);
			if (e == null)
			{
				// Neither a closed tag, nor a unclosed one occured : means that the rest is
				// unparsable...
				nodes.addElement (new String(rest));
				return ;
			}

			// Text before the tag is kept as a node of its own, then the reading moves past the
			// leading text and the element.
			if (result.beg > 0)
				nodes.addElement (rest.substring (0, result.beg));
			readed += result.beg+result.siz ;

			e.parseTree ();
			nodes.addElement (e);
		}
	}

	public String toString ()
	{
		if (content == null)
			return "<"+name+" "+attributes+">" ;
		else
			return "<"+name+" "+attributes+">"+content+"</"+name+">" ;
	}

}
