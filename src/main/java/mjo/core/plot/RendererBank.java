package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import mjo.core.data.MjoDataset;

import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.RendererChangeListener;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Instance of this class manages several renderers.
 * The RendererBank uses a RendererStateBank which maintains the XYItemRendererState returned by each actual renderer.
 * In drawItem(), the renderer reads the series connection type and calls drawItem of the actual renderer, passing the RendererState returned by that renderer.
 *
 * The series setters of this class are forwarded to all renderers; the legend and tooltip methods use the first renderer.
 */

public class RendererBank extends AbstractXYItemRenderer {

	/**
	 * The constant values are also indexes into renderers and RendererStateBank.states, and
	 * drawItem uses a series connection type directly as that index, so connection types must stay
	 * in 0 to NUMBER_OF_RENDERING_TYPE - 1.
	 */
	public static final int STANDARD = 0;
	public static final int PULSE = 1;
	public static final int STEP = 2;
	public static final int AREA = 3;
	public static final int SMOOTHER = 4;
	public static final int EYE = 5;
	/**
	 * Must equal the count of constants above; it sizes both arrays and bounds every forwarding
	 * loop.
	 */
	public static final int NUMBER_OF_RENDERING_TYPE = 6;

	private final XYLineAndShapeRenderer[] renderers = new XYLineAndShapeRenderer[NUMBER_OF_RENDERING_TYPE];

	/**
	 * Every slot gets a renderer here; the forwarding loops call each slot unconditionally, so an
	 * unfilled slot would throw NullPointerException.
	 */
	public RendererBank() {
		renderers[STANDARD] = new XYLineAndShapeRenderer2();
		renderers[PULSE] = new XYPulseRenderer();
		renderers[STEP] = new XYStepRenderer();
		renderers[AREA] = new XYAreaRenderer3();
		renderers[SMOOTHER] = new XYSplineRenderer2();
		renderers[EYE] = new XYEyeRenderer2();
	}


	/**
	 * Crosshair values are not updated by this renderer.
	 */
	@Override
	protected void updateCrosshairValues(final CrosshairState state,
			final double x, final double y,
			final double transX, final double transY,
			final PlotOrientation orientation) {
		// Do nothing
	}


	@Override
	public XYItemRendererState initialise(final Graphics2D g2,
			final Rectangle2D dataArea,
			final XYPlot plot,
			final XYDataset dataset,
			final PlotRenderingInfo info) {
		// Each managed renderer keeps its own state for the pass, so all of them are initialised
		// even if no series uses some connection type.
		final RendererStateBank bank = new RendererStateBank(info);
		for (int i = 0; i < NUMBER_OF_RENDERING_TYPE; i++) {
			bank.states[i] = renderers[i].initialise(g2, dataArea, plot, dataset, info);
		}
		return bank;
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
		// The state must be the bank built by initialise; any other XYItemRendererState makes this
		// cast fail.
		final RendererStateBank bank = (RendererStateBank) state;
		// Only an MjoDataset is accepted; a connection type outside the constant range throws
		// ArrayIndexOutOfBoundsException.
		final int connectionType = ((MjoDataset) dataset).getSeries(series).getConnectionType();
		// Null is passed as crosshair state, so no managed renderer updates crosshairs, matching
		// the no-op override above.
		renderers[connectionType].drawItem(
				g2, bank.states[connectionType], dataArea, info, plot, domainAxis, rangeAxis, dataset,
				series, item, null, pass);
	}

	/**
	 * Holds one state per rendering type, indexed by the same constants as renderers.
	 */
	class RendererStateBank extends XYItemRendererState {

		XYItemRendererState[] states;

		RendererStateBank (final PlotRenderingInfo info) {
			super(info);
			states = new XYItemRendererState[NUMBER_OF_RENDERING_TYPE];
		}
	}


	/**
	 * Series appearance setters go to every managed renderer and to this one, so the look stays
	 * the same whichever connection type a series uses.
	 */
	@Override
	public void setSeriesStroke(final int series, final Stroke stroke,
			final boolean notify) {
		for (int index = 0; index < NUMBER_OF_RENDERING_TYPE; index++) {
			renderers[index].setSeriesStroke(series, stroke, notify);
		}
		super.setSeriesStroke(series, stroke, notify);
	}

	@Override
	public void setSeriesPaint(final int series, final Paint paint,
			final boolean notify) {
		for (int index = 0; index < NUMBER_OF_RENDERING_TYPE; index++) {
			renderers[index].setSeriesPaint(series, paint, notify);
		}
		super.setSeriesPaint(series, paint, notify);
	}

