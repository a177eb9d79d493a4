package tm.dom;

/**
 * For DomElement internal use.
 * Use pass by reference to return a StringLocator value.
 */
class StringLocator
{
	/**
	 * For internal purpose only.
	 * The start index of the element.
	 */
	public int beg ;
	/**
	 * For internal purpose only.
	 * The number of characters occupied by the element.
	 */
	public int siz ;
}
