package mjo.undo;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

/**
 * Data and Functionality for undo/redo of view changes to XY plots
 */
public class ViewChangeEdit
  extends OnceDoEdit
{
  private final XYPlot    xyplot;
  private final Range     oldX,        oldY;
  private final Range     newX,        newY;
  
  /**
   * constructs a view change
   * 
   * @param oldX            previous x view port
   * @param oldY            previous y view port
   * @param newX            replacement x view port
   * @param newY            replacement y view port
   * @param xyplot          reference to the affected plot
   */
  public ViewChangeEdit(
    final Range       oldX,
    final Range       oldY,
    final Range       newX,
    final Range       newY,
    final XYPlot      xyplot )
  {
    // The flag is set for the two constructors that take old ranges, but not for the one that
    // reads the current view.
    super(true);
        
    this.xyplot   = xyplot;
    this.oldX     = oldX;
    this.oldY     = oldY;
    this.newX     = newX;
    this.newY     = newY;
  }

  /**
   * constructs a view change from the plot's current view to the given view
   * 
   * @param xyplot          reference to the affected plot
   * @param newX            replacement x view port
   * @param newY            replacement y view port
   */
  public ViewChangeEdit(
    final XYPlot          xyplot,
    final Range           newX,
    final Range           newY )
  {
    this.newX      = newX;
    this.newY      = newY;
    this.xyplot    = xyplot;
        
    // Reads the live axis ranges as the old view, so this must run before the plot's view is
    // changed.
    this.oldY = xyplot.getRangeAxis().getRange();
    this.oldX = xyplot.getDomainAxis().getRange();
  }

  /**
   * constructs a view change by observing the differences between an old view and the new view in an XY plot
   * 
   * @param oldX            previous x view port
   * @param oldY            previous y view port
   * @param xyplot          reference to the mutated plot
   */
  public ViewChangeEdit(
    final Range         oldX,
    final Range         oldY,
    final XYPlot        xyplot )
  {
    super(true);
        
    this.oldX      = oldX;
    this.oldY      = oldY;
    this.xyplot    = xyplot;
        
    // Reads the plot after it has been changed, so the caller must save the old ranges before
    // changing the view and build this edit afterwards.
    this.newY = xyplot.getRangeAxis().getRange();
    this.newX = xyplot.getDomainAxis().getRange();
  }
  
  @Override
  public void onceDo()
  {
    // The range axis is set before the domain axis, and undo keeps the same order.
    xyplot.getRangeAxis().setRange(newY);
    xyplot.getDomainAxis().setRange(newX);
  }
  
  @Override
  public void onceUndo()
  {
    xyplot.getRangeAxis().setRange(oldY);
    xyplot.getDomainAxis().setRange(oldX);
  }
  
  @Override
  public String getPresentationName()
  {
    return "change view port";
  }
}
