/*
 * Gives every chosen series the same new key and restores each one's former key on undo, firing a
 * chart change after each pass.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;

public class SeriesLegendTextChangeEdit extends SeriesAttributeChangeEdit {
    private final String[] olds;
    /**
     * shin is the key applied on do, shared by all the chosen series.
     */
    private final String shin;
    private final JFreeChart jfc;

    public SeriesLegendTextChangeEdit(
            JFreeChart jfc,
            MjoDataset dataset,
            MjoXYPlot plot,
            JList list,
            int[] selectedIndices,
            String shin) {
        super(dataset, plot, list, selectedIndices);
        this.jfc = jfc;
        this.shin = shin;
        olds = new String[indices.length];

        for (int i = 0; i < olds.length; i++) {
            // Keys are cast to String, so a dataset returning a key of another type throws
            // ClassCastException here.
            olds[i] = (String) dataset.getSeriesKey(indices[i] - 1);
        }
    }

    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setKey(olds[i]);
        }
        jfc.fireChartChanged();
    }

    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setKey(shin);
        }
        jfc.fireChartChanged();
    }

    public String getPresentationName() {
        return "change series legend title";
    }
}
