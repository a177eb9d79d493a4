package tm.awt;

/**
 * Specialized version of Text2S which expects an real number.
 */
public class Text2SReal extends Text2S
{
	private static final String CL = "Text2SReal";

///////////////////////////////
///////////////////////////////
/////////// P U B L I C ///////
///////////////////////////////
///////////////////////////////


///////////////////////////////
/////////// create
///////////////////////////////

	/**
	 * Construct a text field to edit an real number, with its value set to <i>startValue</i>.
	 * @param startValue - the text field will be initialized to this value.
	 * @param maxCharactersCount - the maximum number of characters allowed for the text input.
	 */
	public Text2SReal(double startValue, int maxCharactersCount)
	{
		this(maxCharactersCount);
		setReal(startValue);
	}

	/**
	 * Construct a text field to edit an real number.
	 * @param maxCharactersCount - the maximum number of characters allowed for the text input.
	 */
	public Text2SReal(int maxCharactersCount)
	{
		super("",maxCharactersCount);
	}


///////////////////////////////
/////////// protected methods
///////////////////////////////

	protected void checkTextValidityForEdit ()
		throws Exception
	{
		// Throws NumberFormatException when the text is not a valid double; the parsed value is
		// discarded.
		Double.valueOf (getText());
	}

	/**
	 * Returns the double to which its actual text resolves to.
	 * @throws IllegalStateException if current text is not a correct double string representation.
	 */
	public double getReal ()
		throws IllegalStateException
	{
		try
		{
			return parseReal (getText());
		}
		catch (NumberFormatException nfe)
		{
			// Converts the parse failure into an unchecked state error for callers of getReal.
			throw new IllegalStateException (nfe.getMessage());
		}
	}

	public static double parseReal (String s)
		throws NumberFormatException
	{
		// Double.valueOf trims surrounding whitespace and accepts forms such as "NaN", "Infinity"
		// and "1e3".
		return (Double.valueOf(s)).doubleValue();
	}

	/**
	 * Changes the text to the string representation of the Double passed in argument.
	 */
	public void setReal (double dd)
	{
		setText (Double.toString (dd));
	}
}
