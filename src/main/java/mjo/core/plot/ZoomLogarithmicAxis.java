/*
 * Extends JFreeChart's logarithmic axis so that zooming and resizing work on base-10 exponents,
 * and so that tick labels are drawn as "10" with a raised exponent. zoomRange and both resizeRange
 * overloads turn the current range into exponents, scale it there and apply the result with
 * setRange. At draw time, refreshTicksHorizontal or refreshTicksVertical builds one tick for each
 * multiple 1..10 of every decade. drawTickMarksAndLabels then draws the marks and calls
 * drawPower10 for exact powers of ten only. The fields tl10 and powFont are shared between those
 * two methods: drawTickMarksAndLabels sets them before its loop and clears them afterwards, so
 * drawPower10 only works while that call is running.
 */
package mjo.core.plot;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mjo.components.equation.EquationDrawer;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.ValueTick;
import org.jfree.data.Range;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

public class ZoomLogarithmicAxis extends LogarithmicAxis {


	
	/**
	 * Point-size drop for the exponent font: a 10pt tick label font gives 8pt exponents.
	 * findMaximumTickLabelHeight uses the same value for its height estimate.
	 */
	protected static final float SUP_DESCENT = 2;
	
	
	
	/**
	 * Layout of "10" in the tick label font. It is built at the start of drawTickMarksAndLabels
	 * and nulled at its end, so it is only non-null while ticks are drawn.
	 */
	private transient TextLayout tl10 = null;
	
	/**
	 * Smaller font for exponents, with the same lifetime as tl10.
	 */
	private	transient Font powFont = null;
	
	
	
	
	
	public ZoomLogarithmicAxis(String label) {
		super(label);
		setLog10TickLabelsFlag(true);
	}
	
	public ZoomLogarithmicAxis() {
		this("dummy name");
	}
	
	
	
	
	/**
	 * Base-10 log via the natural log divided by LOG10_VALUE; as with Math.log, zero gives
	 * negative infinity and a negative value gives NaN.
	 */
	protected static final double log10(double value) {
		return Math.log(value) / LogarithmicAxis.LOG10_VALUE;
	}
	
	
	
	
	/**
	 * Zooms to a fraction of the range measured in exponents, not values. logRangeLength equals
	 * log10(upper/lower), since length/lower + 1 is upper/lower. Example: [1, 1000] gives
	 * logLowerBound 0 and logRangeLength 3, so percents 0.25 and 0.5 give [10^0.75, 10^1.5], about
	 * [5.62, 31.6]. The lower bound must be positive.
	 */
	public void zoomRange(double lowerPercent, double upperPercent) {
		Range range = this.getRange();
		double lowerBound = range.getLowerBound();
		double rangeLength = range.getLength();
		
		double logLowerBound = Math.log(lowerBound)/LOG10_VALUE;
		double logRangeLength = Math.log((rangeLength/lowerBound) +1)/LOG10_VALUE;
		
		Range logResult = null;
		
		// On an inverted axis the percents count from the upper end, so each is mirrored as 1 -
		// percent and the two swap roles: 0.25..0.5 on [1, 1000] gives [10^1.5, 10^2.25].
		if(this.isInverted())
			logResult = new Range(Math.pow(10, logLowerBound+logRangeLength*(1.0-upperPercent)),Math.pow(10, logLowerBound+logRangeLength*(1.0-lowerPercent)));
		else
			logResult = new Range(Math.pow(10, logLowerBound+logRangeLength*lowerPercent),Math.pow(10,logLowerBound+logRangeLength*upperPercent));

		
		
		this.setRange(logResult);
	
	}
	
