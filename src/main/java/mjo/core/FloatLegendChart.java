/*
 * Builds and renders a JFreeChart whose legend floats over a corner of the plot instead of taking
 * space beside it. createMjoChart assembles the default chart: two TickClippedNumberAxis axes, an
 * MjoXYPlot and this class with the legend at the top right. draw replaces JFreeChart's drawing:
 * it paints the background, border, title and non-legend subtitles, then the plot, and last the
 * legend, whose margins are derived from the axis space so it sits inside the plot frame. When
 * useImage is set, the background is a gradient image made lazily from the background paint and
 * cached as the background image; setBackgroundPaint clears that cache so the next draw rebuilds
 * it.
 */
package mjo.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import mjo.components.GradientPaintChooser;
import mjo.core.data.MjoDataset;
import mjo.core.plot.EquationLegend;
import mjo.core.plot.EquationTitle;
import mjo.core.plot.MjoXYPlot;
import mjo.core.plot.TickClippedNumberAxis;
import mjo.undo.AxisLabelChangeEdit;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.ui.Align;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.VerticalAlignment;

/**
 * A {@link JFreeChart} that has a floating {@link LegendTitle}.
 * 
 * <p>{@link FloatLegendChart} has a {@link LegendTitle} that floats over
 * the plot area. The position of it can be set by
 * {@link FloatLegendChart#setFloatLegendPosition(int)}.
 */
public class FloatLegendChart extends JFreeChart {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Corner codes accepted by setFloatLegendPosition and returned by getFloatLegendPosition.
	 */
	public static final int 
			TOP_LEFT = 0, TOP_RIGHT = 1, BOTTOM_LEFT = 2, BOTTOM_RIGHT = 3;

	/**
	 * Alpha out of 255 for the legend's white background, so plot lines show faintly through it.
	 */
	public static final int DEFAULT_ALPHA = 160;	// float-back alpha
	
	public static final double ERROR_BAR_CAP_HALF = 5;
	
	public static final int NUMBER_OF_FUNCTION_SAMPLE = 200;
	
	/**
	 * Used both for the outer chart padding and for the gap between the legend and the plot edges.
	 */
	public static final double DEFAULT_MARGIN = 10;
	
	/**
	 * RectangleInsets takes top, left, bottom, right, so this pads 10 at the top and right and 0
	 * at the left and bottom.
	 */
	public static final RectangleInsets DEFAULT_OUTER_PADDING = new RectangleInsets(DEFAULT_MARGIN, 
			0, 0, DEFAULT_MARGIN);
	
	/**
	 * The last corner code set; only valid codes reach it, because an invalid code throws first.
	 */
	private int legendPos;
	private boolean useImage = false, legendBorder = false;
	
	public static JFreeChart createMjoChart(MjoDataset dataset) {
		Font chartFont = new Font("Helvetica", Font.PLAIN, 12);
		Font axisFont = AxisLabelChangeEdit.getScaledFont(chartFont);

		NumberAxis xAxis = new TickClippedNumberAxis("X");
		// Zero is not forced into the auto range, so the axis fits the data alone.
		xAxis.setAutoRangeIncludesZero(false);
		xAxis.setAxisLineVisible(false);
		xAxis.setTickMarkInsideLength(5);
		// Ticks point into the plot by 5 units and barely outside it.
		xAxis.setTickMarkOutsideLength(-0.5f);
		xAxis.setLabelFont(chartFont);
		xAxis.setTickLabelFont(axisFont);
		
		NumberAxis yAxis = new TickClippedNumberAxis("Y");
		yAxis.setAutoRangeIncludesZero(false);
		yAxis.setAxisLineVisible(false);
		yAxis.setTickMarkInsideLength(5);
		yAxis.setTickMarkOutsideLength(-0.5f);
		yAxis.setLabelFont(chartFont);
		yAxis.setTickLabelFont(axisFont);
		
		XYPlot plot = new MjoXYPlot(dataset, xAxis, yAxis);
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setOutlineStroke(new BasicStroke(1.5f));
		plot.setInsets(new RectangleInsets(4, 4, 4, 4));
		
		JFreeChart chart = new FloatLegendChart("", chartFont, plot, FloatLegendChart.TOP_RIGHT);
		chart.getLegend().setItemFont(chartFont);
		chart.setBackgroundPaint(Color.white);
		
		return chart;
	}
	
