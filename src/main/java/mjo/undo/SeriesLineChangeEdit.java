/*
 * Turns the line on or off for each chosen series in both the dataset and the plot at the same
 * index. Each series' earlier state is recorded at construction, so undo restores mixed states
 * exactly.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

public class SeriesLineChangeEdit extends SeriesAttributeChangeEdit {
    private boolean[] hadLines;
    private boolean hasLine;

    public SeriesLineChangeEdit(
            MjoDataset dataset, MjoXYPlot plot, JList list, int[] indices, boolean hasLine) {
        super(dataset, plot, list, indices);
        this.hasLine = hasLine;
        // hadLines[i] pairs with indices[i]; each row minus one addresses its series, e.g. row 1
        // is series 0.
        hadLines = new boolean[this.indices.length];
        for (int i = 0; i < this.indices.length; i++) {
            hadLines[i] = dataset.getSeries(this.indices[i] - 1).hasLine();
        }
    }

    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setLine(hadLines[i]);
            targetPlot.setLine(indices[i] - 1, hadLines[i]);
        }
    }

    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setLine(hasLine);
            targetPlot.setLine(indices[i] - 1, hasLine);
        }
    }

    public String getPresentationName() {
        return "toggle series line check";
    }
}
