/*
 * A NumberAxis whose tick marks are drawn only when strictly inside the data area, with optional
 * minor marks halfway between consecutive major marks when the owning MjoXYPlot asks for them, and
 * whose label is drawn through EquationDrawer. calculateVisibleTickCount rounds before counting
 * ticks; drawTickMarksAndLabels paints labels and marks and then moves the AxisState cursor past
 * the widest or tallest label; drawLabel then moves it past the axis label. The axis must belong
 * to an MjoXYPlot, because the tick drawing casts getPlot() to it.
 */
package mjo.core.plot;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import mjo.components.equation.EquationDrawer;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.data.Range;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

public class TickClippedNumberAxis extends NumberAxis implements Serializable {

	private static final long serialVersionUID = 2691192394625458839L;

	public TickClippedNumberAxis() {
		super();
	}

	public TickClippedNumberAxis(final String label) {
		super(label);
	}


	@Override
	protected int calculateVisibleTickCount() {
		// Counts the multiples of the tick unit within the range. Each ratio is rounded to five
		// decimals before floor and ceil so that floating error does not lose a tick. Example:
		// range 0 to 0.3 with unit 0.1: 0.3 / 0.1 is 2.9999999999999996, which floor would turn
		// into 2; rounding first gives 3, so the count is 3 - 0 + 1 = 4.
		final double unit = getTickUnit().getSize();
		final Range range = getRange();
		final double upper = range.getUpperBound();
		final double lower = range.getLowerBound();
		final double upperTick = Math.round(upper / unit * 100000) / 100000.0;
		final double lowerTick = Math.round(lower / unit * 100000) / 100000.0;
		return (int) (Math.floor(upperTick) - Math.ceil(lowerTick) + 1);
	}


