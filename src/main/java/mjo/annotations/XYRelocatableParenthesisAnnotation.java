package mjo.annotations;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * The parenthesis of the parenthesis tool, kept in data coordinates and moved, recoloured and
 * serialized as the circle is.
 */
public class XYRelocatableParenthesisAnnotation extends XYRelocatableCircleAnnotation {

	private static final long serialVersionUID = 1L;

	/**
	 * reverse is passed unchanged to createParenthesis on every redraw.
	 */
	private boolean reverse;

	public XYRelocatableParenthesisAnnotation(double x, double y, double w, double h, boolean reverse, Stroke stroke, Paint paint) {
		super(x, y, w, h, stroke, paint);
		this.reverse = reverse;
	}

	protected Shape createShape(float x, float y, float w, float h) {
		// createParenthesis takes two corners, so the size is added to the origin. For example, x
		// = 1 and w = 2 give a far edge of 3.
		return Parenthesis.createParenthesis(x, y, x + w, y + h, reverse);
	}
}
