/*
 * Stores, per chosen series, the unit interval, offset percent and reference y as they stand at
 * construction, one array slot per index. Do writes the new values and then lets the superclass
 * switch the connection type and fire the chart change. Undo restores the old values before the
 * superclass restores the old type. Writing the values first means the single chart-change event
 * comes after all of them are in place.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;
import mjo.core.plot.RendererBank;

import org.jfree.chart.JFreeChart;

/**
 * Sets the unit interval, offset percent and reference y on the chosen series, then switches the
 * connection type to eye through the superclass.
 */
public class SeriesConnectionEyeChangeEdit extends SeriesConnectionTypeChangeEdit {

    private final double ui;
    private final double yRef;
    private final int op;

    private final double[] oldUI;
    private final double[] oldYREF;
    private final int[] oldOP;

    public SeriesConnectionEyeChangeEdit(
            JFreeChart jfc,
            MjoDataset dataset,
            MjoXYPlot plot,
            JList list,
            int[] selectedIndices,
            double ui,
            int op,
            double yRef) {
        super(jfc, dataset, plot, list, selectedIndices, RendererBank.EYE);
        this.ui = ui;
        this.op = op;
        this.yRef = yRef;

        this.oldUI = new double[indices.length];
        this.oldYREF = new double[indices.length];
        this.oldOP = new int[indices.length];
        // The snapshots are taken after the superclass constructor has run, so indices already
        // holds list rows and each needs minus one to reach its series.
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries s = dataset.getSeries(indices[i] - 1);
            oldUI[i] = s.getUnitInterval();
            oldOP[i] = s.getOffsetPercent();
            oldYREF[i] = s.getYref();
        }
    }

    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries s = targetDataset.getSeries(indices[i] - 1);

            s.setUnitInterval(oldUI[i]);
            s.setOffsetPercent(oldOP[i]);
            s.setYref(oldYREF[i]);
        }
        super.onceUndo();
    }

    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries s = targetDataset.getSeries(indices[i] - 1);
            s.setUnitInterval(ui);
            s.setOffsetPercent(op);
            s.setYref(yRef);
        }
        super.onceDo();
    }

    public String getPresentationName() {
        return "change series connection method type (eye)";
    }
}
