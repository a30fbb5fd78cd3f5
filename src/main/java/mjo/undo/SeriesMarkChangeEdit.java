/*
 * Saves whether each selected series shows marks, then on do sets all of them to the single
 * hasMark flag and on undo gives each its own saved flag back. Every change is written to both the
 * dataset series and the plot.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

/**
 * outlines the data-less aspects of an undo/redo of 'has mark' changes to a
 * series of XY plots
 */
public class SeriesMarkChangeEdit
  extends SeriesAttributeChangeEdit
{
  private boolean[]  hadMarks;
  private boolean    hasMark;
  
  public SeriesMarkChangeEdit(
    final MjoDataset  targetDataset, 
    final MjoXYPlot   targetPlot, 
    final JList       affectedSeries, 
    final int[]       indices,
    final boolean     hasMark )
  {
    super(targetDataset, targetPlot, affectedSeries, indices);
    
    this.hasMark = hasMark;
    
    // The flags are captured at construction, before any change, so the edit must be made first;
    // hadMarks[i] matches this.indices[i], and each stored index is reduced by one to find the
    // series.
    this.hadMarks = new boolean[this.indices.length];
    for (int i=0; i< this.indices.length; i++)
      hadMarks[i] = targetDataset.getSeries( this.indices[i] - 1 ).hasMark();
  }
  
  @Override
  public void onceUndo()
  {
    for (int i=0; i< indices.length; i++) {
      targetDataset.getSeries( indices[i] - 1 ).setMark( hadMarks[i] );
      targetPlot.setMark( indices[i] - 1, hadMarks[i] );
    }
  }
  
  @Override
  public void onceDo()
  {
    for (int i=0 ; i<indices.length ; i++) {
      targetDataset.getSeries( indices[i] - 1 ).setMark( hasMark );
      targetPlot.setMark( indices[i] - 1, hasMark );
    }
  }
  
  @Override
  public String getPresentationName()
  {
    return "toggle series mark check";
  }
}