	public void resizeRange(double factor) {
		Range range = this.getRange(); 
	
		// sqrt(upper/lower)*lower is the geometric mean sqrt(lower*upper), the visual middle of a
		// log axis: [1, 100] gives 10.
		double meanValue = Math.sqrt(range.getUpperBound()/range.getLowerBound())*range.getLowerBound();
		
		
		this.resizeRange(factor,meanValue);
	}
	
	
	/**
	 * Positive factors scale the width in decades around anchorValue. shift is 10 raised to half
	 * the current decade span times factor. Example: [1, 100] spans 2 decades, so factor 2 gives
	 * shift 10^2 = 100, and anchor 10 yields [0.1, 1000]. The result is symmetric in log space
	 * about the anchor, even if the anchor was off-centre before.
	 */
	@Override
	public void resizeRange(double factor, double anchorValue) {
	
		
		if (factor > 0.0) {
			Range axisRange = this.getRange();
	
			double shift = Math.pow(10, (Math.log(axisRange.getUpperBound())-Math.log(axisRange.getLowerBound()))/LOG10_VALUE/2.0*factor);
			setRange(new Range(anchorValue/shift, anchorValue*shift));
			
		}
		else {
			// Zero or negative factors take the inherited resizeRange path.
			super.resizeRange(factor,anchorValue);
		}
	}
	
	
	
	
	
	
	 /**
	  * Replaces the inherited drawing: the text stored in each tick is not drawn, and exact powers
	  * of ten are drawn by drawPower10 instead. The cursor moves by the overridden width and
	  * height estimates, and the returned state holds the ticks.
	  */
	 protected AxisState drawTickMarksAndLabels(Graphics2D g2, 
                                               double cursor, 
                                               Rectangle2D plotArea, 
                                               Rectangle2D dataArea, 
                                               RectangleEdge edge) {
 
 	AxisState info = new AxisState(cursor);
     if (isAxisLineVisible()) {
         drawAxisLine(g2, cursor, dataArea, edge);
     }
     
     double tickMarkOutside = getTickMarkOutsideLength();
     double tickMarkInside = getTickMarkInsideLength();
     double dataX = dataArea.getX();
     double dataY = dataArea.getY();
     double dataMaxX = dataX + dataArea.getWidth();
     double dataMaxY = dataY + dataArea.getHeight();
     
     List ticks = refreshTicks(g2, info, dataArea, edge);
 	info.setTicks(ticks);
 	
 	g2.setFont(getTickLabelFont());
     Iterator iterator = ticks.iterator();
 	// Start value that no exponent of a finite double reaches (they stay below 309), so the first
 	// power of ten is always drawn.
 	int lastExponent = 1000;
 	
 	
 	// g2's font is now the tick label font, so tl10 and powFont are measured in it.
 	Font origFont = g2.getFont();
 	
 	// Must be set before the loop: drawPower10 calls methods on tl10 and uses powFont, and a null
 	// tl10 there throws NullPointerException.
 	tl10 = new TextLayout("10",origFont,g2.getFontRenderContext());
 	
 	powFont= origFont.deriveFont(origFont.getSize2D()-SUP_DESCENT);
 	
     while (iterator.hasNext()) {
 		
         ValueTick tick = (ValueTick) iterator.next();
         
         if (isTickLabelsVisible()) {
             
             g2.setPaint(getTickLabelPaint());
             
             
 	        
 	        float[] anchorPoint = calculateAnchorPoint(tick, cursor, dataArea, edge);
 	        // The label text stored in the tick is not drawn. Only the exponent is taken from the
 	        // value. A decade's tenth minor tick has the same value as the next decade's first
 	        // tick, and the check on lastExponent keeps that power from being drawn twice.
 	        double logValue = Math.log(tick.getValue())/LOG10_VALUE;
 	        // Rounding and then comparing within 1e-5 accepts exact decades despite floating-point
 	        // error in the log: 1000 gives logValue near 3 and is drawn, while 2000 gives about
 	        // 3.301 and is skipped.
 	        int exponent = (int)Math.round(logValue);
 	        
 	        // only exact powers of ten get a label, each one once
 	        if(Math.abs(logValue-exponent) < 0.00001 && exponent!=lastExponent) {
 	        	lastExponent = exponent;
 	        	
 	        	drawPower10(exponent,g2,anchorPoint[0],anchorPoint[1],tick.getTextAnchor());
 	        }
 	        
 	        
          }
         
         
         if (isTickMarksVisible()) {
             // x0 is the tick position along the axis: a y coordinate for LEFT and RIGHT, an x
             // coordinate for TOP and BOTTOM.
             float x0 = (float) valueToJava2D(tick.getValue(), dataArea, edge);
             Line2D mark = null;
             g2.setStroke(getTickMarkStroke());
             g2.setPaint(getTickMarkPaint());
             if (edge == RectangleEdge.LEFT) {
                 // The strict comparisons skip marks that lie exactly on the data area's edges.
                 if ((x0 > dataY) && (x0 < dataMaxY)) {
                     // On a left axis, outside means smaller x, so the mark runs from cursor -
                     // outside to cursor + inside; the right and bottom cases flip the signs.
                     mark = new Line2D.Double(cursor - tickMarkOutside, x0, 
                             cursor + tickMarkInside, x0);
                 }
             }
             else if (edge == RectangleEdge.RIGHT) {
                 if ((x0 > dataY) && (x0 < dataMaxY)) {
                     mark = new Line2D.Double(cursor + tickMarkOutside, x0, 
                             cursor - tickMarkInside, x0);
                 }
             }
             else if (edge == RectangleEdge.TOP) {
                 if ((x0 > dataX) && (x0 < dataMaxX)) {
                     mark = new Line2D.Double(x0, cursor - tickMarkOutside, 
                             x0, cursor + tickMarkInside);
                 }
             }
             else if (edge == RectangleEdge.BOTTOM) {
                 if ((x0 > dataX) && (x0 < dataMaxX)) {
                     mark = new Line2D.Double(x0, cursor + tickMarkOutside, 
                             x0, cursor - tickMarkInside);
                 }
             }
             if (mark != null) {
                 g2.draw(mark);
             }
         }
         
        
     }
     
     // The space for labels comes from fixed estimates that ignore the tick list, so an axis moves
     // the cursor by the same amount whatever its ticks are.
     if (isTickLabelsVisible()) {
         
     
         
         
         if (edge == RectangleEdge.LEFT) {
         	
             info.cursorLeft(findMaximumTickLabelWidth(
                     ticks, g2, plotArea, isVerticalTickLabels()));
         }
         else if (edge == RectangleEdge.RIGHT) {
         	
             info.cursorRight(findMaximumTickLabelWidth(
                     ticks, g2, plotArea, isVerticalTickLabels()));
         }
         else if (edge == RectangleEdge.TOP) {
         	
             info.cursorUp(findMaximumTickLabelHeight(
                     ticks, g2, plotArea, isVerticalTickLabels()));
         }
         else if (edge == RectangleEdge.BOTTOM) {
         	
             info.cursorDown(findMaximumTickLabelHeight(
                     ticks, g2, plotArea, isVerticalTickLabels()));
         }
         
        
         
     }
     
    
     
     // Clearing these ends the window in which drawPower10 can be called.
     tl10=null;
     powFont=null;
     
     return info;
 }
	 
	 
	 
	 
	
