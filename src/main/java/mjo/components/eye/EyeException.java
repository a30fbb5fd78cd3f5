/*
 * Unchecked IllegalArgumentException that the spline fitting throws on unusable input.
 */
package mjo.components.eye;

public class EyeException extends IllegalArgumentException
{
	public EyeException()
	{
		super();
	}
	public EyeException(String s)
	{
		super(s);
	}
}
