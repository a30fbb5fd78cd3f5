/*
 * Records each selected series' line type when the edit is built, then on do gives every selected
 * series one new type and on undo returns each to its saved type. Both the dataset series and the
 * plot stroke are updated so the two stay matched, and each stored index is reduced by one before
 * lookup.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

/**
 * outlines the data-less aspects of an undo/redo of line stroke changes to a series of XY plots
 */
public class SeriesLineStrokeChangeEdit
  extends SeriesAttributeChangeEdit
{
  private final int    oldTypes[];
  private final int    newType;
  
  public SeriesLineStrokeChangeEdit(
    final MjoDataset  targetDataset, 
    final MjoXYPlot   targetPlot, 
    final JList       affectedSeries, 
    final int[]       indices,
    final int         newType )
  {
    super(targetDataset, targetPlot, affectedSeries, indices);
    
    this.newType = newType;
    
    // The old types are read in the constructor, so the edit must be created before the series
    // change; oldTypes[i] pairs with this.indices[i].
    oldTypes = new int[this.indices.length];
    for (int i=0;i<oldTypes.length;i++) {
      oldTypes[i] = targetDataset.getSeries(this.indices[i] - 1).getLineType();
    }
  }

  @Override
  public void onceUndo()
  {
    for (int i=0; i<indices.length ; i++) {
      MjoXYSeries series = targetDataset.getSeries( indices[i] - 1 );
      
      series.setLineType( oldTypes[i] );
      // The stroke is rebuilt from the series' current width and the saved type, so only the type
      // is undone and the width is left as it is now.
      targetPlot.setLineStroke( indices[i] - 1, series.getLineWidth(), oldTypes[i] );
    }
  }
  
  @Override
  public void onceDo()
  {
    for (int i=0; i<indices.length ; i++) {
      MjoXYSeries series = targetDataset.getSeries( indices[i] - 1 );
      
      series.setLineType( newType );
      targetPlot.setLineStroke( indices[i] - 1, series.getLineWidth(), newType );
    }
  }
  
  @Override
  public String getPresentationName()
  {
    return "change series line stroke";
  }
}
