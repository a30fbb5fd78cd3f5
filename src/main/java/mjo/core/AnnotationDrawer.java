package mjo.core;

import java.awt.Graphics;

import javax.swing.event.MouseInputListener;

/**
 * A mouse handler of one edit mode of MjoChartPanel; draw paints its preview over the chart.
 */
public interface AnnotationDrawer extends MouseInputListener {
	/**
	 * This receives moves and drags as well as clicks, because MouseInputListener joins both
	 * listener types.
	 */
	public void draw(Graphics g);
}
