/*
 * Switches the plot background color, grid color and background alpha between the values set in
 * two color monitors and a slider and the values the chart held when the edit was built. The grid
 * color goes to the gridlines, the plot outline and both axes' tick marks. The legend background
 * takes the background hue. Both directions also set the monitors and slider, so the controls
 * match the chart.
 */
package mjo.undo;

import java.awt.Color;
import java.awt.Paint;

import javax.swing.JSlider;

import mjo.components.ColorMonitor;
import mjo.core.FloatLegendChart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * class for undo/redo functionality of chart background and grid color changes
 
 */

public class BackgroundColorChangeEdit extends OnceDoEdit
{
	private final JFreeChart jfc;
	private final ColorMonitor grid;
	private final ColorMonitor bg;
	private final JSlider bgAlphaSlider;
	private final Paint gridColor;
	private final Paint bgColor;
	private final Paint oldGridColor;
	private final Paint oldBgColor;
  private final float alpha;
  private final float oldAlpha;

	public BackgroundColorChangeEdit(JFreeChart jfc,
			ColorMonitor grid, ColorMonitor bg, JSlider bgAlphaSlider)
	{
		this.jfc = jfc;
		this.grid = grid;
		this.bg = bg;
		this.bgAlphaSlider = bgAlphaSlider;
		gridColor = this.grid.getColor();
		bgColor = this.bg.getColor();
    // The slider works in percent, so a value of 75 becomes an alpha of 0.75; onceDo multiplies by
    // 100 and truncates back to an int.
    alpha = bgAlphaSlider.getValue() / 100.0f;

		XYPlot xyPlot = this.jfc.getXYPlot();
		oldBgColor = xyPlot.getBackgroundPaint();
		// The old grid color is read from the outline paint, since onceDo always gives the outline
		// and gridlines the same color.
		oldGridColor = xyPlot.getOutlinePaint();
		// Alpha is kept as the background image alpha, not in the background color's own alpha
		// channel.
		oldAlpha = xyPlot.getBackgroundImageAlpha();

	}

	/**
	 * The legend gets the background hue with the legend's fixed alpha, regardless of the slider.
	 */
	private Paint makeAlphaColor(Color c)
	{
		// getRed returns an int, so this is the int Color constructor, and the legend alpha must
		// lie in 0 to 255 or Color throws IllegalArgumentException.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), FloatLegendChart.DEFAULT_ALPHA);
	}

	public void onceDo()
	{
		// These casts require both stored paints to be Colors.
		grid.setColor((Color)gridColor);
		bg.setColor((Color)bgColor);
		bgAlphaSlider.setValue((int)(alpha * 100));

		XYPlot xyPlot = jfc.getXYPlot();
    xyPlot.setBackgroundImageAlpha(alpha);
    xyPlot.setDomainGridlinePaint(gridColor);
    xyPlot.setRangeGridlinePaint(gridColor);
    xyPlot.setOutlinePaint(gridColor);
    xyPlot.getDomainAxis().setTickMarkPaint(gridColor);
    xyPlot.getRangeAxis().setTickMarkPaint(gridColor);
		xyPlot.setBackgroundPaint(bgColor);
		jfc.getLegend().setBackgroundPaint(makeAlphaColor((Color)bgColor));
		
	}

	public void onceUndo()
	{
		grid.setColor((Color)oldGridColor);
		bg.setColor((Color)oldBgColor);
		bgAlphaSlider.setValue((int)(oldAlpha * 100));

		XYPlot xyPlot = jfc.getXYPlot();
    xyPlot.setBackgroundImageAlpha(oldAlpha);
    xyPlot.setDomainGridlinePaint(oldGridColor);
    xyPlot.setRangeGridlinePaint(oldGridColor);
		xyPlot.setOutlinePaint(oldGridColor);
    xyPlot.getDomainAxis().setTickMarkPaint(oldGridColor);
    xyPlot.getRangeAxis().setTickMarkPaint(oldGridColor);
		xyPlot.setBackgroundPaint(oldBgColor);
		jfc.getLegend().setBackgroundPaint(makeAlphaColor((Color)oldBgColor));
	}

	public String getPresentationName()
	{
		return "change graph color";
	}
}
