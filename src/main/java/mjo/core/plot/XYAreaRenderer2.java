/*
 * Draws each item first as a line-and-shape item through the superclass, then again with an inner
 * XYAreaRenderer that fills the area using a translucent form of the series paint. The two
 * renderers keep separate states: initialise creates both and stores the area state in a field
 * that drawItem reads, so initialise has to run before drawItem. The inner renderer takes its
 * visibility and paint from this renderer, so those settings govern the fill as well.
 */
package mjo.core.plot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;

/**
 * Line renderer that additionally fills the area under each series
 * with a translucent version of the series paint.
 */

public class XYAreaRenderer2 extends XYLineAndShapeRendererWithDensity {

	/**
	 * Alpha on Color's 0 to 255 scale; 60 gives about 24% opacity for the fill.
	 */
	public static final int DEFAULT_ALPHA = 60;
	private final XYAreaRendererPaleColor areaRenderer;

	/**
	 * Not serialized; it is replaced on every initialise call.
	 */
	private transient XYItemRendererState areaState;

	public XYAreaRenderer2() {
		super();
		areaRenderer = new XYAreaRendererPaleColor(XYAreaRenderer.AREA);
	}

	// Gives the inner area renderer access to this renderer's item paint.
	Paint parentGetItemPaint(final int series, final int item) {
		// Exposes the outer paint lookup so the inner renderer can fetch it without calling its
		// own overridden getItemPaint.
		return getItemPaint(series, item);
	}

	@Override
	public XYItemRendererState initialise(final Graphics2D g2,
			final Rectangle2D dataArea,
			final XYPlot plot,
			final XYDataset dataset,
			final PlotRenderingInfo info) {
		XYItemRendererState state = super.initialise(g2, dataArea, plot, dataset, info);
		areaState = areaRenderer.initialise(g2, dataArea, plot, dataset, info);
		return state;
	}

	@Override
	public void drawItem(final Graphics2D g2,
			final XYItemRendererState state,
			final Rectangle2D dataArea,
			final PlotRenderingInfo info,
			final XYPlot plot,
			final ValueAxis domainAxis,
			final ValueAxis rangeAxis,
			final XYDataset dataset,
			final int series,
			final int item,
			final CrosshairState crosshairState,
			final int pass) {
		super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset,
				series, item, crosshairState, pass);
		// The fill for the same item is painted after the line and shapes, so it lies over them;
		// crosshair tracking is left to the line pass.
		areaRenderer.drawItem(g2, areaState, dataArea, info, plot, domainAxis, rangeAxis, dataset,
				series, item, null, pass);
	}

	protected class XYAreaRendererPaleColor extends XYAreaRenderer {

		public XYAreaRendererPaleColor(final int i) {
			super(i);
		}

		/**
		 * Crosshair values are not updated by the area renderer.
		 */
		@Override
		protected void updateCrosshairValues(final CrosshairState state,
				final double x, final double y,
				final double transX, final double transY,
				final PlotOrientation orientation) {
			// Do nothing
		}

		/**
		 * Series visibility is set on the line renderer, so the area follows it.
		 */
		@Override
		public boolean getItemVisible(final int series, final int item) {
			return XYAreaRenderer2.this.getItemVisible(series, item);
		}

		@Override
		public Paint getItemPaint(final int series, final int item) {
			// The cast requires the series paint to be a Color; any other Paint throws
			// ClassCastException. Example: opaque red (255, 0, 0) becomes (255, 0, 0, 60).
			Color color = (Color) XYAreaRenderer2.this.parentGetItemPaint(series, item);
			return new Color(color.getRed(),
					color.getGreen(),
					color.getBlue(),
					DEFAULT_ALPHA);
		}
	}
}
