/*
 * Sets which series are displayed across the whole dataset, not just the chosen ones, and keeps
 * the list's check boxes in step. The constructor builds the target state for every series and
 * snapshots the current one. Do and undo each write a full state, tick or untick check-box row i +
 * 1 for series i, and fire a chart change.
 */
package mjo.undo;

import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.CheckBoxListSelectionModel;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;

public class SeriesHiddenChangeEdit extends SeriesAttributeChangeEdit {
    private final boolean[] wasHidden;
    private final boolean[] isHidden;
    private final JFreeChart jfc;
    private final boolean fromSoloButton;

    public SeriesHiddenChangeEdit(
            JFreeChart jfc,
            MjoDataset dataset,
            MjoXYPlot plot,
            JList list,
            int[] selectedIndices,
            boolean hidden,
            boolean fromSoloButton) {
        super(dataset, plot, list, selectedIndices);
        this.jfc = jfc;
        this.fromSoloButton = fromSoloButton;
        // Selected series get hidden and all others get its opposite. selectedIndices must be
        // ascending dataset indices for this walk to match each one. Example: four series, indices
        // {1, 3} and hidden false give {true, false, true, false}, so only series 1 and 3 are
        // shown.
        isHidden = new boolean[dataset.getSeriesCount()];
        int j = 0;
        for (int k = 0; k < isHidden.length; k++) {
            if (j < selectedIndices.length && k == selectedIndices[j]) {
                j++;
                isHidden[k] = hidden;
            } else {
                isHidden[k] = !hidden;
            }
        }
        wasHidden = new boolean[targetDataset.getSeriesCount()];
        for (int i = 0; i < wasHidden.length; i++) {
            MjoXYSeries s = targetDataset.getSeries(i);
            wasHidden[i] = !s.isDisplayed();
        }
    }

    public void onceUndo() {

        CheckBoxListSelectionModel cbls = ((CheckBoxList) list).getCheckBoxListSelectionModel();

        for (int i = 0; i < targetDataset.getSeriesCount(); i++) {
            MjoXYSeries s = targetDataset.getSeries(i);
            s.setDisplayed(!wasHidden[i]);
            if (s.isDisplayed()) {
                cbls.addSelectionInterval(i + 1, i + 1);
            } else {
                cbls.removeSelectionInterval(i + 1, i + 1);
            }
        }
        jfc.fireChartChanged();
    }

    public void onceDo() {
        CheckBoxListSelectionModel cbls = ((CheckBoxList) list).getCheckBoxListSelectionModel();

        for (int i = 0; i < targetDataset.getSeriesCount(); i++) {
            MjoXYSeries s = targetDataset.getSeries(i);
            s.setDisplayed(!isHidden[i]);
            if (s.isDisplayed()) {
                cbls.addSelectionInterval(i + 1, i + 1);
            } else {
                cbls.removeSelectionInterval(i + 1, i + 1);
            }
        }
        jfc.fireChartChanged();
    }

    /**
     * Only the solo path runs onceDo and touches the check boxes; the other path sets the
     * displayed flags and fires the change without altering the check boxes. Both paths mark the
     * edit as done.
     */
    public void firstDo() {
        if (fromSoloButton) {
            onceDo();
            hasBeenDone = true;
        } else {
            for (int i = 0; i < targetDataset.getSeriesCount(); i++) {
                MjoXYSeries s = targetDataset.getSeries(i);
                s.setDisplayed(!isHidden[i]);
            }
            jfc.fireChartChanged();
            hasBeenDone = true;
        }
    }

    protected void resetListSelection() {
        if (fromSoloButton) {
            super.resetListSelection();
        } else {

            // An array holding a single zero, so row 0 alone ends up selected.
            list.setSelectedIndices(new int[1]);
        }
    }

    public String getPresentationName() {
        return "toggle series displayed state";
    }
}
