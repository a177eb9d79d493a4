/*
 * Pairs a Component with an int in two public fields set by the constructor.
 */
package tm.awt;

import java.awt.Component;

class CompoSize
{
  private static final String CL = "CompoSize";
  //
  //
  //
  public Component c;
  public int       s;
  //
  //
  //
  public CompoSize(Component c, int s)
  {
    this.c = c;
    this.s = s;
  }
}
