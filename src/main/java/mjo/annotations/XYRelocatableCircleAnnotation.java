package mjo.annotations;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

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

  /**
   * Ellipse given by a corner (x, y) and size (w, h) in data coordinates, with stroke and paint
   * serialized by hand.
   */
  public class XYRelocatableCircleAnnotation extends AddEntityAbstractXYAnnotation implements Cloneable, PublicCloneable, Serializable, XYRelocatableAnnotation, ColorAndStrokeChangeable{

	  private static final long serialVersionUID = -80535465244091325L;

	  private double x;
	  private double y;
	  private double w;
	  private double h;

	  /**
	   * Stroke and Paint are not guaranteed serializable, so they are transient and written by
	   * writeObject and readObject.
	   */
	  private transient Stroke stroke;
	  private transient Paint paint;

	  public XYRelocatableCircleAnnotation(double x, double y, double w, double h) {
		  this(x, y, w, h, new BasicStroke(1.0f), Color.black);
	  }

	  public XYRelocatableCircleAnnotation(double x, double y, double w, double h, Stroke stroke, Paint paint) {
		  if (stroke == null) {
			  throw new IllegalArgumentException("Null 'stroke' argument.");
		  }
		  if (paint == null) {
			  throw new IllegalArgumentException("Null 'paint' argument.");
		  }
		  this.x = x;
		  this.y = y;
		  this.w = w;
		  this.h = h;
		  this.stroke = stroke;
		  this.paint = paint;
	  }

	  public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info)
	  {
		  PlotOrientation orientation = plot.getOrientation();
		  RectangleEdge domainEdge
		  = Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(), orientation);
		  RectangleEdge rangeEdge
		  = Plot.resolveRangeAxisLocation(plot.getRangeAxisLocation(), orientation);
		  float j2DX1 = 0.0F;
		  float j2DY1 = 0.0F;
		  float j2DX2 = 0.0F;
		  float j2DY2 = 0.0F;
		  j2DX1 = (float) domainAxis.valueToJava2D(this.x, dataArea, domainEdge);
		  j2DY1 = (float) rangeAxis.valueToJava2D(this.y, dataArea, rangeEdge);
		  j2DX2 = (float) domainAxis.valueToJava2D(this.x + this.w, dataArea, domainEdge);
		  j2DY2 = (float) rangeAxis.valueToJava2D(this.y + this.h, dataArea, rangeEdge);
		  if (orientation == PlotOrientation.HORIZONTAL) {
			  // The domain runs up the screen and the range across it, so the screen pairs swap.
			  j2DX1 = (float) rangeAxis.valueToJava2D(this.y, dataArea, rangeEdge);
			  j2DY1 = (float) domainAxis.valueToJava2D(this.x, dataArea, domainEdge);
			  j2DX2 = (float) rangeAxis.valueToJava2D(this.y + this.h, dataArea, rangeEdge);
			  j2DY2 = (float) domainAxis.valueToJava2D(this.x + this.w, dataArea, domainEdge);
		  }


		  g2.setPaint(this.paint);
		  g2.setStroke(this.stroke);
		  // Drawn from the screen point of y + h (x + w when horizontal), which is the top edge when
		  // that axis rises upward on screen.
		  Shape circle = createShape(j2DX1, j2DY2, Math.abs(j2DX2-j2DX1), Math.abs(j2DY2-j2DY1));
		  g2.draw(circle);
		  addEntity(info, circle.getBounds2D(), rendererIndex);
	  }

	  /**
	   * The shape drawn in the Java2D box (left, top, width, height); subclasses draw other shapes
	   * in the same box.
	   */
	  protected Shape createShape(float x, float y, float w, float h) {
		  return new Ellipse2D.Float(x, y, w, h);
	  }

	  public boolean equals(Object obj) {
		  if (obj == this) {
			  return true;
		  }
		  if (!super.equals(obj)) {
			  return false;
		  }
		  if (!(obj instanceof XYRelocatableCircleAnnotation)) {
			  return false;
		  }
		  XYRelocatableCircleAnnotation that = (XYRelocatableCircleAnnotation) obj;
		  if (this.x != that.x) {
			  return false;
		  }
		  if (this.y != that.y) {
			  return false;
		  }

		  if (this.w != that.w) {
			  return false;
		  }
		  if (this.h != that.h) {
			  return false;
		  }
		  if (!PaintUtilities.equal(this.paint, that.paint)) {
			  return false;
		  }
		  if (!ObjectUtilities.equal(this.stroke, that.stroke)) {
			  return false;
		  }
		  return true;
	  }

	  /**
	   * Uses only position and extent; paint and stroke are left out, which still agrees with
	   * equals.
	   */
	  public int hashCode() {

		  int result;
		  long temp;
		  temp = Double.doubleToLongBits(x);
		  result = (int) (temp ^ (temp >>> 32));
		  temp = Double.doubleToLongBits(x + w);
		  result = 29 * result + (int) (temp ^ (temp >>> 32));
		  temp = Double.doubleToLongBits(y);
		  result = 29 * result + (int) (temp ^ (temp >>> 32));
		  temp = Double.doubleToLongBits(y + h);
		  result = 29 * result + (int) (temp ^ (temp >>> 32));
		  return result;
	  }

	  public Object clone() throws CloneNotSupportedException {
		  return super.clone();
	  }

	  public double getX()
	  {
		  return this.x;
	  }

	  public double getY()
	  {
		  return this.y;
	  }

	  /**
	   * Sets the x-coordinate.
	   *
	   * @param x  the x-coordinate.
	   * @param keepEdge  if true and x was not 0, the far edge is scaled by the same ratio as x.
	   */
	  public void setX(double x, boolean keepEdge) {
		  if (keepEdge && this.x != 0) {
			  // Scales the far edge by the same ratio as x: from x=2, w=3 (edge 5) to x=4 gives
			  // edge 10, so w becomes 6. From an old x of 0 there is no ratio, so w is kept.
			  this.w = x / this.x * (this.x + this.w) - x;
		  }
		  this.x = x;

	  }

	  /**
	   * Sets the y-coordinate.
	   *
	   * @param y  the y-coordinate.
	   * @param keepEdge  if true and y was not 0, the far edge is scaled by the same ratio as y.
	   */
	  public void setY(double y, boolean keepEdge) {
		  if (keepEdge && this.y != 0) {
			  this.h = y / this.y * (this.y + this.h) - y;
		  }
		  this.y = y;
	  }

	  /**
	   * Must write paint before stroke, in the order readObject reads them back.
	   */
	  private void writeObject(ObjectOutputStream stream) throws IOException {
		  stream.defaultWriteObject();
		  SerialUtilities.writePaint(this.paint, stream);
		  SerialUtilities.writeStroke(this.stroke, stream);
	  }

	  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		  stream.defaultReadObject();
		  this.paint = SerialUtilities.readPaint(stream);
		  this.stroke = SerialUtilities.readStroke(stream);
	  }

	  public void setColor(Color color) {		//implements ColorAndStrokeChangeable
			this.paint = color;
	  }


	  public void setStroke(Stroke stroke) {	//implements ColorAndStrokeChangeable
			this.stroke = stroke;
	  }

	  public Color getColor() {					//implements ColorAndStrokeChangeable
			return (Color)paint;
	  }

	  public Stroke getStroke() {				//implements ColorAndStrokeChangeable
			return stroke;
	  }

  }
