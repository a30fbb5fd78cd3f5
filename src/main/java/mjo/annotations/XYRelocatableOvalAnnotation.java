package mjo.annotations;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * The open arc of the ellipse tool, kept in data coordinates and moved, recoloured and serialized
 * as the circle is.
 */
public class XYRelocatableOvalAnnotation extends XYRelocatableCircleAnnotation {

	private static final long serialVersionUID = 1L;

	/**
	 * startAngle and extent have no setters, so a move or resize changes only the bounds that the
	 * circle holds.
	 */
	private double startAngle;
	private double extent;

	public XYRelocatableOvalAnnotation(double x, double y, double w, double h, double startAngle, double extent, Stroke stroke, Paint paint) {
		// The bounds, stroke and paint are kept by the circle, so this class adds only the arc's
		// angles.
		super(x, y, w, h, stroke, paint);
		this.startAngle = startAngle;
		this.extent = extent;
	}

	/**
	 * createOvalForBounds turns the UE and SHITA starts by 180 degrees, which matches the flipped
	 * Y of Java2D, so the arc opens where the preview's did.
	 */
	protected Shape createShape(float x, float y, float w, float h) {
		return Oval.createOvalForBounds(x, y, w, h, startAngle, extent);
	}
}
