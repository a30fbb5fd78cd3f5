/*
 * Records the adding of one annotation to an XY plot so it can be reversed: onceDo adds the stored
 * annotation and onceUndo removes that same instance.
 */
package mjo.undo;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.plot.XYPlot;

public class AddAnnotationEdit extends OnceDoEdit
{
	private final XYAnnotation annotation;
	private final XYPlot xyplot;

	public AddAnnotationEdit(XYAnnotation a, XYPlot xyplot)
	{
		annotation = a;
		this.xyplot = xyplot;
	}

	public void onceDo()
	{
		xyplot.addAnnotation(annotation);
	}

	public void onceUndo()
    {
		// Removal goes by the stored reference, so the plot must still hold this exact object for
		// undo to take it off.
		xyplot.removeAnnotation(annotation);
	}

	public String getPresentationName()
	{
		return "added an object";
	}
}