	@Override
	public void setSeriesShape(final int series, final Shape shape,
			final boolean notify) {
		for (int index = 0; index < NUMBER_OF_RENDERING_TYPE; index++) {
			renderers[index].setSeriesShape(series, shape, notify);
		}
		super.setSeriesShape(series, shape, notify);
	}

	@Override
	public void setSeriesOutlineStroke(final int series, final Stroke stroke,
			final boolean notify) {
		for (int index = 0; index < NUMBER_OF_RENDERING_TYPE; index++) {
			renderers[index].setSeriesOutlineStroke(series, stroke, notify);
		}
		super.setSeriesOutlineStroke(series, stroke, notify);
	}

	/**
	 * Determines whether lines are plotted for a dataset, on a series-by-series basis.
	 * @param series
	 *            the series index (zero-based).
	 * @param visible
	 *            the flag.
	 */
	public void setSeriesLinesVisible(final int series, final boolean visible) {
		for (int index = 0; index < NUMBER_OF_RENDERING_TYPE; index++) {
			renderers[index].setSeriesLinesVisible(series, visible);
		}
	}


	/**
	 * Every renderer except STEP must be an XYLineAndShapeRendererWithDensity, or this cast throws
	 * ClassCastException.
	 */
	public void setSeriesDensity(final int series, final int density) {
		for (int index = 0; index < NUMBER_OF_RENDERING_TYPE; index++) {
			// The number of intermediate points does not make sense in the step rendering
			if (index == STEP) continue;
			((XYLineAndShapeRendererWithDensity) renderers[index]).setSeriesDensity(series, density);
		}
	}


	/**
	 * Sets the 'shapes visible' flag for a series on every managed renderer.
	 *
	 * @param series
	 *            the series index (zero-based).
	 * @param visible
	 *            the flag.
	 */
	public void setSeriesShapesVisible(final int series, final boolean visible) {
		for (int index = 0; index < NUMBER_OF_RENDERING_TYPE; index++) {
			renderers[index].setSeriesShapesVisible(series, visible);
		}
	}

	/**
	 * Sets the 'shapes filled' flag for a series on every managed renderer.
	 *
	 * @param series
	 *            the series index (zero-based).
	 * @param filled
	 *            the flag.
	 */
	public void setSeriesShapesFilled(final int series, final boolean filled) {
		for (int index = 0; index < NUMBER_OF_RENDERING_TYPE; index++) {
			renderers[index].setSeriesShapesFilled(series, filled);
		}
	}


	/**
	 * Sets the flag that controls whether the series line is drawn as a path.
	 *
	 * @param flag
	 *            the flag.
	 */
	public void setDrawSeriesLineAsPath(final boolean flag) {
		for (int i = 0; i < NUMBER_OF_RENDERING_TYPE; i++) {
			renderers[i].setDrawSeriesLineAsPath(flag);
		}
	}


	/**
	 * Listeners are registered on every managed renderer, so a change to any of them reaches the
	 * listener.
	 */
	@Override
	public void addChangeListener(final RendererChangeListener listener) {
		for (int i = 0; i < NUMBER_OF_RENDERING_TYPE; i++) {
			renderers[i].addChangeListener(listener);
		}
		super.addChangeListener(listener);
	}

	@Override
	public void removeChangeListener(final RendererChangeListener listener) {
		for (int i = 0; i < NUMBER_OF_RENDERING_TYPE; i++) {
			renderers[i].removeChangeListener(listener);
		}
		super.removeChangeListener(listener);
	}


	@Override
	public void setPlot(final XYPlot plot) {
		for (int i = 0; i < NUMBER_OF_RENDERING_TYPE; i++) {
			renderers[i].setPlot(plot);
		}
		super.setPlot(plot);
	}


	/**
	 * Legend, legend line and tooltips come only from the STANDARD renderer, whatever connection
	 * type a series uses.
	 */
	public LegendItem getLegendItem(final int datasetIndex, final int series) {
		return renderers[STANDARD].getLegendItem(datasetIndex, series);
	}

	public void setLegendLine(final Shape line) {
		renderers[STANDARD].setLegendLine(line);
	}

	public void setToolTipGenerator(final XYToolTipGenerator generator) {
		renderers[STANDARD].setToolTipGenerator(generator);
	}

}
