package mjo.annotations;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.jfree.io.SerialUtilities;
import org.jfree.util.ObjectUtilities;
import org.jfree.util.PaintUtilities;
import org.jfree.util.PublicCloneable;

/**
 * Line from (x1, y1) to (x2, y2) in data coordinates, moved by its start point, with stroke and
 * paint serialized by hand; subclasses draw it.
 */
public abstract class XYRelocatableLineAnnotation extends AddEntityAbstractXYAnnotation implements XYRelocatableAnnotation, Cloneable, PublicCloneable, Serializable {

	private static final long serialVersionUID = 1L;

	protected double x1;
	protected double y1;
	protected double x2;
	protected double y2;

	/**
	 * Stroke and Paint are not guaranteed serializable, so they are transient and written by
	 * writeObject and readObject.
	 */
	protected transient Stroke stroke;
	protected transient Paint paint;

	public XYRelocatableLineAnnotation(double x1, double y1, double x2, double y2) {
		this(x1, y1, x2, y2, new BasicStroke(1.0f), Color.black);
	}

	public XYRelocatableLineAnnotation(double x1, double y1, double x2, double y2, Stroke stroke, Paint paint) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.stroke = stroke;
		this.paint = paint;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// The parent's fields are compared first, so two lines with equal end points but different
		// parent state are unequal.
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof XYRelocatableLineAnnotation)) {
			return false;
		}
		XYRelocatableLineAnnotation that = (XYRelocatableLineAnnotation) obj;
		// The ends are compared with !=, so an end that is NaN makes a line unequal even to its
		// own copy.
		if (this.x1 != that.x1 || this.y1 != that.y1 || this.x2 != that.x2 || this.y2 != that.y2) {
			return false;
		}
		if (!PaintUtilities.equal(this.paint, that.paint)) {
			return false;
		}
		return ObjectUtilities.equal(this.stroke, that.stroke);
	}

	/**
	 * Uses only the end points; paint and stroke are left out, which still agrees with equals.
	 */
	public int hashCode() {
		int result;
		long temp;
		temp = Double.doubleToLongBits(this.x1);
		result = (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.y1);
		// Each field is folded in with the multiplier 29, so swapping the two ends usually changes
		// the hash.
		result = 29 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.x2);
		result = 29 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.y2);
		result = 29 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public double getX() {
		return this.x1;
	}

	public double getY() {
		return this.y1;
	}

	/**
	 * Moves both ends; with keepEdge the far end is scaled by the same ratio as the start, so the
	 * line keeps its length on a log axis. A start at 0 has no ratio, so the line is shifted.
	 */
	public void setX(double x, boolean keepEdge) {
		// For example, x1 = 2, x2 = 8 and a move to 4 give x2 = 4 / 2 * 8 = 16, so the ratio 4
		// stays. Without keepEdge, x2 = 8 + 2 = 10.
		if (keepEdge && this.x1 != 0) this.x2 = x / this.x1 * this.x2;
		else this.x2 += x - this.x1;
		// This must come last, because both branches above read the old x1.
		this.x1 = x;
	}

	public void setY(double y, boolean keepEdge) {
		if (keepEdge && this.y1 != 0) this.y2 = y / this.y1 * this.y2;
		else this.y2 += y - this.y1;
		this.y1 = y;
	}

	/**
	 * Must write paint before stroke, in the order readObject reads them back.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		// The default write covers the four doubles, and the transient stroke and paint follow in
		// a fixed order.
		stream.defaultWriteObject();
		SerialUtilities.writePaint(this.paint, stream);
		SerialUtilities.writeStroke(this.stroke, stream);
	}

	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		this.paint = SerialUtilities.readPaint(stream);
		this.stroke = SerialUtilities.readStroke(stream);
	}
}
