/*
 * Holds two sets of axis settings and applies one or the other to both chart axes: label text,
 * label and tick-label color, font, tick label and tick mark visibility, and minor ticks. New
 * values are read from dialog widgets at construction and old ones from the current axes. Only the
 * label text is read from each axis separately; the old color, font and visibility come from the
 * domain axis alone, so undo gives both axes the domain axis's old values. Each direction also
 * writes the values back into the text fields, color monitor and check boxes, so the dialog
 * matches the chart.
 */
package mjo.undo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import mjo.components.ColorMonitor;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;

/**
 * class for undo/redo functionality of chart axis labels
 
 */

public class AxisLabelChangeEdit extends OnceDoEdit
{
	private final JFreeChart jfc;
	private final JFrame frame;
	private final String xLabel;
	private final String yLabel;
	private final String oldXLabel;
	private final String oldYLabel;
	private final JTextField xField;
	private final JTextField yField;
	private final ColorMonitor cm;
	private final JCheckBox labelCheck;

	private final JCheckBox markCheck;

	private final JCheckBox minorTickCheck;

	private final Paint color;
	private final Paint oldColor;
	private final Font font;
	private final Font oldFont;
	private final boolean num;
	private final boolean oldNum;
	private final boolean tick;
	private final boolean oldTick;
	private final boolean minorTick;
	private final boolean oldMinorTick;
	/**
	 * Both axes are fetched once here; if the plot's axes were replaced later, this edit would go
	 * on changing the old axis objects.
	 */
	final ValueAxis x;
	final ValueAxis y;


	public AxisLabelChangeEdit(JFreeChart jfc, JFrame frame,
						   JTextField xField, JTextField yField, ColorMonitor cm, Font font, 
						   JCheckBox labelCheck, JCheckBox markCheck, JCheckBox minorTickCheck)
	{
		this.jfc = jfc;
		this.frame = frame;
		this.xField = xField;
		this.yField = yField;
		this.cm = cm;
		this.labelCheck=labelCheck;
		this.markCheck = markCheck;
		this.minorTickCheck = minorTickCheck;

		// New values are snapshotted from the widgets now, so the edit has to be built after the
		// user's input and before any later widget change.
		xLabel = xField.getText();
		yLabel = yField.getText();
		color = cm.getColor();
		this.font = font;
		num = this.labelCheck.isSelected();
		tick = this.markCheck.isSelected();
		minorTick = this.minorTickCheck.isSelected();
		
		x = this.jfc.getXYPlot().getDomainAxis();
		y = this.jfc.getXYPlot().getRangeAxis();

		// Old values come from the axes as they stand, so construction must precede onceDo; only
		// the label text is read from the y axis.
		oldXLabel = x.getLabel();
		oldYLabel = y.getLabel();
		oldColor = x.getLabelPaint();
		oldFont = x.getLabelFont(); 
		oldNum = x.isTickLabelsVisible(); 
		oldTick = x.isTickMarksVisible(); 
		// The cast requires the domain axis to belong to an MjoXYPlot; any other plot type throws
		// ClassCastException here.
		oldMinorTick = ((MjoXYPlot)x.getPlot()).hasMinorTick();
	}


	
	/**
	 * Tick labels use a font 2 points smaller than the label font; for example, a 14-point label
	 * font gives 12-point tick labels.
	 */
	public static Font getScaledFont(Font biggerFont){
	return biggerFont.deriveFont(biggerFont.getSize2D()-2 );
	}

	public void onceDo()
	{
		x.setLabel(xLabel);
		y.setLabel(yLabel);

		x.setLabelPaint(color);
		y.setLabelPaint(color);
		
		x.setTickLabelPaint(color);
		y.setTickLabelPaint(color);
		
		x.setLabelFont(font);
		y.setLabelFont(font);
	
		Font sf = getScaledFont(font);
		x.setTickLabelFont(sf);
		y.setTickLabelFont(sf);
		((MjoXYPlot)x.getPlot()).setMinorTick(minorTick);
		x.setTickMarksVisible(tick);
		y.setTickMarksVisible(tick);

		x.setTickLabelsVisible(num);
		y.setTickLabelsVisible(num);

		// Text is set only when it differs, because setText on a Swing text field fires document
		// events even when the text is the same.
		if (!xField.getText().equals(xLabel))
			xField.setText(xLabel);
		if (!yField.getText().equals(yLabel))
			yField.setText(yLabel);

		// The cast requires the stored Paint to be a Color; a gradient or other Paint would throw
		// ClassCastException.
		cm.setColor((Color)color);
		labelCheck.setSelected(num);
		markCheck.setSelected(tick);
		minorTickCheck.setSelected(minorTick);
	}

	public void onceUndo()
	{
		x.setLabel(oldXLabel);
		y.setLabel(oldYLabel);

		x.setLabelPaint(oldColor);
		y.setLabelPaint(oldColor);

		x.setTickLabelPaint(oldColor);
		y.setTickLabelPaint(oldColor);

		x.setLabelFont(oldFont);
		y.setLabelFont(oldFont);
		
		// Tick label font is derived again from the old label font, so any tick font that differed
		// from label size minus 2 is not restored.
		Font sf = getScaledFont(oldFont);
		x.setTickLabelFont(sf);
		y.setTickLabelFont(sf);
		((MjoXYPlot)x.getPlot()).setMinorTick(oldMinorTick);

		x.setTickMarksVisible(oldTick);
		y.setTickMarksVisible(oldTick);

		x.setTickLabelsVisible(oldNum);
		y.setTickLabelsVisible(oldNum);

		if (!xField.getText().equals(oldXLabel))
			xField.setText(oldXLabel);
		if (!yField.getText().equals(oldYLabel))
			yField.setText(oldYLabel);

		cm.setColor((Color)oldColor);
		
		labelCheck.setSelected(oldNum);
		markCheck.setSelected(oldTick);
		minorTickCheck.setSelected(oldMinorTick);

	}

	public String getPresentationName()
	{
		return "change axis";
	}
}
