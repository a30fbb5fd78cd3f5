/*
 * Switches the grid color between a color monitor's current value and the chart's grid color at
 * construction. The color goes to the domain and range gridlines, the plot outline and both axes'
 * tick marks, and the monitor is set to match. It leaves the background, alpha and legend
 * untouched.
 */
package mjo.undo;

import java.awt.Color;
import java.awt.Paint;

import mjo.components.ColorMonitor;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * class for undo/redo functionality of chart grid color changes
 
 */

public class GridColorChangeEdit extends OnceDoEdit
{
	private final JFreeChart jfc;
	private final ColorMonitor grid;
	private final Paint gridColor;
	private final Paint oldGridColor;

	public GridColorChangeEdit(JFreeChart jfc, ColorMonitor grid)
	{
		this.jfc = jfc;
		this.grid = grid;
		gridColor = this.grid.getColor();

		XYPlot xyPlot = this.jfc.getXYPlot();
		// The old color is read from the outline paint, which onceDo keeps equal to the gridline
		// color.
		oldGridColor = xyPlot.getOutlinePaint();
	}

	public void onceDo()
	{
		// The cast requires the stored paint to be a Color.
		grid.setColor((Color)gridColor);
		XYPlot xyPlot = jfc.getXYPlot();
		xyPlot.setDomainGridlinePaint(gridColor);
		xyPlot.setRangeGridlinePaint(gridColor);
		xyPlot.setOutlinePaint(gridColor);
		xyPlot.getDomainAxis().setTickMarkPaint(gridColor);
		xyPlot.getRangeAxis().setTickMarkPaint(gridColor);
	}

	public void onceUndo()
	{
		grid.setColor((Color)oldGridColor);
		XYPlot xyPlot = jfc.getXYPlot();
		xyPlot.setDomainGridlinePaint(oldGridColor);
		xyPlot.setRangeGridlinePaint(oldGridColor);
		xyPlot.setOutlinePaint(oldGridColor);
		xyPlot.getDomainAxis().setTickMarkPaint(oldGridColor);
		xyPlot.getRangeAxis().setTickMarkPaint(oldGridColor);
	}

	public String getPresentationName()
	{
		return "change grid color";
	}
}
