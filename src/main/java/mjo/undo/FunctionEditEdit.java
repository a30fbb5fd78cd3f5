/*
 * Switches one function series between its old function and a new one. After each switch the plot
 * renderer is refreshed from the dataset, so the drawn curve matches the series.
 */
package mjo.undo;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoFunctionSeries;
import mjo.core.plot.MjoXYPlot;

/**
 * class for undo/redo functionality of function series edits
 
 */

public class FunctionEditEdit extends OnceDoEdit
{
  private final MjoDataset mjodataset;
  private final MjoXYPlot mjoxyplot;
  private final MjoFunctionSeries mfseries;
  private final String oldFunc;
  private final String newFunc;
 
	public FunctionEditEdit(MjoDataset mjodataset,
	  MjoXYPlot mjoxyplot, MjoFunctionSeries mfseries, String newFunc)
	{
	  this.mjodataset = mjodataset;
	  this.mjoxyplot = mjoxyplot;
	  this.mfseries = mfseries;
	  // The old function is saved from getFunctionName and restored through setFunction, so the
	  // name returned must be accepted back as a function definition.
	  oldFunc = mfseries.getFunctionName();
	  this.newFunc = newFunc;
	}

	public void onceDo()
	{
	  mfseries.setFunction(newFunc);
	  mjoxyplot.updateRenderer(mjodataset);
	  return;
	}

	public void onceUndo()
	{
		mfseries.setFunction(oldFunc);
		mjoxyplot.updateRenderer(mjodataset);
		return;
	}

	public String getPresentationName()
	{
	  return "edit a function series";
	}
}
