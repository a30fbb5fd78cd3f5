/*
 * Switches one annotation's color between a new color and the color it had when the edit was
 * built. Each switch fires a chart change so the chart redraws with the color just set.
 */
package mjo.undo;

import java.awt.Color;

import mjo.annotations.ColorAndStrokeChangeable;

import org.jfree.chart.JFreeChart;

public class AnnotationColorChangeEdit extends OnceDoEdit
{
	private final JFreeChart jfc;
	private final ColorAndStrokeChangeable targetAnnotation;
	private final Color oldColor;
	private final Color newColor;

	public AnnotationColorChangeEdit(Color newC, ColorAndStrokeChangeable annotation, JFreeChart chart)
	{
		super(true);

		jfc = chart;
		targetAnnotation = annotation;
		newColor = newC;

		// The old color is read here, so the edit must be created before the annotation's color
		// changes; built afterwards, undo would restore the new color.
		oldColor = annotation.getColor();
	}


	public void onceDo()
	{
		targetAnnotation.setColor(newColor);
		jfc.fireChartChanged();
	}

	public void onceUndo()
	{
		targetAnnotation.setColor(oldColor);
		jfc.fireChartChanged();
	}

	public String getPresentationName()
	{
		return "change the color of an annotation object";
	}
}
