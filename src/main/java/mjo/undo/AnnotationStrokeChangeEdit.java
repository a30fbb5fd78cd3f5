/*
 * Switches one annotation's stroke between a new stroke and the stroke it had when the edit was
 * built. Each switch fires a chart change so the chart redraws.
 */
package mjo.undo;

import java.awt.Stroke;

import mjo.annotations.ColorAndStrokeChangeable;

import org.jfree.chart.JFreeChart;

public class AnnotationStrokeChangeEdit extends OnceDoEdit
{
	private final JFreeChart jfc;
	private final ColorAndStrokeChangeable targetAnnotation;
	private final Stroke oldStroke;
	private final Stroke newStroke;

	public AnnotationStrokeChangeEdit(Stroke newS, ColorAndStrokeChangeable annotation, JFreeChart chart)
	{
		super(true);

		jfc = chart;
		targetAnnotation = annotation;
		newStroke = newS;

		// The old stroke is captured here, so the edit must be created before the stroke is
		// changed, or undo would bring back the new one.
		oldStroke = annotation.getStroke();
	}


	public void onceDo()
	{
		targetAnnotation.setStroke(newStroke);
		jfc.fireChartChanged();
	}

	public void onceUndo()
	{
		targetAnnotation.setStroke(oldStroke);
		jfc.fireChartChanged();
	}

	public String getPresentationName()
	{
		return "change the stroke of an annotation object";
	}
}
