package tm.awt;

/**
 * Specialized edition of Text2S which handles an long number.
 */
public class Text2SInt extends Text2S
{
	private static final String CL = "Text2SInt";

///////////////////////////////
///////////////////////////////
/////////// P U B L I C ///////
///////////////////////////////
///////////////////////////////


///////////////////////////////
/////////// create
///////////////////////////////

	/**
	 * Construct a text field to edit an signed long number.
	 * @param maxCharactersCount - the maximum number of characters allowed for the text input.
	 */
	public Text2SInt(int maxCharactersCount)
	{
		super("",maxCharactersCount);
	}

	/**
	 * Construct a text field to edit an signed long number, with its value set to <i>startValue</i>.
	 * @param startValue - the text field will be initialized to this value.
	 * @param maxCharactersCount - the maximum number of characters allowed for the text input.
	 */
	public Text2SInt(long startValue, int maxCharactersCount)
	{
		this(maxCharactersCount);
		setInt(startValue);
	}


///////////////////////////////
/////////// protected methods
///////////////////////////////

	protected void checkTextValidityForEdit ()
		throws Exception
	{
		// Throws NumberFormatException when the text is not a valid signed long, which marks the
		// text as unfit for editing; the parsed value is discarded.
		Long.valueOf (getText());
	}

	/**
	 * Returns the value to which getText() resolves to.
	 * @throws IllegalStateException if getText() does not resolve to a valid Long.
	 */
	public long getInt ()
		throws IllegalStateException
	{
		try
		{
			return parseInt (getText());
		}
		catch (NumberFormatException nfe)
		{
			// Converts the parse failure into an unchecked state error, so callers see a bad field
			// state rather than a format error.
			throw new IllegalStateException (nfe.getMessage());
		}
	}

	public static long parseInt (String s)
		throws NumberFormatException
	{
		// Accepts an optional leading sign; values outside the long range or with blanks or
		// decimals throw NumberFormatException.
		return Long.parseLong(s);
	}


	/**
	 * Changes the text to the string representation of the Long passed in argument.
	 */
	public void setInt (long ll)
	{
		// lastText is set before setText so the stored text and the shown text match.
		lastText = Long.toString (ll);
		setText (lastText);
	}
}
