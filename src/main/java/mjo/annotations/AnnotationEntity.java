/*
 * Chart entity that links a hit-test area to the annotation that produced it. It also paints four
 * round handles on the corners of that area's bounding box, and afterwards puts back the graphics
 * colour it found.
 */
package mjo.annotations;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import mjo.core.MjoChartPanel;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.entity.XYAnnotationEntity;

public class AnnotationEntity extends XYAnnotationEntity{

	public static final int HANDLE_RADIUS = 4;
	public static final Color HANDLE_COLOR = new Color(0x4F, 0x89, 0xFF);
	public static final Color FILL_COLOR = new Color(0x4F, 0x89, 0xFF, 0x3C);

	/**
	 * The annotation whose draw call created this entity, so a hit on the area can be traced back
	 * to it.
	 */
	private XYAnnotation annotation;

	public AnnotationEntity(Shape area, int rendererIndex, String toolTipText, String urlText, XYAnnotation annotation) {
		super(area, rendererIndex, toolTipText, urlText);
		this.annotation = annotation;
	}


	public XYAnnotation getAnnotation(){
		return annotation;
	}

	public void drawHandles(Graphics graphics, MjoChartPanel panel){
		Graphics2D g2 = (Graphics2D)graphics;

		//back up the graphics settings
		Color tmpColor = g2.getColor();

		//handle at each corner of the bounds
		g2.setColor(HANDLE_COLOR);
		Rectangle2D r = getArea().getBounds2D();
		// i runs from 0 to 3: even i takes the left edge and odd i the right; i below 2 takes the
		// top and the rest the bottom, so i=3 gives (x+width, y+height).
		for(int i=0; i<4; i++){
			double offsetX = i%2 == 0? 0 : r.getWidth();
			double offsetY = i<2 ? 0 : r.getHeight();
			Point2D handle = new Point2D.Double(r.getX() + offsetX, r.getY() + offsetY);
			// Each handle is centred on its corner: it is shifted back by the radius and is 8
			// pixels across.
			g2.fillOval((int)handle.getX() - HANDLE_RADIUS, (int)handle.getY() - HANDLE_RADIUS, HANDLE_RADIUS * 2, HANDLE_RADIUS * 2);
		}


		//restore original settings
		g2.setColor(tmpColor);
	}


}
