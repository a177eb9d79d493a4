package tm.dom;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

import tm.io.HTTPInputStream2;
import tm.std.ObjectFormatException;
import tm.std.Utils;

/**
 * Parse the HTML references of a given HTML page. The PARSE_ flags can be combined; PARSE_ALL is
 * the union of the five bits.
 */
public class HtmlLinkParser
{
	private static final String CL = "HtmlLinkParser" ;

	/** Constants for choosing the Links to return. */
	public static final long PARSE_LINKS = 0x0001 ;
	/** Constants for choosing the Links to return. */
	public static final long PARSE_IMAGES = 0x0002 ;
	/** Constants for choosing the Links to return. */
	public static final long PARSE_SCRIPTS = 0x0004 ;
	/** Constants for choosing the Links to return. */
	public static final long PARSE_PLUGINS = 0x0008 ;
	/** Constants for choosing the Links to return. */
	public static final long PARSE_DATA = 0x0010 ;
	/** Constants for choosing the Links to return. */
	public static final long PARSE_ALL = 0x001f ;

	private static final String PREFIX_LINK = "link: " ;
	private static final String PREFIX_LINKFRAME = "frame: " ;
	private static final String PREFIX_IMAGE = "image: " ;
	private static final String PREFIX_SCRIPT = "script: " ;
	private static final String PREFIX_PLUGINAPPLET = "applet: " ;
	private static final String PREFIX_PLUGINEMBED = "plugin: " ;
	private static final String PREFIX_PLUGINOBJECT = "object: " ;
	private static final String PREFIX_DATAAPPLET = "data: " ;
	private static final String PREFIX_DATAEMBED = "data: " ;
	private static final String PREFIX_DATAOBJECT = "data: " ;

	/**
	 * The parse methods add the key prefixes only while these flags are set. parseImages checks
	 * addPrefixAll for its own table.
	 */
	private boolean addPrefixSub = true ;
	private boolean addPrefixAll = true ;
///////////////////////////////
///////////////////////////////
/////////// I N S T A N C E ///
///////////////////////////////
///////////////////////////////

	private HTTPInputStream2 is ;
	private String content ;

	private Hashtable links ;
	private Hashtable images ;
	private Hashtable scripts ;
	private Hashtable plugins ;
	private Hashtable data ;

	// All the above infos, but classified in one Hashtable
	// instead of 5. Several methods depends on whether its
	// null or not, so, be careful ! :-)
	private Hashtable all ;

///
/// P U B L I C methods
///



	/** Download the content of the given url.
	*/
	public HtmlLinkParser (HTTPInputStream2 url)
		throws IOException,
		ObjectFormatException
	{
		is = url ;
		downloadContent();
	}

	private static boolean canBeAFile (String path)
	{
		int n = path.indexOf('.');
		// n < length is always true once n >= 0, so any '.' anywhere qualifies, including a
		// trailing one.
		return ((n >= 0) && (n < path.length()));
	}

	private void downloadContent ()
		throws IOException,
		ObjectFormatException
	{
		// The content type must be "text/html", with or without parameters such as a charset.
		if (is.getContentType().startsWith("text/html") == false)
		{
			throw new ObjectFormatException ("not text/html: "+is.getUrl()) ;
		}
		if (is.getContentLength() < 0)
		{
			// An unknown length (negative) forces a full download first, so the read loop below
			// can rely on getContentLength.
			is.downloadData();
		}

		DataInputStream dis = new DataInputStream (is);
		int remaining = is.getContentLength() ;
		ByteArrayOutputStream bos = new ByteArrayOutputStream ();
		byte[] buf = new byte [8192] ;

		try
		{
			while (remaining > 0)
			{
				int n = dis.read (buf, 0, Math.min (buf.length, remaining));
				if (n == -1)
					throw new EOFException ();
				bos.write (buf, 0, n);
				remaining -= n ;
			}
		}
		finally
		{
			is.close() ;
		}

		// Uses the platform default charset, whatever the page declares.
		content = new String (bos.toByteArray()) ;
	}

	public Hashtable getData ()
	{
		try
		{
			if (data == null)
				parseData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
		}
		// If parsing failed, the partly filled table, or null, is returned after the trace is
		// printed.
		return data ;
	}

	public Hashtable getImages ()
	{
		try
		{
			if (images == null)
				parseImages();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
		}
		return images ;
	}

	public Hashtable getLinks ()
	{
		try
		{
			if (links == null)
				parseLinks();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
		}
		return links ;
	}

	public Hashtable getPlugins ()
	{
		try
		{
			if (plugins == null)
				parsePlugins();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
		}
		return plugins ;
	}

