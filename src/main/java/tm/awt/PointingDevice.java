package tm.awt;

/**
 * Base class for canvasable objects that mark a current point in a view.
 */
public abstract class PointingDevice extends Canvasable {
/**
 * Switches the pointing device into or out of active mode.
 */
public abstract void activate(boolean b);
}
