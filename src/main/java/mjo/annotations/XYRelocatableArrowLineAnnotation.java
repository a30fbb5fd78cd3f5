/*
 * Line annotation between two data points that can end in filled triangular arrow heads. draw maps
 * both endpoints to Java2D through the plot's axes and strokes the line as a path. It then places
 * one shared triangle at one or both ends, translated to the endpoint and rotated to the line's
 * direction. Last, it records a 2-pixel region around the line as the hit area. arrowType picks
 * the heads; when arrowType is 0, hasArrow adds a single head at point 2.
 */
package mjo.annotations;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ShapeUtilities;

public class XYRelocatableArrowLineAnnotation extends XYRelocatableLineAnnotation implements ColorAndStrokeChangeable{

	private static final long serialVersionUID = 1L;

	/**
	 * Template built once, with its tip at the origin and its body along negative x; draw only
	 * uses transformed copies of it.
	 */
	private static final GeneralPath arrow = createArrow();


	private boolean hasArrow;
	/**
	 * Shared by every instance; constructors that set hasArrow copy it, so a change affects only
	 * annotations built afterwards.
	 */
	static boolean hasArrowDefault = false;
	private int arrowType;

	/**
	 * not used.
	 */
	private int extraInt;
	private double extraDouble;


	public XYRelocatableArrowLineAnnotation(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2, y2);
		this.hasArrow = hasArrowDefault;
		this.arrowType = 2;		//arrows at both ends
	}


	/**
	 * hasArrow is not assigned here, so it keeps the field's initial false.
	 */
	public XYRelocatableArrowLineAnnotation(double x1, double y1, double x2, double y2, int arrowType) {
		super(x1, y1, x2, y2);
		this.arrowType = arrowType;
	}

	public XYRelocatableArrowLineAnnotation(double x1, double y1, double x2, double y2, Stroke stroke, Paint paint) {
		//for unarrowed line
		super(x1, y1, x2, y2, stroke, paint);
		this.hasArrow = hasArrowDefault;
		this.arrowType = 0;		//no arrow
	}

	public XYRelocatableArrowLineAnnotation(double x1, double y1, double x2, double y2, int arrowType, Stroke stroke, Paint paint) {
		super(x1, y1, x2, y2, stroke, paint);
		this.hasArrow = hasArrowDefault;
		this.arrowType = arrowType;
	}

	/**
	 * Draws the annotation.
	 * @param g2 the graphics device.
	 * @param plot the plot.
	 * @param dataArea the data area.
	 * @param domainAxis the domain axis.
	 * @param rangeAxis the range axis.
	 * @param rendererIndex the renderer index.
	 * @param info the plot rendering info.
	 */
	public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea,
			ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
		PlotOrientation orientation = plot.getOrientation();
		RectangleEdge domainEdge
		= Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(), orientation);
		RectangleEdge rangeEdge
		= Plot.resolveRangeAxisLocation(plot.getRangeAxisLocation(), orientation);
		float j2DX1 = 0.0f;
		float j2DY1 = 0.0f;
		float j2DX2 = 0.0f;
		float j2DY2 = 0.0f;
		j2DX1 = (float) domainAxis.valueToJava2D(this.x1, dataArea, domainEdge);
		j2DY1 = (float) rangeAxis.valueToJava2D(this.y1, dataArea, rangeEdge);
		j2DX2 = (float) domainAxis.valueToJava2D(this.x2, dataArea, domainEdge);
		j2DY2 = (float) rangeAxis.valueToJava2D(this.y2, dataArea, rangeEdge);

		g2.setPaint(this.paint);
		g2.setStroke(this.stroke);

		Line2D.Float line = new Line2D.Float(j2DX1, j2DY1, j2DX2, j2DY2);
		// Drawn as a path: an antialiased Line2D comes out as a stub in a black-and-white image.
		g2.draw(new GeneralPath(line));

		//arrow type: 0 = none, 2 = arrows at both ends, otherwise at the end point only
		if(arrowType != 0){
			//arrow
			double angle = Math.atan2(j2DY2 - j2DY1, j2DX2 - j2DX1);
			AffineTransform tx = AffineTransform.getTranslateInstance(j2DX2, j2DY2);
			tx.rotate(angle);
			// The rotation follows the translation in the transform, so the template turns about
			// its tip and the tip lands exactly on the endpoint.
			Shape s = tx.createTransformedShape(arrow);
			g2.draw(s);									//draw/fill arrow head here
			// Drawing the outline and then filling it gives a solid head edged with the current
			// stroke.
			g2.fill(s);
			if(arrowType == 2){
				double backAngle = angle - Math.PI;		//1->2
				// setToTranslation discards the earlier rotation, so the same transform can be
				// reused for the head at point 1.
				tx.setToTranslation(j2DX1, j2DY1);
				tx.rotate(backAngle);
				s = tx.createTransformedShape(arrow);
				g2.draw(s);
				g2.fill(s);
			}
		}else if(hasArrow){
			// Same single head at point 2, used only when arrowType is 0 and hasArrow is set.
			double angle = Math.atan2(j2DY2 - j2DY1, j2DX2 - j2DX1);
			AffineTransform tx = AffineTransform.getTranslateInstance(j2DX2, j2DY2);
			tx.rotate(angle);
			Shape s = tx.createTransformedShape(arrow);
			g2.draw(s);									//draw/fill arrow head here
			g2.fill(s);
		}

		// add the entity for the hotspot...
		addEntity(info, ShapeUtilities.createLineRegion(line, 2.0f), rendererIndex);


	}



	private static GeneralPath createArrow(){
		// The head opens 15 degrees on each side of the axis and is 9.5 pixels long, so its base
		// corners sit near x = -9.18, y = ±2.46.
		final double half_range = Math.PI / 12;
		final double arrowSize = 9.5;
		double x = -arrowSize * Math.cos(half_range);
		double y1 = -arrowSize * Math.sin(half_range);
		double y2 = arrowSize * Math.sin(half_range);
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo(0.0f, 0.0f);
		arrow.lineTo((float) x, (float) y1);
		arrow.lineTo((float) x, (float) y2);
		arrow.closePath();
		return arrow;
	}

	/**
	 * Stored without a range check; draw reads it on the next repaint.
	 */
	public void setArrowType(int arrowType){
		this.arrowType = arrowType;
	}

	public int getArrowType(){
		return arrowType;
	}





	public void setHasArrow(boolean hasArrow){
		this.hasArrow = hasArrow;
	}

	public boolean getHasArrow(){
		return hasArrow;
	}

	/**
	 * Annotations that already exist keep the value they copied when they were built.
	 */
	public static void setHasArrowDefault(boolean hasArrowDefault){
		XYRelocatableArrowLineAnnotation.hasArrowDefault = hasArrowDefault;
	}
	public static boolean getHasArrowDefault(){
		return hasArrowDefault;
	}

	public void setColor(Color color) {
		this.paint = color;
	}


	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}


	public Color getColor() {
		// Throws ClassCastException when paint holds a Paint that is not a Color.
		return (Color)paint;
	}


	public Stroke getStroke() {
		return stroke;
	}


}