	public FloatLegendChart(String title, Font titleFont, Plot plot, int legendPos) {
		// The title is passed as null and no legend is created here; an EquationLegend and an
		// EquationTitle are added below.
		super(null, titleFont, plot, false);

		LegendTitle legend = new EquationLegend(plot);
		legend.setMargin(new RectangleInsets(10,10,10,10));
		legend.setPadding(new RectangleInsets(6,4,6,4));
		legend.setBackgroundPaint(new Color(255, 255, 255, DEFAULT_ALPHA));
		
		// The legend has to be added before setFloatLegendPosition, which reads it through
		// getLegend.
		addLegend(legend);
		setFloatLegendPosition(legendPos);
		setTitle(new EquationTitle(title, titleFont));
		
		setPadding(DEFAULT_OUTER_PADDING);
	}
	
	/**
	 * Use 'border' for legend.
	 * @param border whether the legend has a border
	 */
	public void setLegendBorder(boolean border) {
		this.legendBorder = border;
		
		// A 1-pixel border on all four sides, or none.
		if (border)
			getLegend().setBorder(1,1,1,1);
		else
			getLegend().setBorder(0,0,0,0);
		
		fireChartChanged();
	}
	
	public boolean hasLegendBorder() {
		return legendBorder;
	}
	
	/**
	 * Set position of the float legend.
	 * <p><pre>Recognized constants: TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, 
	 * BOTTOM_RIGHT</pre>
	 * @param where
	 */
	public void setFloatLegendPosition(int where) {
		LegendTitle legend = getLegend();
		// Each corner is a horizontal edge plus a vertical alignment; draw later reads both to
		// choose which margins must clear an axis.
		switch (where) {
		case TOP_LEFT:
			legend.setPosition(RectangleEdge.LEFT);
			legend.setVerticalAlignment(VerticalAlignment.TOP);
			break;
		case TOP_RIGHT:
			legend.setPosition(RectangleEdge.RIGHT);
			legend.setVerticalAlignment(VerticalAlignment.TOP);
			break;
		case BOTTOM_LEFT:
			legend.setPosition(RectangleEdge.LEFT);
			legend.setVerticalAlignment(VerticalAlignment.BOTTOM);
			break;
		case BOTTOM_RIGHT:
			legend.setPosition(RectangleEdge.RIGHT);
			legend.setVerticalAlignment(VerticalAlignment.BOTTOM);
			break;
		default:
			throw new IllegalArgumentException();
		}
		legendPos = where;
		
		fireChartChanged();
	}
	
