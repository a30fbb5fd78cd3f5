/*
 * Swaps an equation annotation's text between the text it had when the edit was made and a
 * replacement, and fires a chart change after each swap.
 */
package mjo.undo;

import mjo.annotations.XYEquationAnnotation;

import org.jfree.chart.JFreeChart;

/**
 * An Undoable Edit Event for slightly revising an existing Mjo Text Based Annotation
 */
public class TextAnnotationReviseEdit
  extends OnceDoEdit
{
  private final XYEquationAnnotation  annotation;
  private final JFreeChart            chart;
  private final String                newText;
  private final String                oldText;
  
  public TextAnnotationReviseEdit(final XYEquationAnnotation annotation, final JFreeChart chart, final String replacement)
  {
    this.annotation = annotation;
    this.chart      = chart;
    this.newText    = replacement;
    // The old text is read at construction, so the edit has to be created before the annotation is
    // changed.
    this.oldText    = annotation.getText();
  }
  
  @Override
  public void onceDo()
  {
      annotation.setText( newText );
      // Firing the chart-changed event after setText lets the chart's listeners pick up the new
      // text.
      chart.fireChartChanged();
  }
  
  @Override
  public void onceUndo()
  {
      annotation.setText( oldText );
      chart.fireChartChanged();
  }
  
  @Override
  public String getPresentationName()
  {
    return "revised a text annotation.";
  }
}
