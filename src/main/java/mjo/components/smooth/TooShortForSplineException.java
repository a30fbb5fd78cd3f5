package mjo.components.smooth;

/**
 * Thrown when a series has too few points for a smoothing spline. Unchecked, like EyeException,
 * so XYSplineRenderer can call cp_wspline without a catch.
 */
public class TooShortForSplineException extends IllegalArgumentException
{
	/**
	 * It is an IllegalArgumentException, so a catch for that type also catches this.
	 */
	public TooShortForSplineException()
	{
		super();
	}
	public TooShortForSplineException(String s)
	{
		super(s);
	}
}