	public Hashtable getReferences (long infosToRetrieveMask)
	{
		// Each getter runs its parse at most once while its table is non-null. The tables all
		// share the 'all' map, so keys from every parsed kind accumulate there, and a later put
		// with the same key overwrites an earlier one.
		if ((infosToRetrieveMask & PARSE_LINKS) > 0)
			getLinks();
		if ((infosToRetrieveMask & PARSE_IMAGES) > 0)
			getImages();
		if ((infosToRetrieveMask & PARSE_SCRIPTS) > 0)
			getScripts();
		if ((infosToRetrieveMask & PARSE_PLUGINS) > 0)
			getPlugins();
		if ((infosToRetrieveMask & PARSE_DATA) > 0)
			getData();
		// This returns null if the mask selects nothing and no other parse has run yet.
		return all ;
	}

	public Hashtable getScripts ()
	{
		try
		{
			if (scripts == null)
				parseScripts();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
		}
		return scripts ;
	}

	private static boolean isGoodUrl (String harvestedUrl)
	{
		if (harvestedUrl.length() == 0)
			return false ;
		char c = harvestedUrl.charAt(0);
		// Fragment-only and query-only references point back into the same page.
		if ((c == '#') || (c == '?'))
			// it is a relative url made only of a reference.
			// i.e. : you are reading this fichier.html#glossary,
			// and, in this page, the href="#glossary" refers the document you already have.
			return false ;
		int n = harvestedUrl.indexOf(':');
		if (n == -1)
			return true ;
		else
		{
			// Schemes are case-insensitive; plain and secure web links are both kept.
			String scheme = harvestedUrl.substring(0,n).toLowerCase();
			return scheme.equals("http") || scheme.equals("https");
		}
	}

	private void parseData ()
		throws ObjectFormatException
	{
		data = new Hashtable();
		if (all == null)
			all = new Hashtable ();

		for (int i=0; i<content.length(); i++)
		{
			// The loop's i++ resumes the search one character past the previous match.
			i = DomElement.findDomElement ("applet",content, i);
			if (i == -1)
				break ;
			DomElement appletElement = DomElement.parseDomElement (true,content.substring(i));
			if (appletElement == null)
				continue ;
			String eltContent = appletElement.getContent();

			// Bounded by the outer content length, but the search runs over eltContent; the -1
			// break ends it.
			for (int j=0; j<content.length(); j++)
			{
				j = DomElement.findDomElement ("param",eltContent,j);
				if (j == -1)
					break ;
				DomElement paramElement = DomElement.parseDomElement(true,eltContent.substring(j));

				if (paramElement == null)
					continue ;

				String paramValue = paramElement.getAttribute("value");
				if (paramValue == null)
					continue ;

				if (canBeAFile(paramValue) && isGoodUrl(paramValue))
				{
					String paramFile = Utils.getLeafnameUrl(paramValue) ;
					data.put (((addPrefixSub)?PREFIX_DATAAPPLET:"")+paramFile, paramValue);
					all.put (((addPrefixAll)?PREFIX_DATAAPPLET:"")+paramFile, paramValue);
				}
			}
		}

		for (int i=0; i<content.length(); i++)
		{
			i = DomElement.findDomElement ("embed",content, i);
			if (i == -1)
				break ;

			// An embed is read as an open tag, so only its attributes count.
			DomElement embedElement = DomElement.parseDomElement (false, content.substring (i));
			if (embedElement == null)
				continue ;

			String src = embedElement.getAttribute("src");
			if (src != null)
			{
				if (isGoodUrl(src))
				{
					String srcFile = Utils.getLeafnameUrl(src) ;
					data.put (((addPrefixSub)?PREFIX_DATAEMBED:"")+srcFile, src);
					all.put (((addPrefixAll)?PREFIX_DATAEMBED:"")+srcFile, src);
				}
			}
		}

		for (int i=0; i<content.length(); i++)
		{
			i = DomElement.findDomElement ("object",content, i);
			if (i == -1)
				break ;

			DomElement objectElement = DomElement.parseDomElement (true,content.substring (i));
			if (objectElement == null)
				continue ;

			String eltContent = objectElement.getContent();

			for (int j=0; j<content.length(); j++)
			{
				j = DomElement.findDomElement ("param",eltContent, j);
				if (j == -1)
					break ;
				DomElement paramElement= DomElement.parseDomElement (true,eltContent.substring(j));
				if (paramElement == null)
					continue ;

				String paramValue = paramElement.getAttribute("value");
				if (paramValue == null)
					continue ;

				if (canBeAFile(paramValue) && isGoodUrl(paramValue))
				{
					String paramFile = Utils.getLeafnameUrl(paramValue) ;
					data.put (((addPrefixSub)?PREFIX_DATAOBJECT:"")+paramFile, paramValue);
					all.put (((addPrefixAll)?PREFIX_DATAOBJECT:"")+paramFile, paramValue);
				}
			}
		}

	}