	public int getFloatLegendPosition() {
		return legendPos;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor, ChartRenderingInfo info) {
		// JFreeChart progress type 1 marks drawing started, and type 2 at the end marks it
		// finished at 100 percent.
		notifyListeners(new ChartProgressEvent(this, this, 1, 0));
		
		if (info != null) {
			info.clear();
			info.setChartArea(area);
		}
		
		Shape savedClip = g2.getClip();
		g2.clip(area);
		g2.addRenderingHints(getRenderingHints());
		
		if (useImage) {	// draw a background image instead of the background paint
			Image bgImg = getBackgroundImage();
			// The gradient image is made at the current area size and reused on later draws until
			// setBackgroundPaint clears it.
			if (bgImg == null) {	// make image
				makeBackgroundGradientPaint(new Dimension((int)area.getWidth(), (int)area.getHeight()));
				bgImg = getBackgroundImage();
			}
			if (bgImg != null) {
				Rectangle2D dst = new Rectangle2D.Double(0, 0, 
						bgImg.getWidth(null), 
						bgImg.getHeight(null));
				Align.align(dst, area, getBackgroundImageAlignment());
				g2.drawImage(bgImg, 
						(int) dst.getX(), 
						(int) dst.getY(),
						(int) dst.getWidth(), 
						(int) dst.getHeight(),
						null);
			}
		} else {	// draw the part that was originally drawn in the super draw method
			Paint p = getBackgroundPaint();
			if (p != null) {
				g2.setPaint(p);
				g2.fill(area);
			}
		}
		
		if (isBorderVisible()) {
			Paint paint = getBorderPaint();
			Stroke stroke = getBorderStroke();
			if (paint != null && stroke != null) {
				// Width and height are reduced by 1 so the right and bottom border lines fall
				// inside the area.
				Rectangle2D.Double r = new Rectangle2D.Double(area.getX(), area.getY(), 
						area.getWidth() - 1.0, area.getHeight() - 1.0);
				g2.setPaint(paint);
				g2.setStroke(stroke);
				g2.draw(r);
			}
		}
		
		Rectangle2D nonTitleArea = new Rectangle2D.Double();
		nonTitleArea.setRect(area);
		// For a 600 by 400 area at 0,0 with the default padding, this leaves a 590 by 390 area
		// starting at y = 10.
		getPadding().trim(nonTitleArea);
		
		EntityCollection entities = null;
		if (info != null) entities = info.getEntityCollection();
		
		TextTitle title = getTitle();
		// A title with empty text is skipped; the constructor passes "" through createMjoChart, so
		// by default no title space is taken.
		if (title != null && !title.getText().equals("")) {
			// drawTitle shrinks nonTitleArea by the space the title takes, so the plot gets what
			// remains.
			EntityCollection tec = drawTitle(title, g2, nonTitleArea, (entities != null));
			if (tec != null) entities.addAll(tec);
		}
		
		LegendTitle legend = null;

		// the legend is drawn last, over the plot
		List tlist = getSubtitles();

		Iterator iterator = tlist.iterator();
		
		while (iterator.hasNext()) {
			Title t = (Title) iterator.next();
			// The legend is held back rather than drawn here, so it takes no space from the plot;
			// if several LegendTitles exist, only the last is kept.
			if (t instanceof LegendTitle) {
				legend = (LegendTitle) t;
			} else {
				EntityCollection subtitleEC = drawTitle(t, g2, nonTitleArea, 
						(entities != null));
				if (subtitleEC != null) {
					entities.addAll(subtitleEC);
				}
			}
		}
		
		PlotRenderingInfo pInfo = null;
		MjoXYPlot plot = (MjoXYPlot) getPlot();

		
		if (info != null) pInfo = info.getPlotInfo();

		// The plot fills all of the area left after titles and subtitles.
		plot.draw(g2, nonTitleArea, anchor, null, pInfo);

		double top    = DEFAULT_MARGIN;
		double left   = DEFAULT_MARGIN;
		double bottom = DEFAULT_MARGIN;
		double right  = DEFAULT_MARGIN;
		
		// This needs a LegendTitle among the subtitles, which the constructor adds.
		if (legend.getPosition().equals(RectangleEdge.LEFT)) {
			// For a left legend, the left margin clears the range-axis labels: an axis space of 45
			// gives 45 + 10 = 55.
			left = plot.calculateRangeAxisSpace(g2, nonTitleArea).getLeft() + DEFAULT_MARGIN;
		}

		if (legend.getVerticalAlignment().equals(VerticalAlignment.BOTTOM)) {
			// For a bottom legend, the bottom margin clears the domain-axis labels in the same
			// way.
			bottom = plot.calculateDomainAxisSpace(g2, nonTitleArea).getBottom() + DEFAULT_MARGIN;
		}

		legend.setMargin(new RectangleInsets(top, left, bottom, right));
		
		// The legend is laid out in the same area the plot used, so the margins place it inside
		// the plot's corner.
		EntityCollection fc = drawTitle(legend, g2, nonTitleArea, (entities != null));
		if (fc != null) entities.addAll(fc);

		g2.setClip(savedClip);

		notifyListeners(new ChartProgressEvent(this, this, 2, 100));
	
	}
	
	protected EntityCollection drawFloatLegend(LegendTitle title, Graphics2D g2, 
			Rectangle2D area, boolean preserveEntities) {

		// drawTitle shrinks the area it is given; restoring the copy leaves the caller's rectangle
		// unchanged.
		Rectangle2D r = (Rectangle2D) area.clone();
		EntityCollection ec = super.drawTitle(title, g2, area, preserveEntities);
		area.setRect(r);
		
		return ec;
	}

	@Override
	public void setBackgroundPaint(Paint paint) {
		super.setBackgroundPaint(paint);
		// Clearing the cached image makes the next draw build a new gradient image from the new
		// paint.
		if (useImage) setBackgroundImage(null);
	}
	
	private void makeBackgroundGradientPaint(Dimension size) {
		Image bgimg = GradientPaintChooser.makePaintImage(getBackgroundPaint(), size);
		setBackgroundImage(bgimg);
	}
	
	public void setUseImage(boolean useImage) {
		// Only the flag changes: no chart change event fires and any cached image is kept.
		this.useImage = useImage;
	}
	
	public boolean getUseImage() {
		return useImage;
	}
	
	@Override
	public void setTitle(String text) {
		if (text != null) {
			if (getTitle() == null) {
				// New titles are made as EquationTitle with JFreeChart's default title font; an
				// existing title only has its text replaced.
				setTitle(new EquationTitle(text, DEFAULT_TITLE_FONT));
			} else {
				getTitle().setText(text);
			}
		} else {
			// A null text removes the title entirely.
			setTitle((TextTitle) null);
		}
	}
}
