/*
 * Applies one density value to each chosen series and to the plot's setting for the same index.
 * The per-series densities read at construction are kept for undo.
 */
package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

public class SeriesDensityChangeEdit extends SeriesAttributeChangeEdit {

    private int[] densities;

    private int density;

    public SeriesDensityChangeEdit(
            MjoDataset dataset, MjoXYPlot plot, JList list, int[] indices, int density) {
        super(dataset, plot, list, indices);
        this.density = density;

        // densities[i] is the old value for indices[i]; each stored row minus one gives the
        // dataset index, e.g. row 3 is series 2.
        densities = new int[this.indices.length];
        for (int i = 0; i < this.indices.length; i++) {
            densities[i] = dataset.getSeries(this.indices[i] - 1).getDensity();
        }
    }

    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setDensity(densities[i]);
            targetPlot.setDensity(indices[i] - 1, densities[i]);
        }
    }

    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setDensity(density);
            targetPlot.setDensity(indices[i] - 1, density);
        }
    }

    public String getPresentationName() {
        return "toggle series MarkD check";
    }
}
