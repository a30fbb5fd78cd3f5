/*
 * Saves each selected series' mark type, then on do applies one new type to all of them and on
 * undo restores each saved type. The series and the plot shape are updated together.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

/**
 * outlines the data-less aspects of an undo/redo of mark shape changes to a series of XY plots
 */
public class SeriesMarkShapeChangeEdit
  extends SeriesAttributeChangeEdit
{
  private final int[]       oldTypes;
  private final int         newType;
  
  public SeriesMarkShapeChangeEdit(
    final MjoDataset  targetDataset, 
    final MjoXYPlot   targetPlot, 
    final JList       affectedSeries, 
    final int[]       indices,
    final int         newType )
  {
    super(targetDataset, targetPlot, affectedSeries, indices);
    
    this.newType = newType;
    // The array is sized from the inherited this.indices rather than the indices parameter, so
    // that lookups in do and undo use the same positions.
    this.oldTypes  = new int[this.indices.length];
    
    for (int i=0;i<oldTypes.length;i++) {
      oldTypes[i] = targetDataset.getSeries(this.indices[i] - 1).getMarkType();
    }
  }
  
  @Override
  public void onceUndo()
  {
    for (int i=0; i< indices.length; i++) {
      MjoXYSeries series = targetDataset.getSeries( indices[i] - 1 );
      
      series.setMarkType(oldTypes[i]);
      // The shape is built from the series' current line width plus the mark type; the width is
      // not saved by this edit, so undo leaves any later width change in place.
      targetPlot.setShape( indices[i] - 1, series.getLineWidth(), oldTypes[i] );
    }
  }
  
  @Override
  public void onceDo()
  {
    for (int i=0; i<indices.length ; i++) {
      MjoXYSeries series = targetDataset.getSeries( indices[i] - 1 );
      
      series.setMarkType( newType );
      targetPlot.setShape( indices[i] - 1, series.getLineWidth(), newType );
    }
  }
  
  @Override
  public String getPresentationName()
  {
    return "change series mark shape";
  }
}
