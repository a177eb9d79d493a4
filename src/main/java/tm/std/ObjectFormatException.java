/*
 * Checked exception type that carries an optional message and adds no state.
 */
package tm.std;

public class ObjectFormatException extends Exception {
  public ObjectFormatException()
  {
  }
  
  public ObjectFormatException(String err)
  {
    super(err);
  }
}
