package mjo.annotations;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.jfree.chart.HashUtilities;
import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.io.SerialUtilities;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ObjectUtilities;
import org.jfree.util.PaintUtilities;
import org.jfree.util.PublicCloneable;
import org.jfree.util.ShapeUtilities;

/** Un objet ShapeAnnotation déplaçable, correction de 'XYShapeAnnotation'. */
public class XYRelocatableShapeAnnotation extends AbstractXYAnnotation 
  implements Cloneable, PublicCloneable, Serializable, XYRelocatableAnnotation {

    /** For serialization. */
    private static final long serialVersionUID = -8553218317600684041L;

    /** The shape. */
    private transient Shape shape;

    /** Les cordonnées du coins en haut à gauche. */
    private double x1, y1;
    
    /** The stroke. */
    private transient Stroke stroke;

    /** The outline paint. */
    private transient Paint outlinePaint;

    /** The fill paint. */
    private transient Paint fillPaint;

    /**
     * Creates a new annotation that displays the specified shape.  The shape
     * will be drawn using the specified stroke and color.
     *
     * @param shape  the shape (<code>null</code> not permitted).
     *
     * @see #XYRelocatableShapeAnnotation(Shape, Stroke, Paint)
     */
    public XYRelocatableShapeAnnotation(Shape shape) {
        this(shape, new BasicStroke(1.0f), Color.black);
    }

    /**
     * Creates a new annotation that displays the specified shape.  The shape
     * will be drawn using the specified stroke and color.
     *
     * @param shape  the shape (<code>null</code> not permitted).
     * @param stroke  the stroke used to draw the shape (<code>null</code>
     *                permitted).
     * @param outlinePaint  the color used to draw the shape
     *                      (<code>null</code> permitted).
     *
     * @see #XYRelocatableShapeAnnotation(Shape, Stroke, Paint, Paint)
     */
    public XYRelocatableShapeAnnotation(Shape shape, Stroke stroke,
                                Paint outlinePaint) {

        this(shape, stroke, outlinePaint, null);
    }

    /**
     * Creates a new annotation that displays the specified shape.  The shape
     * will be drawn using the specified stroke, color and fill.
     *
     * @param shape  the shape (<code>null</code> not permitted).
     * @param stroke  the stroke used to draw the shape (<code>null</code>
     *                permitted).
     * @param outlinePaint  the color used to draw the shape
     *                      (<code>null</code> permitted).
     * @param fillPaint  the fill paint used to fill the shape
     *                   (<code>null</code> permitted).
     */
    public XYRelocatableShapeAnnotation(Shape shape, Stroke stroke,
            Paint outlinePaint, Paint fillPaint) {

        // A null shape is rejected because draw, equals and hashCode all dereference it without a
        // check.
        if (shape == null) {
            throw new IllegalArgumentException("Null 'shape' argument.");
        }
        this.shape = shape;
        this.stroke = stroke;
        this.outlinePaint = outlinePaint;
        this.fillPaint = fillPaint;
        Rectangle2D r = shape.getBounds2D();
        // The top-left corner is captured from the initial bounds. The setters below measure moves
        // against it and then store the new corner.
        this.x1 = r.getX(); this.y1 = r.getY();
    }

    /**
     * Draws the annotation.
     * 
     * @param g2  the graphics device.
     * @param plot  the plot.
     * @param dataArea  the data area.
     * @param domainAxis  the domain axis.
     * @param rangeAxis  the range axis.
     * @param rendererIndex  the renderer index.
     * @param info  the chart rendering info.
     */
    public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, 
                     ValueAxis domainAxis, ValueAxis rangeAxis, 
                     int rendererIndex, PlotRenderingInfo info) {

        // if the domain axis location is at the top or bottom, then the 
        // domain axis maps to X in Java2D and the range axis maps to Y 
        // in Java2D...otherwise it is the opposite way round
        PlotOrientation orientation = plot.getOrientation();
        RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(
                plot.getDomainAxisLocation(), orientation);
        RectangleEdge rangeEdge = Plot.resolveRangeAxisLocation(
                plot.getRangeAxisLocation(), orientation);

        // scale shape...
        //                                                      BB
        // On veut : x2 = domainAxis.valueToJava2D(BB.maxX) et x1 = ... mIn
        //           y2 = rangeAxis.valueToJava2D(BB.minY) et y1 = ... Max
        double sB = this.shape.getBounds2D().getMinX(); // beg's bounds
        double eB = this.shape.getBounds2D().getMaxX(); // end's bounds
        if (eB == sB) eB = sB + 1; // a zero-width shape still takes the axis scale
        double x1 = domainAxis.valueToJava2D(sB, dataArea, domainEdge);
        double x2 = domainAxis.valueToJava2D(eB, dataArea, domainEdge);
        // The axis mapping is treated as linear: r0 and t0 send data X to Java2D X. For example,
        // bounds 0..10 mapped to pixels 50..150 give r0 = 10 and t0 = 50.
        double r0 = (x2-x1)/(eB-sB), t0 = x1-r0*sB;
        sB = this.shape.getBounds2D().getMaxY();
        eB = this.shape.getBounds2D().getMinY();
        if (eB == sB) eB = sB + 1; // a zero-height shape, such as a straight line
        double y2 = rangeAxis.valueToJava2D(sB, dataArea, rangeEdge);
        double y1 = rangeAxis.valueToJava2D(eB, dataArea, rangeEdge); 
        // Same fit for Y, built from maxY and minY so that a flipped range axis gives a negative
        // r1.
        double r1 = (y1-y2)/(eB-sB), t1 = y2-r1*sB;

        // draw the shape...
        Shape translatedShape = null;
        if (orientation == PlotOrientation.HORIZONTAL) {
            /**
             * ici on fait une translation complexe (d'un vecteur X>=0, Y=0 avec
             * des cordonnées transposées) puis on scalle dans les nouveaux axes
             * (qui sont alors transposés, d'où le défont Y1 en X1 et ect).
             * X=X'[RX; RX'];Y=Y'[RY; RY']+T1
             * Y=Y'[RY'; RY]+T1';X=X'[RX; RX']
             */
            AffineTransform rotater = new AffineTransform(
                    0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
            // After the swap, data Y sits in the first coordinate, so it takes the range scale r1
            // and offset t1, and data X takes r0 and t0.
            AffineTransform translater2 = new AffineTransform(
                    r1, 0.0f, 0.0f, r0, t1, t0);
            // The order matters: the shape is transposed first and then scaled, so each axis
            // factor lands on the swapped coordinate.
            translatedShape = translater2.createTransformedShape(
                    rotater.createTransformedShape(this.shape));
        }
        else if (orientation == PlotOrientation.VERTICAL) {
            AffineTransform translate3 = new AffineTransform(
                    r0, 0.0f, 0.0f, r1, t0, t1);
            translatedShape = translate3.createTransformedShape(this.shape);
        }
        // The fill is painted before the outline so the outline stays visible on top of it.
        if (this.fillPaint != null) {
            g2.setPaint(this.fillPaint);
            g2.fill(translatedShape);
        }
        // The outline needs both a stroke and a paint. If either is null, only the fill, if any,
        // is drawn.
        if (this.stroke != null && this.outlinePaint != null) {
            g2.setPaint(this.outlinePaint);
            g2.setStroke(this.stroke);
            g2.draw(translatedShape);
        }
        
        // The entity uses the transformed shape, so tooltips and hit tests match what is drawn on
        // screen.
        addEntity(info, translatedShape, rendererIndex, getToolTipText(),
                  getURL());

    }

    /**
     * Tests this annotation for equality with an arbitrary object.  This
     * method returns <code>true</code> if and only if:
     * <ul>
     * <li><code>obj</code> is not <code>null</code>;</li>
     * <li><code>obj</code> is an instance of 
     * <code>XYRelocatableShapeAnnotation</code>;</li>
     * <li>both objects have the same (non-null) shape;</li>
     * <li>both objects have the same stroke;</li>
     * <li>both objects have the same outlinePaint;</li>
     * <li>both objects have the same fillPaint;</li>
     * <li>both objects have the same <code>toolTip</code> (possibly 
     * <code>null</code>) and <code>url</code> (possibly <code>null</code>).</li>
     * </ul>
     * 
     * @param obj  the object (<code>null</code> permitted).
     * 
     * @return A boolean.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }

        if (!(obj instanceof XYRelocatableShapeAnnotation)) {
            return false;
        }
        XYRelocatableShapeAnnotation that = (XYRelocatableShapeAnnotation) obj;

        // The shape is compared directly; it is never null, as the constructor ensures.
        if (!this.shape.equals(that.shape)) {
            return false;
        }
        if (!ObjectUtilities.equal(this.stroke, that.stroke)) {
            return false;
        }
        if (!PaintUtilities.equal(this.outlinePaint, that.outlinePaint)) {
            return false;
        }
        if (!PaintUtilities.equal(this.fillPaint, that.fillPaint)) {
            return false;
        }
        
        return true;

    }

    /**
     * Returns a hash code for this instance.
     *
     * @return A hash code.
     */
    public int hashCode() {
        int result = 193;
        result = 37 * result + this.shape.hashCode();
        // A null stroke adds nothing, so null and non-null strokes can still produce the same
        // hash, which equals then tells apart.
        if (this.stroke != null) {
            result = 37 * result + this.stroke.hashCode();
        }
        result = 37 * result 
                + HashUtilities.hashCodeForPaint(this.outlinePaint);
        result = 37 * result 
                + HashUtilities.hashCodeForPaint(this.fillPaint);
        return result;
    }

    /**
     * Creates an independent copy of this annotation.
     *
     * @return A clone.
     * 
     * @throws CloneNotSupportedException if there is a problem cloning the
     *     annotation.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public double getX() { return this.x1; }
    public double getY() { return this.y1; }
    public void setX(double value, boolean keepEdge) {
        // The offset is measured from the stored corner x1, which then moves with the shape. The
        // keepEdge flag is ignored.
        double travelX = this.x1 - value;
        this.shape = ShapeUtilities.createTranslatedShape(this.shape, -travelX, 0.0);
        this.x1 = value;
    }
    public void setY(double value, boolean keepEdge) {
        // Same as setX. The offset is taken from y1, and keepEdge is ignored.
        double travelY = this.y1 - value;
        this.shape = ShapeUtilities.createTranslatedShape(this.shape, 0.0, -travelY);
        this.y1 = value;
    }

    /**
     * Provides serialization support.
     *
     * @param stream  the output stream.
     *
     * @throws IOException  if there is an I/O error.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        // These fields are transient, so they must be written in this exact order after the
        // default fields. readObject reads them back in the same order.
        SerialUtilities.writeShape(this.shape, stream);
        SerialUtilities.writeStroke(this.stroke, stream);
        SerialUtilities.writePaint(this.outlinePaint, stream);
        SerialUtilities.writePaint(this.fillPaint, stream);
    }

    /**
     * Provides serialization support.
     *
     * @param stream  the input stream.
     *
     * @throws IOException  if there is an I/O error.
     * @throws ClassNotFoundException  if there is a classpath problem.
     */
    private void readObject(ObjectInputStream stream) 
        throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // The read order must match writeObject: shape, stroke, outline paint, then fill paint.
        this.shape = SerialUtilities.readShape(stream);
        this.stroke = SerialUtilities.readStroke(stream);
        this.outlinePaint = SerialUtilities.readPaint(stream);
        this.fillPaint = SerialUtilities.readPaint(stream);
    }


}