	// Draws "10" with the exponent as a raised, smaller number next to it.
	public void drawPower10(int exp, Graphics2D g2,float x, float y, TextAnchor anchor) {
		
		
		// The exponent uses powFont, so it is smaller than the "10" from tl10; both depend on
		// drawTickMarksAndLabels having set them.
		TextLayout tln = new TextLayout(Integer.toString(exp),powFont,g2.getFontRenderContext());
		
		
	
		// x and y arrive as the tick anchor point and are moved to the baseline start of "10".
		// CENTER_RIGHT shifts left by the full width so the label ends at the anchor, and down by
		// half the estimated height (ascent of "10" plus half the exponent's ascent) to centre it.
		if(anchor==TextAnchor.CENTER_RIGHT){
			x-=tl10.getAdvance()+tln.getAdvance();
			y+=(tl10.getAscent()+tln.getAscent()/2.0)/2.0;
			
		}else if(anchor==TextAnchor.TOP_CENTER){
			// TOP_CENTER centres the label horizontally and moves it down by the full estimated
			// height, so its top sits at the anchor. Other anchors, such as BOTTOM_CENTER or
			// CENTER_LEFT from refreshTicks, get no shift, and the anchor point becomes the
			// baseline start.
			x-=(tl10.getAdvance()+tln.getAdvance())/2.0;
			y+=(tl10.getAscent()+tln.getAscent()/2.0);
		}
		
		
		tl10.draw(g2, x, y);
		
		// The exponent starts right after "10", with its baseline raised by half the ascent of
		// "10".
		tln.draw(g2,x+tl10.getAdvance(),y-tl10.getAscent()/2);
		
	}
	
	
	
	
	/**
	 * Fixed estimate that ignores the ticks: font size plus half the exponent font size. Example:
	 * a 10pt tick font gives 10 + (10 - 2) / 2 = 14.
	 */
	protected double findMaximumTickLabelHeight(List ticks, Graphics2D g2, Rectangle2D drawArea, boolean vertical) {
		double size = getTickLabelFont().getSize2D();
		
		size = size + ((size-SUP_DESCENT)/2);
		
		
		return size;
	}
	
	
	/**
	 * Fixed estimate that ignores the ticks: twice the advance of "10", with the second half left
	 * for the raised exponent.
	 */
	protected double findMaximumTickLabelWidth(List ticks, Graphics2D g2, Rectangle2D plotArea, boolean vertical) {
		
		
		// Measured in the tick label font, as the labels are drawn. The width is the same for
		// every exponent.
		TextLayout tl = new TextLayout("10",getTickLabelFont(),g2.getFontRenderContext());
		return tl.getAdvance()*2;
      	
	}
	
	
	/**
	 * Draws the axis title with EquationDrawer.drawRotatedString, centred in the band beyond the
	 * tick labels, then moves the cursor past that band. A null state is rejected, and a null or
	 * empty label returns the state unchanged.
	 */
	protected AxisState drawLabel(String label, Graphics2D g2, 
            Rectangle2D plotArea, 
            Rectangle2D dataArea, 
            RectangleEdge edge, 
            AxisState state) {
		if (state == null) {
		  throw new IllegalArgumentException("Null 'state' argument.");  	
		}
		
		if ((label == null) || (label.equals(""))) {
		  return state;
		}
		
		Font font = getLabelFont();
		RectangleInsets insets = getLabelInsets();
		g2.setFont(font);
		g2.setPaint(getLabelPaint());
		// Unrotated bounds; TOP and BOTTOM use their height directly for placement and cursor
		// movement.
		Rectangle2D labelBounds = TextUtilities.getTextBounds(label, g2, 
		  g2.getFontMetrics());
		
		if (edge == RectangleEdge.TOP) {
		  float x = (float) dataArea.getCenterX();
		  float y = (float) (state.getCursor() - insets.getBottom() 
		    - labelBounds.getHeight() / 2.0);
		  EquationDrawer.drawRotatedString(label, g2, x, y, TextAnchor.CENTER, 0.0);
		  state.cursorUp(insets.getTop() + labelBounds.getHeight() 
		    + insets.getBottom());
		}
		
		else if (edge == RectangleEdge.BOTTOM) {
		  float x = (float) dataArea.getCenterX();
		  float y = (float) (state.getCursor() + insets.getTop() 
		    + labelBounds.getHeight() / 2.0);
		  EquationDrawer.drawRotatedString(label, g2, x, y, TextAnchor.CENTER, 0.0);
		  state.cursorDown(insets.getTop() + labelBounds.getHeight() 
		    + insets.getBottom());
		}
		
		else if (edge == RectangleEdge.LEFT) {
		  // For a left axis the bounds are turned a quarter turn, so the rotated width is the text
		  // height, and that is the amount the cursor moves. The -π/2 angle makes the text read
		  // bottom to top.
		  AffineTransform t = AffineTransform.getRotateInstance(-Math.PI / 2.0, 
		    labelBounds.getCenterX(), labelBounds.getCenterY());
		  Shape rotatedLabelBounds = t.createTransformedShape(labelBounds);
		  Rectangle2D rotatedLabelBounds2D = rotatedLabelBounds.getBounds2D();       
		  float x = (float)(state.getCursor() - insets.getRight() 
		    - rotatedLabelBounds2D.getWidth() / 2.0);
		  float y = (float) dataArea.getCenterY();
		
		  EquationDrawer.drawRotatedString(label, g2, x, y, TextAnchor.CENTER, -Math.PI / 2.0);
		  state.cursorLeft(insets.getLeft() + rotatedLabelBounds2D.getWidth() 
		    + insets.getRight());
		}
		
		else if (edge == RectangleEdge.RIGHT) {
		  // Same as the left case, rotated +π/2, so the text reads top to bottom on the right
		  // edge.
		  AffineTransform t = AffineTransform.getRotateInstance(Math.PI / 2.0, 
		    labelBounds.getCenterX(), labelBounds.getCenterY());
		  Shape rotatedLabelBounds = t.createTransformedShape(labelBounds);
		  Rectangle2D rotatedLabelBounds2D = rotatedLabelBounds.getBounds2D();        
		  float x = (float) (state.getCursor() + insets.getLeft() 
		    + rotatedLabelBounds2D.getWidth() / 2.0);
		  float y = (float) (dataArea.getY() + dataArea.getHeight() / 2.0);
		  EquationDrawer.drawRotatedString(label, g2, x, y, TextAnchor.CENTER, Math.PI / 2.0);
		  state.cursorRight(insets.getLeft() + rotatedLabelBounds2D.getWidth() 
		    + insets.getRight());
		}
		
		
		return state;
	}
	
