/*
 * Base for edits that change attributes of chosen series. It stores their list rows and re-selects
 * those rows after each undo and redo, but not after firstDo.
 */
package mjo.undo;

import javax.swing.JList;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

public abstract class SeriesAttributeChangeEdit extends OnceDoEdit {
    protected final MjoDataset targetDataset;
    protected final MjoXYPlot targetPlot;
    protected final int[] indices;
    protected final JList list;

    protected SeriesAttributeChangeEdit(
            MjoDataset dataset, MjoXYPlot plot, JList list, int[] indices) {
        super();
        this.targetDataset = dataset;
        targetPlot = plot;
        this.list = list;
        // The indices are cloned and shifted up by one, so the stored values are list rows;
        // subclasses subtract one to reach dataset indices, e.g. {0, 2} becomes {1, 3}.
        this.indices = indices.clone();
        for (int i = 0; i < this.indices.length; i++) {
            this.indices[i]++;
        }
    }

    protected void resetListSelection() {
        list.setSelectedIndices(indices);
    }

    public void undo() throws CannotUndoException {
        super.undo();
        resetListSelection();
    }

    public void redo() throws CannotRedoException {
        super.redo();
        resetListSelection();
    }
}