	/**
	 * The HTML content, and its current referenced URLs : add all the images into the hashtable.
	 */
	private void parseImages ()
		throws ObjectFormatException
	{
		images = new Hashtable ();
		if (all == null)
			all = new Hashtable ();

		for (int i=0; i<content.length(); i++)
		{
			i = DomElement.findDomElement ("img",content, i);
			if (i == -1)
				break ;
			// we ignore whether the <img> tag is closed or not : no value for us. Can be
			// 'partiallly reparsed by a browser as anyway...
			// I suppose this method ignores any analysed <IMG> tag inside an <OBJECT></OBJECT>.
			DomElement imgTag = DomElement.parseDomElement (false, content.substring (i));
			if (imgTag == null)
				continue ;

			String src = imgTag.getAttribute("src");
			// An image without a source has nothing to collect.
			if (src == null)
				continue ;
			String alt = imgTag.getAttribute("alt");
			if (alt != null)
				alt = alt.trim();
			// A missing or blank alt falls back to the leaf name of src. Images with the same key
			// overwrite each other.
			if ((alt == null) || (alt.length() == 0))
				alt = Utils.getLeafnameUrl(src);

			images.put (((addPrefixAll)?PREFIX_IMAGE:"")+alt, src);
			all.put (((addPrefixAll)?PREFIX_IMAGE:"")+alt, src);
		}
	}

	/**
	 * Create an Hashtable, containing all the href link present
	 * in the document.
	 * For each <A> tag present : the short description is used
	 * for the hashtable's key ; the url is used for the
	 * hashtable's value.
	 * <p><b>TECHNICAL NOTE</b> : manage correctly non-nested HTML links.
	 * <pre>
	 * I.e. : <a href="...">
	 *      <img src="bullet.jpg">
	 *		<FONT COLOR="#ffff">
	 *			translate this guy !
	 *		</FONT>
	 *	    </a>
	 * </pre>
	 * And : <b>also cope with &lt;framesets&gt;.</b>
	 * <pre>
	 * The default value will be discarded. It will be replaced by, successively :
	 * 1) the value of the NAME attribute
	 * 2) the URL pointed by the &lt;frame&gt;
	 * </pre>
	 * Note that any <A> tag or FRAME without a parsable href attrib. is ignored.
	 */
	private void parseLinks ()
		throws ObjectFormatException
	{
		links = new Hashtable ();
		if (all == null)
			all = new Hashtable ();

		int n ;
		int linkCount = 0 ;

		for (n=0; n<content.length(); n++)
		{
			n = DomElement.findDomElement ("a",content, n);
			if (n == -1)
				break ;

			// ignored the "<A></A>" partial tag.
			DomElement eltA = DomElement.parseDomElement(true,content.substring(n));
			if (eltA == null)
				continue ;

			String href = eltA.getAttribute("href");
			if (href == null)
				continue ;

			if (isGoodUrl(href) == false)
			{
				continue ;
			}

			String eltAContent = eltA.getContent().trim();

			/// i.e. <a href="#content"><font face="Helvetica">translation instructions</font></a>
			DomElement eltSpecial = new DomElement ("special","", eltAContent);
			eltSpecial.parseTree();
			String linkDesc = eltSpecial.getHumanreadableDesc();
			linkDesc = Utils.cleanWhitespaces (linkDesc);

			// Duplicate descriptions get a suffix from one counter shared across all links, so the
			// numbers are unique but not consecutive per text. Example: "Home", "Home (1)".
			if (links.containsKey(((addPrefixSub)?PREFIX_LINK:"")+linkDesc))
			{
				linkDesc = linkDesc+" ("+(++linkCount)+")" ;
			}

			links.put (((addPrefixSub)?PREFIX_LINK:"")+linkDesc, href);
			all.put (((addPrefixAll)?PREFIX_LINK:"")+linkDesc, href);
		}

		for (n=0; n<content.length(); n++)
		{
			n = DomElement.findDomElement ("frame",content, n);
			if (n == -1)
				break ;

			DomElement eltFrame = DomElement.parseDomElement(false,content.substring(n));
			if (eltFrame == null)
				continue ;

			String href = eltFrame.getAttribute("src");
			if (href == null)
				continue ;

			if (isGoodUrl(href) == false)
			{
				continue ;
			}
			String desc = eltFrame.getAttribute("name");
			if (desc == null)
			{
				// Frames with no name are keyed by their src.
				desc = href ;
			}

			links.put (((addPrefixSub)?PREFIX_LINKFRAME:"")+desc, href);
			all.put (((addPrefixAll)?PREFIX_LINKFRAME:"")+desc, href);
		}
	}

