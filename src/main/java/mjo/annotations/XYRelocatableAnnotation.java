package mjo.annotations;

import org.jfree.chart.annotations.XYAnnotation;

/**
 * An annotation that can be moved; keepEdge (log axes) scales the far edge by the same ratio as
 * the moved corner.
 */
public interface XYRelocatableAnnotation extends XYAnnotation {
	public double getX();
	public double getY();
	public void setX(double x, boolean keepEdge);
	public void setY(double y, boolean keepEdge);
	/**
	 * Redeclared public so that code holding only this interface can copy an annotation, as paste
	 * does.
	 */
	public Object clone() throws CloneNotSupportedException;
}