	@Override
	protected AxisState drawTickMarksAndLabels(final Graphics2D g2,
			final double cursor,
			final Rectangle2D plotArea,
			final Rectangle2D dataArea,
			final RectangleEdge edge) {
		final AxisState state = new AxisState(cursor);
		if (isAxisLineVisible()) {
			drawAxisLine(g2, cursor, dataArea, edge);
		}
		final double insideLength = getTickMarkInsideLength();
		final double outsideLength = getTickMarkOutsideLength();

		final double dataMinX = dataArea.getX();
		final double dataMinY = dataArea.getY();
		final double dataMaxX = dataMinX + dataArea.getWidth();
		final double dataMaxY = dataMinY + dataArea.getHeight();

		// refreshTicks builds the major tick list, which is stored in the state and also used
		// below to measure label sizes.
		final List ticks = refreshTicks(g2, state, dataArea, edge);

		// if the plot has minor ticks, they are drawn halfway between major ticks
		MjoXYPlot mjoPlot = (MjoXYPlot) this.getPlot();
		// The flag is read once per draw and applies to every gap between major ticks.
		boolean hasMinor = mjoPlot.hasMinorTick();

		state.setTicks(ticks);
		g2.setFont(getTickLabelFont());
		Iterator iterator = ticks.iterator();

		// The sentinel puts the first tick's midpoint far off the data area, so it fails the
		// bounds test and no minor mark appears before the first major tick. Example: a first tick
		// at 300 gives (300 - 100000) / 2 = -49850.
		float previousTickPosition = -100000f;
		while (iterator.hasNext()) {
			final ValueTick tick = (ValueTick) iterator.next();
			// Labels are drawn for every tick, even where the tick mark itself is clipped below.
			if (isTickLabelsVisible()) {
				g2.setPaint(getTickLabelPaint());
				final float[] anchorPoint = calculateAnchorPoint(tick, cursor, dataArea, edge);
				TextUtilities.drawRotatedString(tick.getText(), g2, anchorPoint[0], anchorPoint[1], tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
			}

			if (isTickMarksVisible()) {
				// The Java2D position along the axis, vertical for LEFT and RIGHT.
				final float tickPosition = (float) valueToJava2D(tick.getValue(), dataArea, edge);
				Line2D.Double mark = null;

				Line2D.Double minorMark = null;
				// Midpoint between this tick and the previous one in list order. Example: ticks at
				// 100 and 140 give a minor mark at 120.
				final float minorTickPosition = (tickPosition + previousTickPosition) / 2;

				g2.setStroke(getTickMarkStroke());
				g2.setPaint(getTickMarkPaint());
				// On each edge a mark runs from outsideLength on one side of the cursor to
				// insideLength on the other; a minor mark keeps the outside length but has half
				// the inside length. The strict comparisons mean a tick exactly on the data area's
				// border gets no mark.
				if (edge == RectangleEdge.LEFT) {
					mark = (tickPosition > dataMinY && tickPosition < dataMaxY) ?
							new Line2D.Double(cursor - outsideLength, tickPosition,
									cursor + insideLength, tickPosition ) : null;
					if (hasMinor) {
						minorMark = (minorTickPosition > dataMinY && minorTickPosition < dataMaxY) ?
						new Line2D.Double(cursor - outsideLength ,minorTickPosition,
								cursor + insideLength * 0.5, minorTickPosition) : null;

					}
				} else if (edge == RectangleEdge.RIGHT) {
					// The RIGHT edge mirrors LEFT: the outside and inside lengths are applied in
					// the opposite direction.
					mark = (tickPosition > dataMinY && tickPosition < dataMaxY) ?
							new Line2D.Double(cursor + outsideLength,
									tickPosition,  cursor - insideLength,  tickPosition) : null;
					if (hasMinor){
						minorMark = (minorTickPosition > dataMinY && minorTickPosition < dataMaxY) ?
						new Line2D.Double(cursor + outsideLength, minorTickPosition,
								cursor - insideLength * 0.5, minorTickPosition) : null;

					}
				} else if (edge == RectangleEdge.TOP) {
					// TOP and BOTTOM ticks run along x, so they are clipped against the data
					// area's horizontal extent instead.
					mark = (tickPosition > dataMinX && tickPosition < dataMaxX) ?
							new Line2D.Double(tickPosition,
									cursor - outsideLength, tickPosition, cursor + insideLength) : null;
					if (hasMinor){
						minorMark = (minorTickPosition > dataMinX && minorTickPosition < dataMaxX) ?
						new Line2D.Double(minorTickPosition, cursor - outsideLength,
								minorTickPosition, cursor + insideLength * 0.5) : null;

					}
				} else if (edge == RectangleEdge.BOTTOM) {
					mark = (tickPosition > dataMinX && tickPosition < dataMaxX) ?
							new Line2D.Double(tickPosition, cursor + outsideLength,
								tickPosition, cursor - insideLength) : null;
					if(hasMinor) {
						minorMark = (minorTickPosition > dataMinX && minorTickPosition < dataMaxX) ?
						new Line2D.Double(minorTickPosition, cursor + outsideLength,
								minorTickPosition, cursor - insideLength * 0.5) : null;
					}
				}
				// A null mark means the position was outside the data area, so nothing is drawn
				// for it.
				if (mark != null) g2.draw(mark);
				if (minorMark != null) g2.draw(minorMark);
				// Updated only when marks are visible, which is the only place it is used.
				previousTickPosition = tickPosition;
			}
		}

		// need to work out the space used by the tick labels...
		// so we can update the cursor...
		double used = 0.0;
		// Only label size moves the cursor, not tick mark length: the widest label for vertical
		// edges and the tallest for horizontal ones. With labels hidden the cursor stays at the
		// axis line.
		if (isTickLabelsVisible()) {
			if (edge == RectangleEdge.LEFT) {
				used += findMaximumTickLabelWidth(ticks, g2, plotArea, isVerticalTickLabels());
				state.cursorLeft(used);
			} else if (edge == RectangleEdge.RIGHT) {
				used = findMaximumTickLabelWidth(ticks, g2, plotArea, isVerticalTickLabels());
				state.cursorRight(used);
			} else if (edge == RectangleEdge.TOP) {
				used = findMaximumTickLabelHeight(ticks, g2, plotArea, isVerticalTickLabels());
				state.cursorUp(used);
			} else if (edge == RectangleEdge.BOTTOM) {
				used = findMaximumTickLabelHeight(ticks, g2, plotArea, isVerticalTickLabels());
				state.cursorDown(used);
			}
		}

		return state;
	}

	/**
	 * Rejects a null state and leaves it unchanged for a null or empty label. Otherwise the label
	 * is centred on the data area along the axis and the cursor moves by the top inset, label size
	 * and bottom inset, or for side edges by the left inset, label size and right inset.
	 */
	protected AxisState drawLabel(final String label, final Graphics2D g2, final Rectangle2D plotArea, final Rectangle2D dataArea, final RectangleEdge edge, final AxisState state) {
		if (state == null) {
			throw new IllegalArgumentException("Null 'state' argument.");
		}

		if ((label == null) || (label.equals(""))) {
			return state;
		}

		final Font font = getLabelFont();
		final RectangleInsets insets = getLabelInsets();
		g2.setFont(font);
		g2.setPaint(getLabelPaint());
		// Bounds are measured with the label font just set, before any rotation.
		final Rectangle2D bounds = TextUtilities.getTextBounds(label, g2, g2.getFontMetrics());
		Rectangle2D adjbounds = null;
		if (edge == RectangleEdge.TOP) {
		    EquationDrawer.drawRotatedString(label, g2, (float) dataArea.getCenterX(), (float) (state.getCursor() - insets.getBottom() - bounds.getHeight() / 2), TextAnchor.CENTER, 0.0);
		    state.cursorUp(insets.getTop() + bounds.getHeight() + insets.getBottom());
		} else if (edge == RectangleEdge.BOTTOM) {
		    EquationDrawer.drawRotatedString(label, g2, (float) dataArea.getCenterX(), (float) (state.getCursor() + insets.getTop() + bounds.getHeight() / 2), TextAnchor.CENTER, 0.0);
		    state.cursorDown(insets.getTop() + bounds.getHeight() + insets.getBottom());
		} else if (edge == RectangleEdge.LEFT) {
		    // A quarter-turn rotation about the centre swaps width and height, so
		    // adjbounds.getWidth() is the text height. Example: an 80 by 12 label gives a rotated
		    // width of 12, which sets both the label offset and the cursor move.
		    final AffineTransform t = AffineTransform.getRotateInstance(Math.PI/-2, bounds.getCenterX(), bounds.getCenterY());
		    Shape rotatedBounds = t.createTransformedShape(bounds);
		    adjbounds = rotatedBounds.getBounds2D();
		    EquationDrawer.drawRotatedString(label, g2, (float) (state.getCursor() - insets.getRight() - adjbounds.getWidth() / 2), (float) dataArea.getCenterY(), TextAnchor.CENTER, -Math.PI/2);
		    state.cursorLeft(insets.getLeft() + adjbounds.getWidth() + insets.getRight());
		} else if (edge == RectangleEdge.RIGHT)
	    {
		    // The RIGHT edge rotates the other way and pushes the cursor right instead of left.
		    final AffineTransform t = AffineTransform.getRotateInstance(Math.PI/2, bounds.getCenterX(), bounds.getCenterY());
		    Shape rotatedBounds = t.createTransformedShape(bounds);
		    adjbounds = rotatedBounds.getBounds2D();
		    EquationDrawer.drawRotatedString(label, g2, (float) (state.getCursor() + insets.getLeft() + adjbounds.getWidth() / 2), (float) (dataArea.getY() + dataArea.getHeight() / 2), TextAnchor.CENTER, Math.PI/2);
		    state.cursorRight(insets.getLeft() + adjbounds.getWidth() + insets.getRight());
	    }

		return state;
	}


}