	/**
	 * The HTML content, and its current referenced URLs : add all the referenced plugins(.jar, .cab, .gif...)
	 * into the hashtable.
	 */
	private void parsePlugins ()
		throws ObjectFormatException
	{
		plugins = new Hashtable ();
		if (all == null)
			all = new Hashtable ();

		for (int i=0; i<content.length(); i++)
		{
			i = DomElement.findDomElement ("applet",content, i);
			if (i == -1)
				break ;
			// we ignore whether the <applet> tag is closed or not
			DomElement appletEl = DomElement.parseDomElement (false, content.substring (i));
			if (appletEl == null)
				continue ;

			// The CODEBASE is ignored.
			String archive = appletEl.getAttribute("archive");
			if (archive != null)
			{
				if (isGoodUrl(archive) == false)
				{
					continue ;
				}

				// The archive value is used whole as the key, so comma-separated lists stay as one
				// entry.
				String key = archive ;

				plugins.put (((addPrefixSub)?PREFIX_PLUGINAPPLET:"")+key, archive);
				all.put (((addPrefixAll)?PREFIX_PLUGINAPPLET:"")+key, archive);
			}
		}

		for (int i=0; i<content.length(); i++)
		{
			i = DomElement.findDomElement ("embed", content, i);
			if (i == -1)
				break ;
			// we ignore whether the <embed> tag is closed or not
			DomElement embedEl = DomElement.parseDomElement (false, content.substring (i));

			if (embedEl == null)
				continue ;

			String pspage = embedEl.getAttribute("pluginspage");
			if (pspage != null)
			{
				if (isGoodUrl(pspage) == false)
				{
					continue ;
				}

				String type = embedEl.getAttribute("type");
				// Without a type attribute, the leaf name of pluginspage is used as the key.
				if (type == null)
					type = Utils.getLeafnameUrl(pspage);
				plugins.put (((addPrefixSub)?PREFIX_PLUGINEMBED:"")+type, pspage);
				all.put (((addPrefixAll)?PREFIX_PLUGINEMBED:"")+type, pspage);
			}
		}

		for (int i=0; i<content.length(); i++)
		{
			i = DomElement.findDomElement ("object", content, i);
			if (i == -1)
				break ;
			// we ignore whether the <object> tag is closed or not
			DomElement objectEl = DomElement.parseDomElement (false, content.substring (i));

			if (objectEl == null)
				continue ;

			String codebase = objectEl.getAttribute("codebase");

			if (codebase == null)
			{
				continue ;
			}

			if (isGoodUrl(codebase) == false)
			{
				continue ;
			}

			int n ;
			if ((n=codebase.indexOf('#')) != -1)
			{
				// Specifies which file to load in order to run the class identified in the classid attribute.
				codebase = codebase.substring(0,n);
			}
			plugins.put (((addPrefixSub)?PREFIX_PLUGINOBJECT:"")+codebase, codebase);
			all.put (((addPrefixAll)?PREFIX_PLUGINOBJECT:"")+codebase, codebase);
		}
	}

	/**
	 * The HTML content, and its current referenced URLs : add all the scripts into the hashtable.
	 */
	private void parseScripts ()
		throws ObjectFormatException
	{
		scripts = new Hashtable ();
		if (all == null)
			all = new Hashtable ();

		for (int i=0; i<content.length(); i++)
		{
			i = DomElement.findDomElement ("script",content, i);
			if (i == -1)
				break ;

			// JavaScript files tag are NEVER closed.
			DomElement scriptTag = DomElement.parseDomElement (false, content.substring (i));
			if (scriptTag == null)
				continue ;

			// Embedded script (i.e. <script><!-- ... // --></script>
			// are ignored.
			String src = scriptTag.getAttribute("src");

			if (src != null)
			{
				if (isGoodUrl(src) == false)
				{
					continue ;
				}
				String desc = src ;

				scripts.put (((addPrefixSub)?PREFIX_SCRIPT:"")+desc, src);
				all.put (((addPrefixAll)?PREFIX_SCRIPT:"")+desc, src);
			}
		}
	}

	public String toString ()
	{
		return "HtmlLinkParser["+is+"]";
	}

}
