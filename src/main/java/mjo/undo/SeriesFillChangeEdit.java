/*
 * Sets or clears the filled flag on each chosen series and mirrors it into the plot at the same
 * index. Undo writes back each series' own earlier flag rather than the inverse of the new one, so
 * mixed starting states survive.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

public class SeriesFillChangeEdit extends SeriesAttributeChangeEdit {
    private boolean[] hadFilled;
    private boolean hasFilled;

    public SeriesFillChangeEdit(
            MjoDataset dataset, MjoXYPlot plot, JList list, int[] indices, boolean hasFilled) {
        super(dataset, plot, list, indices);
        this.hasFilled = hasFilled;
        // The flags are captured here, so the edit must be constructed before they change.
        hadFilled = new boolean[this.indices.length];
        for (int i = 0; i < this.indices.length; i++) {
            hadFilled[i] = dataset.getSeries(this.indices[i] - 1).isFilled();
        }
    }

    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setFilled(hadFilled[i]);
            targetPlot.setFilled(indices[i] - 1, hadFilled[i]);
        }
    }

    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setFilled(hasFilled);
            targetPlot.setFilled(indices[i] - 1, hasFilled);
        }
    }

    public String getPresentationName() {
        return "toggle series filled property";
    }
}
