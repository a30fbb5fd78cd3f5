/*
 * Extends the connection-type renderer bank with axis bounds that count only displayed series, a
 * static helper that draws X and Y error bars around one data point, and a method that draws a
 * function series as a sampled polyline across the visible domain range. Both bounds methods scan
 * every item of each displayed series, skip NaN values and return null when nothing is left; both
 * cast the dataset to MjoDataset. The error-bar helper is static and takes its stroke and paint
 * from the renderer passed in, while drawFunction uses this renderer's own stroke and paint.
 */
package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import mjo.core.FloatLegendChart;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoFunctionSeries;
import mjo.core.data.MjoXYSeries2;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

public class RendererBank2 extends RendererBank {
	private static final long serialVersionUID = 101324186L;

	/**
	 * Hidden series (isDisplayed false) are left out, so they do not stretch the domain axis.
	 * Example: a displayed series with x values 2, NaN and 7 and a hidden series at 100 give
	 * Range(2, 7).
	 */
	public Range findDomainBounds(final XYDataset dataset) {
		if (dataset == null) return null;

		double lowest = Double.POSITIVE_INFINITY;
		double highest = Double.NEGATIVE_INFINITY;

		final int seriesCount = dataset.getSeriesCount();
		for (int series = 0; series < seriesCount; series++) {
			// The cast requires an MjoDataset; any other XYDataset throws ClassCastException here.
			if (!((MjoDataset) dataset).getSeries(series).isDisplayed()) continue;

			final int itemCount = dataset.getItemCount(series);
			for (int item = 0; item < itemCount; item++) {
				final double value = dataset.getXValue(series, item);
				if (Double.isNaN(value)) continue; // a missing value has no place on the axis
				lowest = Math.min(lowest, value);
				highest = Math.max(highest, value);
			}
		}
		// With zero series, only hidden series or only NaN values, lowest stays +infinity and
		// highest -infinity, so null is returned instead of an inverted Range; a single value
		// gives a zero-length range.
		if (lowest > highest) return null;

		return new Range(lowest, highest);
	}

	/**
	 * Same scan as findDomainBounds, but over Y values for the range axis.
	 */
	public Range findRangeBounds(final XYDataset dataset) {
		if (dataset == null) return null;

		double lowest = Double.POSITIVE_INFINITY;
		double highest = Double.NEGATIVE_INFINITY;

		final int seriesCount = dataset.getSeriesCount();
		for (int series = 0; series < seriesCount; series++) {
			if (!((MjoDataset) dataset).getSeries(series).isDisplayed()) continue;

			final int itemCount = dataset.getItemCount(series);
			for (int item = 0; item < itemCount; item++) {
				final double value = dataset.getYValue(series, item);
				if (Double.isNaN(value)) continue; // a missing value has no place on the axis
				lowest = Math.min(lowest, value);
				highest = Math.max(highest, value);
			}
		}
		// Same empty-input rule as the domain bounds: nothing counted gives null.
		if (lowest > highest) return null;

		return new Range(lowest, highest);
	}

