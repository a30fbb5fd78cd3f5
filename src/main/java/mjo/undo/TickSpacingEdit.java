/*
 * Switches the tick spacing of an x and a y number axis between the spacing they had at
 * construction and the requested spacing. Any value at or below zero means automatic tick unit
 * selection, so each axis is handled in the same two-way way on do and on undo.
 */
package mjo.undo;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;

/**
 * Data and Functionality for undo/redoing Tick specification changes
 */
public class TickSpacingEdit
  extends OnceDoEdit
{
  private   final NumberAxis    xAxis;
  private   final NumberAxis    yAxis;
  
  private   final double        oldX,   newX;
  private   final double        oldY,   newY;
  
  public TickSpacingEdit(final NumberAxis xAxis, final NumberAxis yAxis, final double newX, final double newY)
  {
    this.xAxis = xAxis;
    this.yAxis = yAxis;
    
    // A value of -1.0 records that the axis picked its own ticks, so undo turns auto selection
    // back on instead of fixing a size.
    if ( this.xAxis.isAutoTickUnitSelection() ) {
      this.oldX = -1.0;
    }
    else {
      this.oldX = this.xAxis.getTickUnit().getSize();
    }
    
    if ( this.yAxis.isAutoTickUnitSelection() ) {
      this.oldY = -1.0;
    }
    else {
      this.oldY = this.yAxis.getTickUnit().getSize();
    }
    
    this.newX = newX;
    this.newY = newY;
  }

  @Override
  public void onceDo()
  {
    // For example, a newX of 0.5 fixes a 0.5 tick unit, while a newX of 0 or -1 hands the choice
    // back to the axis.
    if (newX <= 0.0)
      xAxis.setAutoTickUnitSelection(true);
    else
      xAxis.setTickUnit( new NumberTickUnit(newX) );
    
    if (newY <= 0.0)
      yAxis.setAutoTickUnitSelection(true);
    else
      yAxis.setTickUnit( new NumberTickUnit(newY) );
  }
  
  @Override
  public void onceUndo()
  {
    if (oldX <= 0.0)
      xAxis.setAutoTickUnitSelection(true);
    else
      xAxis.setTickUnit( new NumberTickUnit(oldX) );
    
    if (oldY <= 0.0)
      yAxis.setAutoTickUnitSelection(true);
    else
      yAxis.setTickUnit( new NumberTickUnit(oldY) );
  }
  
  @Override
  public String getPresentationName()
  {
    return "change tick spacings";
  }
}
