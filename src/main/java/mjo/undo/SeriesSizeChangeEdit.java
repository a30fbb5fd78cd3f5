/*
 * Treats line width as the series size: it saves each selected series' width, then on do applies
 * one new size and on undo restores each saved width. The width goes to the plot together with the
 * series' current line and mark types, so the line and the mark are resized in one call.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

/**
 * outlines the data-less aspects of an undo/redo of series size changes to a series of XY plots
 */
public class SeriesSizeChangeEdit 
  extends SeriesAttributeChangeEdit
{
  private final float[]  oldSizes;
  private final float    newSize;
  
  public SeriesSizeChangeEdit(
    final MjoDataset  targetDataset, 
    final MjoXYPlot   targetPlot, 
    final JList       affectedSeries, 
    final int[]       indices,
    final float       newSize )
  {
    super(targetDataset, targetPlot, affectedSeries, indices);
    
    this.newSize = newSize;
    this.oldSizes  = new float[this.indices.length];
    for (int i=0;i<oldSizes.length;i++) {
      // Example: with stored indices {2, 3} and a new size of 4.0f, the widths of series 1 and 2
      // are saved here, and on do both become 4.0.
      oldSizes[i]  = targetDataset.getSeries(this.indices[i] - 1).getLineWidth();
    }
  }
  
  @Override
  public void onceUndo()
  {
    for (int i=0; i< indices.length; i++) {
      MjoXYSeries series = targetDataset.getSeries( indices[i] - 1 );
      
      series.setLineWidth(oldSizes[i]);
      // The plot call is given the saved width directly, together with the line and mark types,
      // which this edit does not change.
      targetPlot.setLineAndMarkSize( indices[i] - 1, oldSizes[i], series.getLineType(), series.getMarkType() );
    }
  }
  
  @Override
  public void onceDo()
  {
    for (int i=0; i<indices.length ; i++) {
      MjoXYSeries series = targetDataset.getSeries( indices[i] - 1 );
      
      series.setLineWidth(newSize);
      targetPlot.setLineAndMarkSize( indices[i] - 1, newSize, series.getLineType(), series.getMarkType() );
    }
  }
  
  @Override
  public String getPresentationName() 
  {
    return "change series size";
  }
}
