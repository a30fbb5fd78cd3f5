package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import mjo.components.smooth.SmoothAlgorithm;
import mjo.components.smooth.TooShortForSplineException;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/** renderer which implements splines. */
public class XYSplineRenderer extends XYLineAndShapeRendererWithDensity {

	protected void drawPrimaryLineAsPath(XYItemRendererState state,
			Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series,
			int item, ValueAxis domainAxis, ValueAxis rangeAxis,
			Rectangle2D dataArea) {
		// wait for last point in data set, then draw the whole series at once
		if (item != dataset.getItemCount(series) - 1)
			return;

		/*
		 * care must be taken since jfreechart chops up a line into many
		 * polyline functions. But the smoothing algorithm only applies to a
		 * whole plotted line, so the spline is fitted through all points of
		 * the series here.
		 */

		MjoDataset ds = (MjoDataset) dataset;
		MjoXYSeries xs = ds.getSeries(series);

		int weight = xs.getWeight();
		int up = xs.getUp();
		int count = dataset.getItemCount(series);
		

		RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

		// On log axes the spline is fitted in log10 space, and the evaluated points are raised
		// back with pow(10, ...) before mapping.
		boolean logx = domainAxis instanceof LogarithmicAxis;
		boolean logy = rangeAxis instanceof LogarithmicAxis;

		double[] x = new double[count];
		double[] y = new double[count];

		/*
		 * try this in case of logscale
		 */
		for (int i = 0; i < count; i++) {
			x[i] = dataset.getXValue(series, i);
			y[i] = dataset.getYValue(series, i);
			if(logx){
				x[i]=ZoomLogarithmicAxis.log10(x[i]);
			}
			if(logy){
				y[i]=ZoomLogarithmicAxis.log10(y[i]);
			}
		}
		// Each row of d is taken to hold one interval's spline, evaluated at an offset from x[i].
		// A series too short for a spline draws no line; its marks are still drawn.
		double[][] d;
		try {
			d = SmoothAlgorithm.cp_wspline(count, x, y, weight);
		} catch (TooShortForSplineException e) {
			return;
		}

		GeneralPath path = new GeneralPath();

		System.out.println("XYSplineRenderer: weight="+weight+", up="+up);
		
		double xx=0;
		double yy=0;
		
		if(logx)
			xx=Math.pow(10.0, x[0]);
		else
			xx=x[0];
		
		if(logy)
			yy=Math.pow(10.0, SmoothAlgorithm.eval_spline(d, 0, 0.0));
		else
			yy=SmoothAlgorithm.eval_spline(d, 0, 0.0);
		
		path.moveTo((float) domainAxis.valueToJava2D(xx,
				dataArea, xAxisLocation), 
				(float)  rangeAxis.valueToJava2D(yy, 
						dataArea, yAxisLocation));
		
		// each interval is subdivided into "up" steps
		double dx=x[1]-x[0];
		// j starts at 1 because offset 0 of the first interval has already been placed by moveTo.
		for (int j=1; j<up; j++){
			
			if(logx)
				xx=Math.pow(10.0, x[0]+dx/up*j);
			else
				xx=x[0]+dx/up*j;
			
			if(logy)
				yy=Math.pow(10.0, SmoothAlgorithm.eval_spline(d, 0, dx/up*j)); 
			else
				yy=SmoothAlgorithm.eval_spline(d, 0, dx/up*j);
			
			path.lineTo((float) domainAxis.valueToJava2D(xx,
					dataArea, xAxisLocation), 
					(float)  rangeAxis.valueToJava2D(yy, 
							dataArea, yAxisLocation));
		}
		
		// The middle intervals include their own start point at j=0, and the final point is
		// appended after this loop.
		for (int i = 1; i < count - 1; i++) {
			dx=x[i+1]-x[i];
			// Example: x[i]=2, x[i+1]=3, up=4 gives samples at 2, 2.25, 2.5 and 2.75.
			for(int j=0; j<up; j++){
				if(logx)
					xx=Math.pow(10.0, x[i]+dx/up*j);
				else
					xx=x[i]+dx/up*j;
				
				if(logy)
					yy=Math.pow(10.0, SmoothAlgorithm.eval_spline(d, i, dx/up*j)); 
				else
					yy=SmoothAlgorithm.eval_spline(d, i, dx/up*j);
				
				path.lineTo((float) domainAxis.valueToJava2D(xx,
						dataArea, xAxisLocation), 
						(float)  rangeAxis.valueToJava2D(yy, 
								dataArea, yAxisLocation));
			}
		}

		if(logx)
			xx=Math.pow(10.0, x[count -1]);
		else
			xx=x[count -1];
		
		// The last point is evaluated from row count-1 at offset 0.
		if(logy)
			yy=Math.pow(10.0, SmoothAlgorithm.eval_spline(d, count - 1, 0.0));
		else
			yy=SmoothAlgorithm.eval_spline(d, count - 1, 0.0);
		
		path.lineTo((float) domainAxis.valueToJava2D(xx,
				dataArea, xAxisLocation), 
				(float)  rangeAxis.valueToJava2D(yy, 
						dataArea, yAxisLocation));

		drawFirstPassShape(g2, pass, series, item, path);
		return;
	}
}
