/*
 * Saves each chosen series' weight and up at construction, writes the new pair on do and puts the
 * saved pairs back on undo. In both directions it calls the superclass afterwards, so the
 * connection-type change and its chart-change event follow the parameter writes.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;
import mjo.core.plot.RendererBank;

import org.jfree.chart.JFreeChart;

/**
 * Sets weight and up on the chosen series, then switches the connection type to spline through
 * the superclass.
 */
public class SeriesConnectionSplineChangeEdit extends SeriesConnectionTypeChangeEdit {
    private final int weight;
    private final int up;

    private final int[] oldW;
    private final int[] oldU;

    public SeriesConnectionSplineChangeEdit(
            JFreeChart jfc,
            MjoDataset dataset,
            MjoXYPlot plot,
            JList list,
            int[] selectedIndices,
            int weight,
            int up) {
        super(jfc, dataset, plot, list, selectedIndices, RendererBank.SMOOTHER);
        this.weight = weight;
        this.up = up;

        this.oldW = new int[indices.length];
        this.oldU = new int[indices.length];
        // oldW[i] and oldU[i] belong to indices[i]; because they are read here, the edit must be
        // built before those settings are touched.
        for (int i = 0; i < indices.length; i++) {
            oldW[i] = dataset.getSeries(indices[i] - 1).getWeight();
            oldU[i] = dataset.getSeries(indices[i] - 1).getUp();
        }
    }

    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries s = targetDataset.getSeries(indices[i] - 1);

            s.setWeight(oldW[i]);
            s.setUp(oldU[i]);
        }
        super.onceUndo();
    }

    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries s = targetDataset.getSeries(indices[i] - 1);

            s.setWeight(weight);
            s.setUp(up);
        }
        super.onceDo();
    }

    public String getPresentationName() {
        return "change series connection method type (spline)";
    }
}
