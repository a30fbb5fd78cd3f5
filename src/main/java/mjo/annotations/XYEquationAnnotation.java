/*
 * Annotation that places an equation's text at a data point. draw maps (x, y) to Java2D through
 * the plot's axes and hands the text to EquationDrawer with the stored font, paint and anchor. It
 * then records a hit area sized from the returned width and the font's ascent. The
 * colour-and-stroke methods map colour onto paint and ignore stroke.
 */
package mjo.annotations;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import mjo.components.equation.EquationDrawer;

import org.jfree.chart.HashUtilities;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.jfree.util.PaintUtilities;

public class XYEquationAnnotation extends AddEntityAbstractXYAnnotation implements XYRelocatableAnnotation, Serializable, ColorAndStrokeChangeable{

	private static final long serialVersionUID = -80535465244091311L;

	private String text;
	private Font font;
	private Paint paint;
	/**
	 * Passed to EquationDrawer at draw time; setTextAnchor warns on standard error for anything
	 * other than HALF_ASCENT_LEFT.
	 */
	private TextAnchor textAnchor;
	private double x;
	private double y;

	/**
	 * Font and anchor start at the text-annotation defaults; text and paint are stored as given,
	 * with no null check.
	 */
	public XYEquationAnnotation(String text, double x, double y, Paint paint){
		this.x = x;
		this.y = y;
		this.text = text;
		this.font = XYTextAnnotation.DEFAULT_FONT;
		this.paint = paint;
		this.textAnchor = XYTextAnnotation.DEFAULT_TEXT_ANCHOR;
	}

	public XYEquationAnnotation(String text, double x, double y){
		this(text, x, y, XYTextAnnotation.DEFAULT_PAINT);
	}


	public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea,
			ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex,
			PlotRenderingInfo info) {

		PlotOrientation orientation = plot.getOrientation();


        // The axis edges depend on the plot orientation, so they are resolved before any data
        // value is turned into pixels.
        RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(
            plot.getDomainAxisLocation(), orientation);
        RectangleEdge rangeEdge = Plot.resolveRangeAxisLocation(
            plot.getRangeAxisLocation(), orientation);
        float anchorX = (float) domainAxis.valueToJava2D(getX(), dataArea,
                domainEdge);
        float anchorY = (float) rangeAxis.valueToJava2D(getY(), dataArea,
                rangeEdge);

        g2.setFont(getFont());
        g2.setPaint(getPaint());
        // The returned width w sizes the hit area below.
        float w = EquationDrawer.drawRotatedString(getText(), g2, anchorX, anchorY, getTextAnchor(), 0.0);

        FontMetrics fm = g2.getFontMetrics(g2.getFont());
        // The hit area starts at the anchor point and spans w by the ascent of the font just set,
        // so it extends right and down from the anchor.
        addEntity(info, new Rectangle2D.Float(anchorX, anchorY, w,fm.getAscent()), rendererIndex);
	}

	public void setTextAnchor(TextAnchor anchor) {
        // The anchor is stored in every case; the check only prints a message.
        if (anchor != TextAnchor.HALF_ASCENT_LEFT)
        	System.err.println(anchor + " " + "warnnig: textanchor should not be changed.");
        textAnchor = anchor;
	}
	public TextAnchor getTextAnchor(){
		return textAnchor;
	}

	public void setFont(Font font){
		this.font = font;
	}
	public Font getFont(){
		return font;
	}

	public void setPaint(Paint paint){
		this.paint = paint;
	}
	public Paint getPaint(){
		return paint;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/**
	 * keepEdge has no effect here; the text simply moves to the new position.
	 */
	public void setX(double x, boolean keepEdge) {
		this.x = x;
	}
	public void setY(double y, boolean keepEdge) {
		this.y = y;
	}

	public void setText(String text){
		this.text = text;
	}
	public String getText(){
		return text;
	}
	/**
	 * The copy carries over text, position, paint, font and anchor.
	 */
	public Object clone() throws CloneNotSupportedException{
		// The copy is built through the constructor, so setTextAnchor prints its warning again
		// whenever the copied anchor is not HALF_ASCENT_LEFT.
		XYEquationAnnotation clone = new XYEquationAnnotation(getText(), getX(), getY(), getPaint());
		clone.setFont(font);
		clone.setTextAnchor(getTextAnchor());
		return clone;
	}
	public int hashCode() {
        // Mixes in each field that equals compares, with factor 37. Null text, font or anchor
        // throws NullPointerException.
        int result = 193;
        result = 37 * result + this.text.hashCode();
        result = 37 * result + this.font.hashCode();
        result = 37 * result + HashUtilities.hashCodeForPaint(this.paint);
        long temp = Double.doubleToLongBits(this.x);
        result = 37 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.y);
        result = 37 * result + (int) (temp ^ (temp >>> 32));
        result = 37 * result + this.textAnchor.hashCode();
        temp = Double.doubleToLongBits(this.y);
        result = 37 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
	public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XYEquationAnnotation)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        XYEquationAnnotation a = (XYEquationAnnotation) obj;
        if (!this.text.equals(a.text)) {
            return false;
        }
        if (this.x != a.x) {
            return false;
        }
        if (this.y != a.y) {
            return false;
        }
        if (!this.font.equals(a.font)) {
            return false;
        }
        if (!PaintUtilities.equal(this.paint, a.paint)) {
            return false;
        }
        if (!this.textAnchor.equals(a.textAnchor)) {
            return false;
        }
        return true;
    }


	/**
	 * Colour goes straight into paint, so draw uses it on the next repaint.
	 */
	public void setColor(Color paint) {		//implements ColorAndStrokeChangeable
		this.paint = paint;
	}


	/**
	 * Text has no stroke; the value is discarded and getStroke reports null.
	 */
	public void setStroke(Stroke stroke) {	//implements ColorAndStrokeChangeable
	}

	public Color getColor() {				//implements ColorAndStrokeChangeable
		// Throws ClassCastException when paint holds a Paint that is not a Color.
		return (Color)paint;
	}


	public Stroke getStroke() {				//implements ColorAndStrokeChangeable
		return null;
	}

}
