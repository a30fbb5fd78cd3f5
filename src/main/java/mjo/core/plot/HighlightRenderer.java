/*
 * Strokes one series of an XYDataset as a single connected polyline in screen coordinates.
 * drawHighlightPath turns each data point into Java2D coordinates through the plot's axes and data
 * area, joins the points in item order, and draws the path with whatever stroke and paint the
 * graphics already carry.
 */
package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.jdesktop.swingx.painter.effects.AbstractAreaEffect;
import org.jdesktop.swingx.painter.effects.GlowPathEffect;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

public class HighlightRenderer {

	AbstractAreaEffect effect;
	
	
	public HighlightRenderer() {
		effect = new GlowPathEffect();
	}
	
	
	public void drawHighlightPath(Graphics2D g, XYPlot plot, XYDataset dataset, 
			int series, ValueAxis xAxis, ValueAxis yAxis, Rectangle2D dataArea) {
		
	    // get the number of points to plot...
        int numPts = dataset.getItemCount(series);
        // An empty series draws nothing, and this early return guarantees that item 0 exists for
        // the moveTo below.
        if (numPts == 0) {
            return;
        }
        
        // The axis edges are needed because valueToJava2D maps values differently depending on
        // which side of the plot an axis sits.
        RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
        RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
        
        
        
        GeneralPath p = new GeneralPath();
        
        int currentPtIndex = 0;
        double x = dataset.getXValue(series, currentPtIndex);
        double y = dataset.getYValue(series, currentPtIndex);
        
        float transX = (float) xAxis.valueToJava2D(x, dataArea, xAxisLocation);
        float transY = (float) yAxis.valueToJava2D(y, dataArea, yAxisLocation);
        
        // The first point opens the path and each later item adds one segment in item order, so a
        // three-point series gives two segments.
        p.moveTo(transX, transY);
        
        
        currentPtIndex++;
        while(currentPtIndex < numPts ) {
        	x = dataset.getXValue(series, currentPtIndex);
            y = dataset.getYValue(series, currentPtIndex);
            
            transX = (float) xAxis.valueToJava2D(x, dataArea, xAxisLocation);
            transY = (float) yAxis.valueToJava2D(y, dataArea, yAxisLocation);
            
        	p.lineTo(transX, transY);
        	currentPtIndex++;
        }
        
        // The stroke and paint come from the caller's graphics state; nothing here sets them.
        g.draw(p);

	}


	
	
}
