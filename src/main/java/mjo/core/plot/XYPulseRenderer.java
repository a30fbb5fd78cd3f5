/*
 * Draws each data item as its own vertical segment at the item's x, from a near-zero baseline to
 * the item's y; the path-mode hook goes to the same per-item drawing, so no line joins
 * neighbouring items.
 */
package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/** renderer which simply draws a line from y=0 to the actual y value. */
public class XYPulseRenderer extends XYLineAndShapeRendererWithDensity {
	protected void drawPrimaryLine(XYItemRendererState state, Graphics2D g2,
			XYPlot plot, XYDataset dataset, int pass, int series, int item,
			ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
		double x,y;

		// Items with a NaN x or y are skipped, leaving a gap with no pulse.
		if (!Double.isNaN(dataset.getYValue(series, item)) && !Double.isNaN(dataset.getXValue(series, item))) { 

			x = dataset.getXValue(series, item);
			y = dataset.getYValue(series, item);

			RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
			RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
		
			double transX1 = domainAxis.valueToJava2D(x, dataArea, xAxisLocation);
			double transY1 = rangeAxis.valueToJava2D(y, dataArea, yAxisLocation);
			// near-zero baseline, still valid on a logarithmic axis
			double transY0 = rangeAxis.valueToJava2D(1.0e-50, dataArea, yAxisLocation);
			
			if (Double.isNaN(transX1) || Double.isNaN(transY1)) {
	            return;
	        }
			
			// Reuses the state's shared working line; for y = 5 on a linear axis the segment runs
			// from the pixel of 1e-50, effectively zero, to the pixel of 5.
			state.workingLine.setLine(transX1, transY0, transX1, transY1);

			// Segments lying wholly outside the data area are not drawn.
			if (state.workingLine.intersects(dataArea)) {
				this.drawFirstPassShape(g2, pass, series, item, state.workingLine);

			}
			
		} else {
			return;
		}
			
	}

	protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2,
			XYPlot plot, XYDataset dataset, int pass, int series, int item,
			ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {

		drawPrimaryLine(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
	}
}
