/*
 * Moves one series to a new position in both the dataset and the drag-and-drop list, keeps its
 * check-box state, and reverses the move on undo. List rows sit one above dataset indices, so each
 * dataset call subtracts one from the row numbers. Each direction rewrites the model by removing
 * one row and reinserting it, then refreshes the plot renderer and highlights the moved row.
 */
package mjo.undo;

import com.jidesoft.swing.CheckBoxListSelectionModel;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import mjo.components.DnDPermList;
import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

public class ListPermutateEdit extends OnceDoEdit {
    private final MjoDataset mjodataset;
    private final int source;
    private final int dest;
    private final MjoXYPlot mjoxyplot;
    private final DnDPermList list;

    /**
     * source is the dragged row and dest is the insertion row counted before removal; list must be
     * a DnDPermList or the cast throws ClassCastException.
     */
    public ListPermutateEdit(
            MjoDataset mjodataset, MjoXYPlot mjoxyplot, JList list, int source, int dest) {
        this.mjodataset = mjodataset;
        this.mjoxyplot = mjoxyplot;
        this.list = (DnDPermList) list;
        this.source = source;
        this.dest = dest;
    }

    public void onceDo() {
        mjodataset.permutate(source - 1, dest - 1);

        // removing the source element shifts later positions down by one
        int destination = dest;
        if (source < dest) destination--;
        DefaultListModel model = (DefaultListModel) list.getModel();
        // The element and its check state are read before removal, because removal shifts the
        // indices they refer to.
        Object o = model.getElementAt(source);

        CheckBoxListSelectionModel cbls = list.getCheckBoxListSelectionModel();

        boolean wasSelected = cbls.isSelectedIndex(source);

        model.removeElementAt(source);
        model.insertElementAt(o, destination);

        if (wasSelected) {
            cbls.addSelectionInterval(destination, destination);
        }

        mjoxyplot.updateRenderer(mjodataset);

        list.setSelectedIndex(destination);
    }

    /**
     * Finds the moved element where onceDo left it, which is dest less one when it moved down
     * (source 1, dest 4 puts it at row 3), then moves it back to source and restores its check
     * state.
     */
    public void onceUndo() {
        if (source < dest) {
            mjodataset.permutate(dest - 2, source - 1);
        } else {
            mjodataset.permutate(dest - 1, source);
        }
        int landingRow = dest;
        if (source < dest) {
            landingRow--;
        }
        DefaultListModel model = (DefaultListModel) list.getModel();

        Object beingMoved = model.getElementAt(landingRow);

        CheckBoxListSelectionModel cbls = list.getCheckBoxListSelectionModel();

        boolean wasSelected = cbls.isSelectedIndex(landingRow);

        model.removeElementAt(landingRow);
        model.insertElementAt(beingMoved, source);

        if (wasSelected) {
            cbls.addSelectionInterval(source, source);
        }
        mjoxyplot.updateRenderer(mjodataset);

        list.setSelectedIndex(source);
    }

    public String getPresentationName() {
        return "permutate series order";
    }

}