	/**
	 * Draws X and Y error bars for a particular data item.
	 *
	 * @param g2
	 *            the graphics device.
	 * @param plot
	 *            the plot.
	 * @param dataset
	 *            the dataset.
	 * @param pass
	 *            the pass index (not used in this implementation).
	 * @param series
	 *            the series index.
	 * @param item
	 *            the item index.
	 * @param domainAxis
	 *            the domain axis.
	 * @param rangeAxis
	 *            the range axis.
	 * @param dataArea
	 *            the area within which the data is drawn.
	 * @param renderer
	 *            the renderer supplying the stroke and paint.
	 */
	public static void drawErrorbars(final Graphics2D g2,
			final XYPlot plot,
			final XYDataset dataset,
			final int pass,
			final int series, final int item,
			final ValueAxis domainAxis,
			final ValueAxis rangeAxis,
			final Rectangle2D dataArea,
			final XYLineAndShapeRenderer renderer) {

		// The series must be available as an MjoXYSeries2, which supplies the per-item error
		// offsets and the flags saying which directions have them.
		final MjoXYSeries2 seriesAsMjoXYSeries2 = ((MjoDataset) dataset).getSeriesAsMjoXYSeries2(series);
		final boolean xErrorBarsAvailable = seriesAsMjoXYSeries2.isXErrorBarsAvailable();
		final boolean yErrorBarsAvailable = seriesAsMjoXYSeries2.isYErrorBarsAvailable();
		// A series with neither X nor Y errors draws nothing and does no axis conversion.
		if (!xErrorBarsAvailable && !yErrorBarsAvailable) {
			return;
		}

		// now draw the errors...
		final RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
		final RectangleEdge rangeAxisEdge = plot.getRangeAxisEdge();

		final double x1 = dataset.getXValue(series, item);
		final double y1 = dataset.getYValue(series, item);
		// The point is converted to Java2D once and used as the centre of both bars.
		final double transX1 = domainAxis.valueToJava2D(x1, dataArea, domainAxisEdge);
		final double transY1 = rangeAxis.valueToJava2D(y1, dataArea, rangeAxisEdge);

		if (xErrorBarsAvailable) {
			// xHigh and xLow are offsets from x1, not absolute ends. Example: x1 = 10, xLow = 1,
			// xHigh = 2 gives a bar from 9 to 12 in data units.
			final double xHigh = seriesAsMjoXYSeries2.getXHigh(item);
			final double xLow = seriesAsMjoXYSeries2.getXLow(item);

			final double xHigh2 = domainAxis.valueToJava2D(x1 + xHigh, dataArea, domainAxisEdge);
			final double xLow2 = domainAxis.valueToJava2D(x1 - xLow, dataArea, domainAxisEdge);

			// only draw if both ends of the bar are defined
			if (!Double.isNaN(xHigh2) && !Double.isNaN(xLow2)) {
				// h1 is the bar at the point's screen y; h2 and h3 are end caps reaching cap
				// pixels above and below it.
				final double cap = FloatLegendChart.ERROR_BAR_CAP_HALF;
				final Line2D.Double h1 = new Line2D.Double(xLow2, transY1, xHigh2, transY1);
				final Line2D.Double h2 = new Line2D.Double(xHigh2, transY1 - cap, xHigh2, transY1 + cap);
				final Line2D.Double h3 = new Line2D.Double(xLow2, transY1 - cap, xLow2, transY1 + cap);
				// Stroke and paint come from the renderer argument's settings for this item, so
				// the bars match that renderer's line.
				g2.setStroke(renderer.getItemStroke(series, item));
				g2.setPaint(renderer.getItemPaint(series, item));
				g2.draw(h1);
				g2.draw(h2);
				g2.draw(h3);
			}

		}

		if (yErrorBarsAvailable) {
			final double yHigh = seriesAsMjoXYSeries2.getYHigh(item);
			final double yLow = seriesAsMjoXYSeries2.getYLow(item);

			// Same offset rule as the X bar: the bar spans y1 - yLow to y1 + yHigh before
			// conversion.
			final double yHigh2 = rangeAxis.valueToJava2D(y1 + yHigh, dataArea, rangeAxisEdge);
			final double yLow2 = rangeAxis.valueToJava2D(y1 - yLow, dataArea, rangeAxisEdge);

			if (!Double.isNaN(yHigh2) && !Double.isNaN(yLow2)) {
				final double cap = FloatLegendChart.ERROR_BAR_CAP_HALF;
				// v1 is the bar at the point's screen x; h2 and h3 are caps reaching cap pixels to
				// each side of its ends.
				final Line2D.Double v1 = new Line2D.Double(transX1, yHigh2, transX1, yLow2);
				final Line2D.Double h2 = new Line2D.Double(transX1 - cap, yHigh2, transX1 + cap, yHigh2);
				final Line2D.Double h3 = new Line2D.Double(transX1 - cap, yLow2, transX1 + cap, yLow2);
				g2.setStroke(renderer.getItemStroke(series, item));
				g2.setPaint(renderer.getItemPaint(series, item));
				g2.draw(v1);
				g2.draw(h2);
				g2.draw(h3);
			}
		}
	}


	/*
	 * Draws the function series as a polyline sampled across the domain axis range.
	 */
	public void drawFunction(final Graphics2D g2,
			final XYItemRendererState state,
			final Rectangle2D dataArea,
			final PlotRenderingInfo info,
			final XYPlot plot,
			final ValueAxis domainAxis,
			final ValueAxis rangeAxis,
			final MjoFunctionSeries functionSeries,
			final int seriesIndex,
			final CrosshairState crosshairState) {

		final RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
		final RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

		// Samples follow the axis's current visible range, not the data, so the curve spans
		// whatever range the axis shows. Example: a 0 to 10 range with a sample count of 100 gives
		// delta 0.1.
		final Range range = domainAxis.getRange();
		final double iniValue = range.getLowerBound();
		final double maxValue = range.getUpperBound();
		final double delta = (maxValue - iniValue) / FloatLegendChart.NUMBER_OF_FUNCTION_SAMPLE;

		// The stroke and paint of item 0 are used for the whole curve, since a function series has
		// no stored items.
		g2.setStroke(getItemStroke(seriesIndex, 0));
		g2.setPaint(getItemPaint(seriesIndex, 0));
		final GeneralPath path = new GeneralPath();
		double xValue = iniValue;
		double yValue = functionSeries.getValue(xValue);
		float transX1 = (float) domainAxis.valueToJava2D(xValue, dataArea, xAxisLocation);
		float transY1 = (float) rangeAxis.valueToJava2D(yValue, dataArea, yAxisLocation);
		// The first sample at the lower bound starts the path; each later sample adds a straight
		// segment.
		path.moveTo(transX1, transY1);
		xValue = xValue + delta;
		// The strict comparison means the upper bound is normally not sampled; a zero-width range
		// gives delta 0, so the loop body never runs.
		while (xValue < maxValue) {
			yValue = functionSeries.getValue(xValue);
			final float transX2 = (float) domainAxis.valueToJava2D(xValue, dataArea, xAxisLocation);
			final float transY2 = (float) rangeAxis.valueToJava2D(yValue, dataArea, yAxisLocation);

			path.lineTo(transX2, transY2);
			xValue = xValue + delta;
		}
		// The whole curve is drawn with a single draw call after all sampling is done.
		g2.draw(path);
	}

}
