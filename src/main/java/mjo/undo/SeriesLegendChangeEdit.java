/*
 * Turns legend display on or off for each chosen series, keeps each series' prior setting read at
 * construction for undo, and fires a chart change after each pass so listeners redraw the chart.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;

public class SeriesLegendChangeEdit extends SeriesAttributeChangeEdit {
    private final boolean[] hadLegends;
    private final boolean hasLegend;
    private final JFreeChart jfc;

    public SeriesLegendChangeEdit(
            JFreeChart jfc,
            MjoDataset dataset,
            MjoXYPlot plot,
            JList list,
            int[] indices,
            boolean hasLegend) {
        super(dataset, plot, list, indices);
        this.jfc = jfc;
        this.hasLegend = hasLegend;
        // hadLegends[i] matches indices[i], which holds list rows, hence the minus one when
        // reading each series.
        hadLegends = new boolean[this.indices.length];

        for (int i = 0; i < hadLegends.length; i++) {
            hadLegends[i] = dataset.getSeries(this.indices[i] - 1).isLegendShown();
        }
    }

    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setLegendShown(hadLegends[i]);
        }
        jfc.fireChartChanged();
    }

    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setLegendShown(hasLegend);
        }
        jfc.fireChartChanged();
    }

    public String getPresentationName() {
        return "toggle series legend check";
    }
}
