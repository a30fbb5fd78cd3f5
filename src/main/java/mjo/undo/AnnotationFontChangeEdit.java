/*
 * Switches the font of one equation annotation between a new font and the font it had when the
 * edit was built. Each switch fires a chart change so the chart redraws.
 */
package mjo.undo;

import java.awt.Font;

import mjo.annotations.XYEquationAnnotation;

import org.jfree.chart.JFreeChart;

public class AnnotationFontChangeEdit extends OnceDoEdit
{
	private final JFreeChart jfc;
	private final XYEquationAnnotation targetAnnotation;
	private final Font oldFont;
	private final Font newFont;

	public AnnotationFontChangeEdit(Font font, XYEquationAnnotation annotation, JFreeChart chart)
	{
		super(true);

		jfc = chart;
		targetAnnotation = annotation;
		newFont = font;

		// The old font is captured at construction, so the edit must exist before the annotation's
		// font is replaced or undo restores the new font.
		oldFont = annotation.getFont();
	}


	public void onceDo()
	{
		targetAnnotation.setFont(newFont);
		jfc.fireChartChanged();
	}

	public void onceUndo()
	{
		targetAnnotation.setFont(oldFont);
		jfc.fireChartChanged();
	}

	public String getPresentationName()
	{
		return "change the font of an annotation object";
	}
}
