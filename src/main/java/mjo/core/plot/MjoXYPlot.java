/*
 * An XYPlot over an MjoDataset that keeps each series' look in a RendererBank2, draws series in
 * two passes with an optional highlighted series, and adds unlabelled tick marks on the top and
 * right edges. Construction installs the renderer and copies every series' style into it through
 * updateRenderer; the per-series setters later change one entry by index. The plot is its own
 * tooltip generator and formats values by the logX and logY flags. A background image can be given
 * by URL: drawBackgroundImage starts the load, and imageUpdate marks it ready and asks the chart
 * from setChart to redraw, so setChart must come first.
 */
package mjo.core.plot;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mjo.components.Stroke1;
import mjo.core.FloatLegendChart;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoFunctionSeries;
import mjo.core.data.MjoXYSeries;
import mjo.order.ShapeOrder;

import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Align;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

public class MjoXYPlot extends XYPlot implements XYToolTipGenerator,
		ImageObserver {

	private static final long serialVersionUID = 1L;

	/**
	 * When true, drawAxes adds a minor tick halfway between consecutive major ticks on the top and
	 * right edges, but only on axes whose log flag is off.
	 */
	protected boolean hasMinorTick;
	protected boolean tickMark;

	/**
	 * Legend lines are horizontal, 42 units long.
	 */
	private static final Line2D NICE_LEGEND_LINE = new Line2D.Double(0, 0, 42, 0);

	protected static final DecimalFormat logFormat = new DecimalFormat(
			"#.###E0");
	/**
	 * Linear values keep up to three decimals, for example 3.14159 becomes "3.142" and 2.5 stays
	 * "2.5".
	 */
	protected static final DecimalFormat linearFormat = new DecimalFormat(
			"#.###");

	/**
	 * The log flags change only tooltip formatting and whether minor ticks are drawn; they do not
	 * change the axes.
	 */
	private boolean logX;
	private boolean logY;
	private boolean solidGridline = false;
	/**
	 * Becomes true once the image observer reports ALLBITS, and goes back to false whenever a new
	 * background image is set.
	 */
	private transient boolean bgPrepared = false;
	/**
	 * Needed by imageUpdate to fire a redraw; it stays null until setChart is called.
	 */
	private transient FloatLegendChart chart;

	// series index which should be highlighted.
	// negative number means no highlight. 0 means first series.
	private transient int highlight;

	/**
	 * When set and no image is loaded yet, drawBackgroundImage loads from this URL; an image error
	 * clears it.
	 */
	private URL imageURL;

	public MjoXYPlot(MjoDataset ds, ValueAxis acx, ValueAxis acy) {
		// The renderer is passed as null and installed below, so updateRenderer, which returns
		// early without a renderer, runs only after it is set.
		super(ds, acx, acy, null);

		this.logX = false;
		this.logY = false;

		RendererBank renderer = new RendererBank2();
		renderer.setLegendLine(NICE_LEGEND_LINE);
		renderer.setDrawSeriesLineAsPath(true);
		this.setRenderer(renderer);

		updateRenderer(ds);

		renderer.setToolTipGenerator(this);

		setBackgroundImageAlpha(1.0f);
		imageURL = null;

		// One gray is used for the gridlines, the outline and the tick marks of both axes.
		final Color gray = new Color(100, 100, 100);
		this.setDomainGridlinePaint(gray);
		this.setRangeGridlinePaint(gray);
		this.setOutlinePaint(gray);
		getDomainAxis().setTickMarkPaint(gray);
		getRangeAxis().setTickMarkPaint(gray);

		this.highlight = -1;

	}

	/**
	 * Copies stroke, color, mark shape and visibility flags from each dataset series to the
	 * renderer entry with the same index, so series indices and renderer indices must match.
	 */
	public void updateRenderer(MjoDataset ds) {
		
		if(getRenderer() == null) return;
		
		RendererBank renderer = (RendererBank) this.getRenderer();
		MjoXYSeries series;
		for (int i = 0; i < ds.getSeriesCount(); i++) {
			series = ds.getSeries(i);
			renderer.setSeriesStroke(i,
					Stroke1.makeStroke(series.getLineWidth(), series.getLineType()), false);
			renderer.setSeriesPaint(i, series.getColor(), false);
			renderer.setSeriesShape(i, series.getMarkShape(), false);
			renderer.setSeriesLinesVisible(i, series.hasLine());
			renderer.setSeriesShapesVisible(i, series.hasMark());
			renderer.setSeriesShapesFilled(i, series.isFilled());
		}
	}

	public static float calcOutlineSize(float lineWidth) {
		return lineWidth;
	}

	/**
	 * Mark size grows linearly with line width, for example width 1.0 gives 3.0 and width 2.0
	 * gives 3.7.
	 */
	public static float calcShapeSize(float lineWidth) {
		return 0.7f * lineWidth + 2.3f;
	}

	/**
	 * Sets the stroke, a mark shape sized from the line width and an outline stroke of the same
	 * width; only the last of the three calls passes true as its final argument.
	 */
	public void setLineAndMarkSize(int series, float lineWidth, int lineType,
			int mark) {
		RendererBank renderer = (RendererBank) getRenderer();
		renderer.setSeriesStroke(series, Stroke1.makeStroke(
				lineWidth, lineType), false);
		renderer.setSeriesShape(series, ShapeOrder.createShape(mark,
				calcShapeSize(lineWidth)), false);
		renderer.setSeriesOutlineStroke(series, new BasicStroke(
				calcOutlineSize(lineWidth)), true);
	}

	public void setLineStroke(int series, float lineWidth, int lineType) {
		RendererBank renderer = (RendererBank) getRenderer();
		renderer.setSeriesStroke(series, Stroke1.makeStroke(
				lineWidth, lineType), true);
	}

	public void setLine(int series, boolean nLine) {
		RendererBank renderer = (RendererBank) getRenderer();
		renderer.setSeriesLinesVisible(series, nLine);
	}

	public void setMark(int series, boolean nMark) {
		RendererBank renderer = (RendererBank) getRenderer();
		renderer.setSeriesShapesVisible(series, nMark);
	}

	public void setDensity(int series, int val) {
		RendererBank renderer = (RendererBank) getRenderer();
		renderer.setSeriesDensity(series, val);
	}

	public void setPaint(int i, Paint nPaint) {
		RendererBank renderer = (RendererBank) getRenderer();
		renderer.setSeriesPaint(i, nPaint, true);
	}

	/**
	 * markSize goes through calcShapeSize just like a line width, so a markSize of 1.0 gives a
	 * shape of size 3.0.
	 */
	public void setShape(int i, float markSize, int shapeID) {
		RendererBank renderer = (RendererBank) getRenderer();
		renderer.setSeriesShape(i, ShapeOrder.createShape(shapeID,
				calcShapeSize(markSize)), true);
	}

	public void setFilled(int i, boolean isFilled) {
		RendererBank renderer = (RendererBank) getRenderer();
		renderer.setSeriesShapesFilled(i, isFilled);
	}

	/**
	 * Uses the renderer set for this dataset index, falling back to the primary one; when the
	 * dataset holds MjoFunctionSeries, that renderer must be a RendererBank2. The method always
	 * returns true.
	 */
	public boolean render(Graphics2D g2, Rectangle2D dataArea, int index,
			PlotRenderingInfo info, CrosshairState crosshairState) {

		boolean foundData = true;
		MjoDataset data = (MjoDataset) getDataset(index);

		ValueAxis xAxis = getDomainAxisForDataset(index);
		ValueAxis yAxis = getRangeAxisForDataset(index);
		XYItemRenderer renderer = getRenderer(index);
		if (renderer == null) {
			renderer = getRenderer();
		}

		XYItemRendererState state = renderer.initialise(g2, dataArea, this,
				data, info);

		// Two passes over every series; the pass index goes to drawItem, and function curves are
		// drawn only in the first pass. Series are always drawn in index order.
		int passCount = 2;
		
		for (int j = 0; j < passCount; j++) {
		
			int seriesCount = data.getSeriesCount();
			for (int i = 0; i < seriesCount; i++) {
				
				// 'exclusive or'
				if (!data.getSeries(i).isDisplayed() ^ (i==highlight)) {
					continue;
				}
				
				if (j == 0 && (data.getSeries(i) instanceof MjoFunctionSeries)) {
					// draw function on the plot
					MjoFunctionSeries function = (MjoFunctionSeries) data.getSeries(i);
					((RendererBank2) renderer).drawFunction(g2, state, dataArea, info, this, xAxis, yAxis, function, i, crosshairState);
				}

				// Each item is drawn once per pass, and the pass index j lets the renderer decide
				// what to paint in each pass.
				int itemCount = data.getItemCount(i);
				for (int item = 0; item < itemCount; item++) {
					
					renderer.drawItem(g2, state, dataArea, info, this, xAxis,
							yAxis, data, i, item, crosshairState, j);
				}
			}
		}
		return foundData;
	}

	/**
	 * Keeps only the items of series that are both displayed and legend-enabled; legend item i is
	 * assumed to belong to series i of the primary dataset.
	 */
	public LegendItemCollection getLegendItems() {
		LegendItemCollection all = super.getLegendItems();
		LegendItemCollection some = new LegendItemCollection();
		MjoDataset data = (MjoDataset) getDataset();
		for (int i = 0; i < all.getItemCount(); i++) {
			if (data.getSeries(i).isDisplayed()
					&& data.getSeries(i).isLegendShown()) {
				some.add(all.get(i));
			}
		}

		return some;
	}

	/**
	 * Draws only the primary domain axis at the bottom and the primary range axis at the left,
	 * whatever edges they are configured for. If range tick marks are visible, it then adds
	 * label-free tick marks along the top and right edges. The returned map is keyed by axis.
	 */
	protected Map drawAxes(Graphics2D g2, Rectangle2D plotArea,
			Rectangle2D dataArea, PlotRenderingInfo plotState) {

		RectangleInsets offset = getAxisOffset();

		Map axisStateMap = new HashMap();

		double cursor;

		double left = dataArea.getX();
		double top = dataArea.getY();

		double right = left + dataArea.getWidth();
		double bottom = top + dataArea.getHeight();

		AxisState xAxisState;
		AxisState yAxisState;

		ValueAxis xAxis = getDomainAxis();

		cursor = dataArea.getMaxY()
				- offset.calculateBottomOutset(dataArea.getHeight());

		xAxisState = xAxis.draw(g2, cursor, plotArea, dataArea,
				RectangleEdge.BOTTOM, plotState);

		cursor = xAxisState.getCursor();
		axisStateMap.put(xAxis, xAxisState);

		ValueAxis yAxis = getRangeAxis();

		cursor = dataArea.getMinX()
				- offset.calculateLeftOutset(dataArea.getWidth());
		yAxisState = yAxis.draw(g2, cursor, plotArea, dataArea,
				RectangleEdge.LEFT, plotState);
		cursor = yAxisState.getCursor();
		axisStateMap.put(yAxis, yAxisState);

		boolean hasMinor = hasMinorTick();
		// location of the previous major tick; a minor tick is drawn halfway
		float previousTick = -100000;

		// The range axis tick length, stroke and paint are used for both the top and right edges.
		if (yAxis.isTickMarksVisible()) {
			double l1 = yAxis.getTickMarkOutsideLength();
			double l2 = yAxis.getTickMarkInsideLength();
			g2.setStroke(yAxis.getTickMarkStroke());
			g2.setPaint(yAxis.getTickMarkPaint());

			// tick marks on the top edge
			xAxis = getDomainAxis();
			double y = dataArea.getMinY()
					- offset.calculateTopOutset(dataArea.getHeight());

			Iterator iterator = xAxis.refreshTicks(g2, new AxisState(y), dataArea, 
					RectangleEdge.TOP).iterator();

			double x;
			float innerX;

			while (iterator.hasNext()) {

				ValueTick tick = (ValueTick) iterator.next();
				x = xAxis.valueToJava2D(tick.getValue(), dataArea,
						RectangleEdge.TOP);

				innerX = (float) x;
				// The outside length reaches above the top edge and the inside length reaches down
				// into the data area.
				Line2D.Double mark = new Line2D.Double(innerX, y - l1, innerX, y
						+ l2);

				// The comparison is strict, so ticks that fall exactly on the left or right edge
				// are not drawn.
				if ( innerX > left && innerX < right) {
					g2.draw(mark);
				}

				if (hasMinor && !logX) {
					// Minor ticks reach only half the inside length.
					float minorX = (innerX + previousTick) / 2.0f;
					Line2D.Double minorMark = new Line2D.Double(minorX, y - l1,
							minorX, y + l2 / 2.0);
					if (minorX > left && minorX < right) {
						g2.draw(minorMark);
					}
					previousTick = innerX;
				}

			}

			// tick marks on the right edge
			yAxis = getRangeAxis();
			double x1 = dataArea.getMaxX()
					- offset.calculateRightOutset(dataArea.getWidth());

			iterator = yAxis.refreshTicks(g2, new AxisState(x1), dataArea,
					RectangleEdge.RIGHT).iterator();

			float innerY;
			// The sentinel is reset so the right edge does not pair its first tick with the last
			// top tick.
			previousTick = -100000;

			while (iterator.hasNext()) {

				ValueTick tick = (ValueTick) iterator.next();
				float value = (float) yAxis.valueToJava2D(tick.getValue(),
						dataArea, RectangleEdge.RIGHT);
				innerY = value;

				// On the right edge the outside length extends to the right and the inside length
				// extends left into the data area.
				Line2D.Double mark = new Line2D.Double(x1 + l1, value,
						x1 - l2, value);

				if (innerY > top && innerY < bottom) {
					g2.draw(mark);
					
				}

				if (hasMinor && !logY) {
					float minorY = (innerY + previousTick) / 2.0f;
					Line2D.Double minorMark = new Line2D.Double(x1 + l1, minorY,
							x1 - l2 / 2.0, minorY);
					if (minorY > top && minorY < bottom) {
						g2.draw(minorMark);
					}
					previousTick = innerY;
				}

			}
		}

		return axisStateMap;
	}

	public AxisSpace calculateDomainAxisSpace(Graphics2D g2, Rectangle2D plotArea) {
		return super.calculateDomainAxisSpace(g2, plotArea, null);
	}

	public AxisSpace calculateRangeAxisSpace(Graphics2D g2, Rectangle2D plotArea) {
		return super.calculateRangeAxisSpace(g2, plotArea, null);
	}

	public void toggleLogX() {
		logX = !logX;
	}

	public void toggleLogY() {
		logY = !logY;
	}

	public void setLogX(boolean isLog) {
		logX = isLog;
	}

	public void setLogY(boolean isLog) {
		logY = isLog;
	}

	public String formatX(double val) {
		if (logX) {
			return logFormat.format(val);
		}
		return linearFormat.format(val);
	}

	public String formatY(double val) {
		if (logY) {
			return logFormat.format(val);
		}
		return linearFormat.format(val);
	}

	/**
	 * Series keys must be Strings. Key "A", item 3, x 2.5 and y 3.14159 give "A 3th data: (2.5,
	 * 3.142)" when both log flags are off.
	 */
	public String generateToolTip(XYDataset data, int series, int item) {
		StringBuilder builder = new StringBuilder();
		builder.append(((String) data.getSeriesKey(series))).append(" ");
		builder.append(item).append("th data");
		builder.append(": (");
		builder.append(formatX(data.getXValue(series, item)));
		builder.append(", ");
		builder.append(formatY(data.getYValue(series, item)));
		builder.append(")");
		return builder.toString();
	}

	/**
	 * The first call with a URL and no image only starts the Toolkit load and paints nothing.
	 * Later calls paint the image aligned in the area with the background alpha, one pixel larger
	 * in each direction.
	 */
	public void drawBackgroundImage(Graphics2D g2, Rectangle2D area) {
		Image image = getBackgroundImage();

		if (imageURL != null && image == null) {
			loadImage();
			return;
		}

		if (image != null) {
			Composite originalComposite = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					getBackgroundImageAlpha()));

			Rectangle2D rectangle = new Rectangle2D.Double(0, 0, image
					.getWidth(null), image.getHeight(null));
			Align.align(rectangle, area, getBackgroundImageAlignment());

			// Until the image is complete, this plot is passed as the observer so imageUpdate
			// hears about progress; after that no observer is needed.
			if (bgPrepared) {
				g2.drawImage(image, (int) rectangle.getX(),
						(int) rectangle.getY(), (int) rectangle.getWidth() + 1,
						(int) rectangle.getHeight() + 1, null);
			} else {
				g2.drawImage(image, (int) rectangle.getX(),
						(int) rectangle.getY(), (int) rectangle.getWidth() + 1,
						(int) rectangle.getHeight() + 1, this);
			}

			g2.setComposite(originalComposite);
		}

	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w,
			int h) {
		// The flags must equal ALLBITS exactly, and the chart must already be set or
		// fireChartChanged fails.
		if (infoflags == ALLBITS) {
			bgPrepared = true;
			chart.fireChartChanged();
		}

		// Clearing the URL and the image stops drawBackgroundImage from starting the load again.
		if ((infoflags & ImageObserver.ERROR) == ImageObserver.ERROR) {
			System.out.println("cannno find image file");
			imageURL = null;
			setBackgroundImage(null);
		}

		return true;
	}

	public void setChart(FloatLegendChart chart) {
		this.chart = chart;
	}

	/**
	 * Any new image, or null, must be observed to completion again before it counts as prepared.
	 */
	public void setBackgroundImage(Image image) {
		super.setBackgroundImage(image);
		bgPrepared = false;
	}

	public void setImageURL(URL url) {
		imageURL = url;
	}

	protected void loadImage() {
		Toolkit kit = Toolkit.getDefaultToolkit();
		setBackgroundImage(kit.getImage(imageURL));
	}

	public boolean useSolidGridline() {
		return solidGridline;
	}

	/**
	 * Solid gridlines are 0.5 wide; false restores the default gridline stroke.
	 */
	public void setSolidGridline(boolean nSolid) {
		this.solidGridline = nSolid;
		Stroke stroke;

		if (solidGridline) {
			stroke = new BasicStroke(0.5f);
		} else {
			stroke = DEFAULT_GRIDLINE_STROKE;
		}

		setDomainGridlineStroke(stroke);
		setRangeGridlineStroke(stroke);
	}

	public void setDefaultGridline() {
		Stroke stroke = DEFAULT_GRIDLINE_STROKE;
		setDomainGridlineStroke(stroke);
		setRangeGridlineStroke(stroke);
	}

	public void setSolidGridline() {
		BasicStroke stroke = new BasicStroke(0.5f);
		setDomainGridlineStroke(stroke);
		setRangeGridlineStroke(stroke);
	}

	public void setDottedGridline() {
		// Each dash is 0.5 long followed by a 3.5 gap, which draws as dots.
		float[] dotted = new float[] { 0.5f, 3.5f };
		BasicStroke stroke = new BasicStroke(0.5f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL, 10.0f, dotted, 0.0f);
		setDomainGridlineStroke(stroke);
		setRangeGridlineStroke(stroke);
	}

	public void setMinorTick(boolean nMinor) {
		this.hasMinorTick = nMinor;
	}

	public boolean hasMinorTick() {
		return hasMinorTick;
	}

	/**
	 * set highlight series index. Negative value means no highlight.
	 * 
	 * @param i
	 */
	public void setHighlight(int i) {
		this.highlight = i;
	}

	public void resetHighlight() {
		this.highlight = -1;
	}

	public int getHighlight() {
		return this.highlight;
	}
	

}
