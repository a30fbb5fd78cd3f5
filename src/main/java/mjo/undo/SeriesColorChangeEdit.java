/*
 * Sets one color on each chosen series, writing it both to the dataset series and to the plot's
 * paint at the same index. Undo puts back each series' own earlier color.
 */
package mjo.undo;

import java.awt.Color;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

public class SeriesColorChangeEdit extends SeriesAttributeChangeEdit {

    private final Color[] oldColors;

    private final Color newColor;

    public SeriesColorChangeEdit(
            MjoDataset dataset,
            MjoXYPlot plot,
            Color newColor,
            JList list,
            int[] colorChangingIndices) {
        super(dataset, plot, list, colorChangingIndices);
        this.newColor = newColor;
        // Colors are read at construction, so the edit must be built before anything recolors the
        // series; oldColors[i] pairs with indices[i].
        oldColors = new Color[indices.length];
        for (int i = 0; i < oldColors.length; i++) {
            oldColors[i] = dataset.getSeries(indices[i] - 1).getColor();
        }
    }

    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setColor(oldColors[i]);
            targetPlot.setPaint(indices[i] - 1, oldColors[i]);
        }
    }

    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            targetDataset.getSeries(indices[i] - 1).setColor(newColor);
            targetPlot.setPaint(indices[i] - 1, newColor);
        }
    }

    public String getPresentationName() {
        return "change series color";
    }
}