	/**
	 * Horizontal ticks: each multiple 1..10 of each decade from exponentLower to exponentUpper
	 * that lies in [lower, upper]. Label text is chosen by the inherited rules, but
	 * drawTickMarksAndLabels here does not draw it.
	 */
	protected List refreshTicksHorizontal(Graphics2D g2, Rectangle2D dataArea, RectangleEdge edge) {
		
		
		List ticks = new ArrayList();
		

		Range range = getRange();
		double lower = range.getLowerBound();
		// With smallLogFlag set, lower is raised to SMALL_LOG_VALUE so the log of a near-zero
		// bound stays finite.
		if (smallLogFlag && (lower < SMALL_LOG_VALUE)) {
		   lower = SMALL_LOG_VALUE;
		}
		

		double upper = range.getUpperBound();
		int exponentLower = (int) Math.floor(switchedLog10(lower));
		int exponentUpper = (int) Math.ceil(switchedLog10(upper));
		
		// floor and ceil only meet when both bounds sit on one exponent; if that power of ten
		// still exceeds lower, the loop starts a decade earlier.
		if ((exponentLower == exponentUpper) && (exponentLower > 0)) {
			if (accuratePow10(exponentLower) > lower) {
				exponentLower = exponentLower - 1;
			}
		}
		
		
		double t;
		NumberTick tick;
		
		for (int exponent = exponentLower; exponent <= exponentUpper; exponent++) {
			for (int minorTick = 0; minorTick < 10; minorTick++) {
				// Example: exponent 2 gives 100, 200 … 1000. The last value equals the next
				// decade's first tick, so each power of ten appears twice in the list.
				t = (1 + minorTick) * accuratePow10(exponent);
				String tickLabel = null;
				if (expTickLabelsFlag || (exponent < 0 && t > 0.0 && t < 1.0)) {
					if (minorTick == 0 || (exponent > -4 && minorTick < 2) || t >= upper) {
						numberFormatterObj.setMaximumFractionDigits(-exponent);
						tickLabel = makeTickLabel(t, true);
					}
					else {
						tickLabel = "";
					}
				} else {
					// Example: exponent 0 labels 1 through 5 (minorTick < 5), exponent 2 labels
					// 100 and 200 (minorTick < 2), and any tick at or past upper is labelled.
					if (minorTick < 1 || (exponent < 1 && minorTick < 5)
							|| (minorTick < 4 - exponent) || t >= upper) {
						tickLabel = makeTickLabel(t);
					}
					else {
						tickLabel = "";
					}
				}
				
				
				// Ticks ascend, so the first tick past upper ends the whole list.
				if (t > upper) {
					return ticks;
				}
				
				// The 1e-100 tolerance only matters for values near zero.
				if (t >= lower-1e-100) {
					
					String axisLabel = tickLabel;
					TextAnchor anchor = null;
					TextAnchor textAnchor = null;
					double angle = 0.0;
					// These anchors decide placement in drawPower10: CENTER_RIGHT for vertical
					// labels, TOP_CENTER below a bottom axis, and BOTTOM_CENTER above a top axis,
					// which gets no shift.
					if (isVerticalTickLabels()) {
						anchor = TextAnchor.CENTER_RIGHT;
						textAnchor = TextAnchor.CENTER_RIGHT;
						if (edge == RectangleEdge.TOP) {
							angle = Math.PI / 2.0;
						}
						else {
							angle = -Math.PI / 2.0;
						}
					}
					else {
						if (edge == RectangleEdge.TOP) {
							anchor = TextAnchor.BOTTOM_CENTER;
							textAnchor = TextAnchor.BOTTOM_CENTER;
						}
						else {
							anchor = TextAnchor.TOP_CENTER;
							textAnchor = TextAnchor.TOP_CENTER;
						}
					}
					tick = new NumberTick(new Double(t), axisLabel, anchor, 
							textAnchor, angle);
					ticks.add(tick);
					
				}
			}
		}
		return ticks;

	}
	
	
	/**
	 * Vertical ticks use the same decade stepping, but the top decade adds only its power of ten.
	 * The "10^n" text stored on minorTick 0 is not drawn; drawPower10 draws those values instead.
	 */
	protected List refreshTicksVertical(Graphics2D g2, Rectangle2D dataArea, RectangleEdge edge) {
		 
		   
		   List ticks = new ArrayList();
		   
		   double lower = getRange().getLowerBound();
		   if ((this.smallLogFlag == true) && (lower < SMALL_LOG_VALUE)) {
		       lower = SMALL_LOG_VALUE;
		   }
		   double upper = getRange().getUpperBound();
		   int exponentLower = (int) Math.floor(switchedLog10(lower));
		   int exponentUpper = (int) Math.ceil(switchedLog10(upper));
		   
		   
		   if ((exponentLower == exponentUpper) && (exponentLower > 0)) {
		       if (accuratePow10(exponentLower) > lower) {
		           exponentLower = exponentLower - 1;
		       }
		   }
		   
		   double t;
		   NumberTick tick;
		   for (int exponent = exponentLower; exponent <= exponentUpper; 
		            exponent++) {
		       int minorTickCount = 10;
		       // exponentUpper is ceil(log10(upper)), so 2·10^exponentUpper always exceeds upper,
		       // and only the power itself can fall in range.
		       if (exponent == exponentUpper) {
		           minorTickCount = 1;
		       }
		       for (int minorTick = 0; minorTick < minorTickCount; minorTick++) {
		           t = (1 + minorTick) * accuratePow10(exponent);
		           String tickLabel = "";
		           if (minorTick == 0) {
		           	
		               tickLabel = "10^" + exponent;
		           }
		         
		          
		           
		           if (t > upper) {
		               return ticks;
		           }
		           if (t >= lower-1e-100) {
		               String axisLabel = tickLabel;
						TextAnchor anchor = null;
						TextAnchor textAnchor = null;
						double angle = 0.0;
		               
		               // LEFT axes anchor labels at their right end, and drawPower10 shifts them
		               // left. Other edges use CENTER_LEFT, which drawPower10 draws from the
		               // anchor with no shift.
		               if (edge == RectangleEdge.LEFT) {
		                   
						anchor = TextAnchor.CENTER_RIGHT;
						textAnchor = TextAnchor.CENTER_RIGHT;
					}else{
						anchor = TextAnchor.CENTER_LEFT;
						textAnchor = TextAnchor.CENTER_LEFT;
					}
		             
					tick = new NumberTick(new Double(t), axisLabel, anchor,textAnchor, angle);
		               ticks.add(tick);
		               
		           }
		       }
		   }
		   return ticks;
	}
	  
	 
	
  /**
   * Exact powers of ten for exponents -15..15, built by long multiplication; 10^15 fits exactly in
   * a double. Negative exponents divide: -3 gives 1.0/1000 = 0.001. Exponents outside that band
   * use Math.pow.
   */
  public static double accuratePow10(int exponent) {
      double result = 0.0;
      if (exponent >= -15 && exponent <= 15) {
          boolean neg = (exponent < 0);
          if (neg) {
              exponent = -exponent;
          }
          long lresult = 1;
          for (int i = 0; i < exponent; i++) lresult *= 10;
          result = (neg) ? 1.0/lresult : lresult;
      }
      else {
          result = Math.pow(10, exponent);
      }
      return result;
  }
	    
	 
	 
	 
	 
	 
}
