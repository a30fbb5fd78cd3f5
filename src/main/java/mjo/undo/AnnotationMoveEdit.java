/*
 * Moves a relocatable annotation between two caller-given positions and fires a chart change after
 * each move. Each coordinate setter gets the matching log-axis flag.
 */
package mjo.undo;

import mjo.annotations.XYRelocatableAnnotation;

import org.jfree.chart.JFreeChart;

public class AnnotationMoveEdit extends OnceDoEdit
{
	private final JFreeChart jfc;
	private final XYRelocatableAnnotation targetAnnotation;
	private final double newX;
	private final double newY;
	private final double oldX;
	private final double oldY;
	private final boolean logx;
	private final boolean logy;

	/**
	 * Unlike the color, font and stroke edits, the old position is passed in rather than read from
	 * the annotation, so the caller must supply where it stood before the move.
	 */
	public AnnotationMoveEdit(double oldx, double oldy, double newx, double newy, boolean logx, boolean logy, XYRelocatableAnnotation annoRef, JFreeChart chart)
	{
		super(true);
		
		jfc = chart;
		targetAnnotation = annoRef;
		oldX = oldx;
		oldY = oldy;
		newX = newx;
		newY = newy;
		this.logx = logx;
		this.logy = logy;
	}


	public void onceDo()
	{
		// The log flags are fixed at construction; if an axis later switches between linear and
		// log, undo and redo still pass the flags from that time.
		targetAnnotation.setX(newX, logx);
		targetAnnotation.setY(newY, logy);
		jfc.fireChartChanged();
	}

	public void onceUndo()
	{
		targetAnnotation.setX(oldX, logx);
		targetAnnotation.setY(oldY, logy);
		jfc.fireChartChanged();
	}

	public String getPresentationName()
	{
		return "move an annotation object";
	}
}
