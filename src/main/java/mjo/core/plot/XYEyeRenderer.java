package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/** renderer which implements the eye diagram style of plotting. */
public class XYEyeRenderer extends XYLineAndShapeRendererWithDensity {

	/** simply overridden to do the appropriate and cyclical mods to
the x values if a series is into its 2nd or higher
cycle. Currently doesn't render points. */
	protected void drawPrimaryLineAsPath(XYItemRendererState state,
			Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series,
			int item, ValueAxis domainAxis, ValueAxis rangeAxis,
			Rectangle2D dataArea) {
		// wait for last point in data set, then over-write using 1st one
		if (item != dataset.getItemCount(series) - 1)
			return;

		/*
		 * care must be taken since jfreechart chops up a line into many
		 * polyline functions that have to be stitched together. These have no
		 * knowledge of the breaks in the data or time.
		 */

		MjoDataset ds = (MjoDataset) dataset;
		MjoXYSeries xs = ds.getSeries(series);

		/*
		 * normal start location in units of cycle time. Can be at negative
		 * time.
		 */
		double d = xs.getUnitInterval();
		double off = (xs.getOffsetPercent()) / 100.0;
		double yref = xs.getYref();

		RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

		// Logarithmic axes cause an early return, so nothing is drawn for this series.
		boolean logx = domainAxis instanceof LogarithmicAxis;
		boolean logy = rangeAxis instanceof LogarithmicAxis;
		// unhandled.
		if (logx || logy)
			return;

		// No moveTo is issued until the first point is processed, so the loop depends on i==0
		// opening the path.
		GeneralPath path = new GeneralPath();
		boolean newCycle = true;

		/*
		 * have to take extra care to stitch together adjacent, non-segmented
		 * signals. This would occur say orig time was 0(nominal begin) to 10.
		 * And a 2nd pass starting at t=0.9 and ending at 1.0. Note X values
		 * will be between 0 and 0.1, meaning the 2nd cycle. We don't want a
		 * "cycle 2" flag raised, but careful examination of the cycle number
		 * and the actual t values will help determine this, we know.
		 */
		int curCycle = 0;
		for (int i = 0; i < xs.getItemCount(); i++) {
			double x = xs.getX(i).doubleValue();
			double y = xs.getY(i).doubleValue();

			if (i == 0) {
				// The first point only fixes the starting cycle number, and newCycle is still true
				// from its initialization, so this point opens the path with moveTo.
				curCycle = (int) Math.floor((x - off * d) / d);
			} else {
				// A new subpath starts only when the cycle number rises, so points that stay in
				// the same cycle keep joining the current subpath. Example: d=1, off=0.5, x=1.7
				// gives floor(1.2)=1.
				if (Math.floor((x - off * d) / d) > curCycle) {
					curCycle = (int) Math.floor((x - off * d) / d);
					newCycle = true;
				} else
					newCycle = false;

			}

			if (!newCycle) {
				// the usual case
				path.lineTo((float) domainAxis.valueToJava2D(newX(x, off, d),
						dataArea, xAxisLocation), (float) rangeAxis
						.valueToJava2D(y - yref, dataArea, yAxisLocation));
			}

			else {
				// start of a new cycle: begin a new subpath
				path.moveTo((float) domainAxis.valueToJava2D(newX(x, off, d),
						dataArea, xAxisLocation), (float) rangeAxis
						.valueToJava2D(y - yref, dataArea, yAxisLocation));
			}
		}
		drawFirstPassShape(g2, pass, series, item, path);

		return;
	}

	/** position of x within its cycle, after removing the offset. */
	double newX(double x, double off, double d) {
		// This is x minus the offset, reduced modulo d into [0, d). Example: x=2.3, off=0.5, d=1
		// gives 1.8-1=0.8.
		return (x - off * d) - (Math.floor((x - off * d) / d)) * d;
	}
}
