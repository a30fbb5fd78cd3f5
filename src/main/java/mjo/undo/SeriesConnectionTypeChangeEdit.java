/*
 * Switches the connection type of each chosen series to one new value, keeps each series' previous
 * type for undo, and fires a chart-change event after every pass so the chart redraws. The eye and
 * spline edits extend it to also set their own parameters.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;

public class SeriesConnectionTypeChangeEdit extends SeriesAttributeChangeEdit {
    private final int[] olds;
    /**
     * shin is the type applied on do; olds holds the per-series types read at construction, in the
     * order of indices.
     */
    private final int shin;
    private final JFreeChart jfc;

    public SeriesConnectionTypeChangeEdit(
            JFreeChart jfc,
            MjoDataset dataset,
            MjoXYPlot plot,
            JList list,
            int[] selectedIndices,
            int shin) {
        super(dataset, plot, list, selectedIndices);
        this.jfc = jfc;
        this.shin = shin;
        olds = new int[indices.length];
        for (int i = 0; i < olds.length; i++) {
            olds[i] = dataset.getSeries(indices[i] - 1).getConnectionType();
        }
    }

    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setConnectionType(olds[i]);
        }
        jfc.fireChartChanged();
    }

    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setConnectionType(shin);
        }
        jfc.fireChartChanged();
    }

    public String getPresentationName() {
        return "change series connection method type";
    }
}
