/*
 * Adds one function series, built from a definition string, to the dataset and the check-box list,
 * and undo removes the last series again. The list entry sits one index above its series, and the
 * renderer is rebuilt in both directions.
 */
package mjo.undo;

import com.jidesoft.swing.CheckBoxListSelectionModel;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import mjo.components.DnDPermList;
import mjo.core.MjoGraph;
import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;

/**
 * class for undo/redo functionality of adding a function series
 
 */
public class ImportFunctionEdit extends OnceDoEdit
{
  private final JFreeChart jfc;
  private final MjoGraph mg;
  private final MjoDataset mjodataset;
  private final MjoXYPlot mjoxyplot;
  private final DnDPermList list;
  private final String func;

  public ImportFunctionEdit(JFreeChart jfc, MjoGraph mg,
    MjoDataset mjodataset, MjoXYPlot mjoxyplot, JList list, String func)
  {
	this.jfc = jfc;
    this.mg = mg;
    this.mjodataset = mjodataset;
    this.mjoxyplot = mjoxyplot;
    this.list = (DnDPermList)list;
	this.func = func;
  }

  public void onceDo()
  {
    DefaultListModel model = (DefaultListModel)list.getModel();
    CheckBoxListSelectionModel cl = list.getCheckBoxListSelectionModel();

    int beg = mjodataset.getSeriesCount();
    boolean wasEmpty = (beg == 0);
    
	  mjodataset.addFunctionSeries(func);
	  // The refit runs right after the add, and only when the dataset had no series before it.
	  if (wasEmpty) mg.reFit();
	  int len = mjodataset.getSeriesCount();
	  model.addElement(mjodataset.getSeriesDisplayedName(len - 1));
	  // With 0 series before, the new series is index 0 and its list entry and checked row are
	  // index 1.
	  cl.addSelectionInterval(len,len);

    mjoxyplot.updateRenderer(mjodataset);
    list.setSelectedIndex(mjodataset.getSeriesCount());
  }

  public void onceUndo()
  {
    DefaultListModel model = (DefaultListModel)list.getModel();
    // Undo always removes the final series and the list entry after it, so the added function must
    // still be last; with 4 series, series 3 and list entry 4 are removed.
    int len = 1;
    int size = mjodataset.getSeriesCount();

	mjodataset.deleteSeries(size - len);
	model.remove(size - len + 1);

    mjoxyplot.updateRenderer(mjodataset);
    jfc.fireChartChanged();
    list.setSelectedIndex(0);
    mjodataset.takeBackOrder(len);
  }

  public String getPresentationName()
  {
    return "add a function series";
  }
}
