/*
 * Imports a list of data files as new dataset series and adds each one's name to a check-box list,
 * and undo removes them again. The index arithmetic keeps each list entry one above its series
 * index. Log-axis checks run after import, a previously empty dataset triggers a refit, and the
 * renderer is rebuilt in both directions.
 */
package mjo.undo;

import com.jidesoft.swing.CheckBoxListSelectionModel;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import mjo.components.DnDPermList;
import mjo.core.MjoGraph;
import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;

/**
 * class for undo/redo functionality of importing data files as series
 
 */
public class ImportFileEdit extends OnceDoEdit
{
  private final JFreeChart jfc;
  private final MjoGraph mg;
  private final MjoDataset mjodataset;
  private final MjoXYPlot mjoxyplot;
  private final DnDPermList list;
  /**
   * This is a raw List that must hold File objects; any other element throws ClassCastException in
   * onceDo.
   */
  private final List files;
 
  public ImportFileEdit(JFreeChart jfc, MjoGraph mg,
    MjoDataset mjodataset, MjoXYPlot mjoxyplot,
    JList list, List files)
  {
	this.jfc = jfc;
    this.mg = mg;
    this.mjodataset = mjodataset;
    this.mjoxyplot = mjoxyplot;
    this.list = (DnDPermList)list;
	this.files = files;
  }

  public void onceDo()
  {
    DefaultListModel model = (DefaultListModel)list.getModel();
    CheckBoxListSelectionModel cl = list.getCheckBoxListSelectionModel();
    int beg = mjodataset.getSeriesCount();
    // Emptiness is tested before any file is added, so the refit below runs once, only for a
    // dataset that had no series.
    boolean wasEmpty = (beg == 0);
    for (Iterator i = files.iterator(); i.hasNext(); ){
      File f = (File)i.next();
      mjodataset.addSeries(f);
      int len = mjodataset.getSeriesCount();
      // After adding, the new series is at len-1 and its list entry lands at len; for example,
      // with 2 series, the third file becomes series 2 and list entry 3, which is then checked.
      model.addElement(mjodataset.getSeriesDisplayedName(len - 1));
      cl.addSelectionInterval(len,len);
    }

    // Log validation runs once after every file is added, so it covers all the new series
    // together.
    if (mg.isLogX())
      mjodataset.validateLogX();
    if (mg.isLogY())
      mjodataset.validateLogY();

    if (wasEmpty){
      mg.reFit();
    }
    mjoxyplot.updateRenderer(mjodataset);
    list.setSelectedIndex(mjodataset.getSeriesCount());
  }

  
  public void onceUndo()
  {
    DefaultListModel model = (DefaultListModel)list.getModel();
    int len = files.size();
    int size = mjodataset.getSeriesCount();
    // This removes the last len series, deleting at the same index each pass as later ones shift
    // down. With 5 series and 2 files, series 3 is deleted twice and list entry 4 removed twice,
    // so the imported series must still be last.
    for (int i = len - 1; i >= 0; i--){
      mjodataset.deleteSeries(size - len);
      model.remove(size - len + 1);
    }
    mjoxyplot.updateRenderer(mjodataset);
    jfc.fireChartChanged();
    list.setSelectedIndex(0);
    mjodataset.takeBackOrder(len);
  }

  public String getPresentationName()
  {
    return "add series";
  }
}
