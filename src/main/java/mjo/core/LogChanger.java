/*
 * An ActionListener for a check box that switches one axis of the plot between logarithmic and
 * linear scale. It builds a fresh axis of the chosen kind, copies the current axis's label,
 * visibility, colours, fonts and tick marks onto it, and applies the swap as an undoable
 * LogScaleChangeEdit. Before a log axis is built, the dataset is asked to validate that axis's
 * values, and a status message warns when negative values were discarded.
 */
package mjo.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import mjo.core.data.MjoDataset;
import mjo.core.plot.RendererBank;
import mjo.core.plot.TickClippedNumberAxis;
import mjo.core.plot.ZoomLogarithmicAxis;
import mjo.undo.LogScaleChangeEdit;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;

class LogChanger implements DomainAndRangeManageable, ActionListener {

    private MjoGraph mg;
    /**
     * 1 selects the range (y) axis; any other value selects the domain (x) axis.
     */
    private int domainOrRange;

    LogChanger(MjoGraph mg, int domainOrRange) {
        this.mg = mg;


        this.domainOrRange = domainOrRange;
    }


    public void actionPerformed(ActionEvent e) {
        // Only the first series is checked for the eye connection type.
        int viewedSeriesIndex = 0;

        final JCheckBox checkBoxThatActionPerformed = (JCheckBox) e.getSource();
        // not performing this action for the eye connection type; the check box goes back as it
        // was
        if (mg.mjodataset.getSeries(viewedSeriesIndex).getConnectionType() == RendererBank.EYE) {
            // The check box has already toggled when the action fires, so inverting it restores
            // the state the user clicked away from.
            checkBoxThatActionPerformed.setSelected(!checkBoxThatActionPerformed.isSelected());
            return;
        }

        final ValueAxis currentAxis;

        if (domainOrRange == 1)
            currentAxis = mg.mjoxyplot.getRangeAxis();
        else
            currentAxis = mg.mjoxyplot.getDomainAxis();

        ValueAxis newAxis;
        if (checkBoxThatActionPerformed.isSelected()) {

            newAxis = new ZoomLogarithmicAxis();

            boolean negativeDiscarded = false;
            MjoDataset dataset = (MjoDataset) mg.mjoxyplot.getDataset();

            if (domainOrRange == 1)
                negativeDiscarded = dataset.validateLogY();
            else
                negativeDiscarded = dataset.validateLogX();

            if (negativeDiscarded)
                mg.status.setText("Warning: minus values were discarded. click \"reload\" to restore them.");


        } else {
            newAxis = new TickClippedNumberAxis();
        }

        // Copying these properties keeps the new axis looking like the old one, so only the scale
        // type changes.
        newAxis.setLabel(currentAxis.getLabel());
        newAxis.setAxisLineVisible(currentAxis.isAxisLineVisible());
        newAxis.setTickMarksVisible(currentAxis.isTickMarksVisible());
        newAxis.setTickLabelsVisible(currentAxis.isTickLabelsVisible());


        ((NumberAxis) newAxis).setAutoRangeIncludesZero(false);

        newAxis.setLabelPaint(currentAxis.getLabelPaint());
        newAxis.setLabelFont(currentAxis.getLabelFont());

        newAxis.setTickLabelPaint(currentAxis.getTickLabelPaint());
        newAxis.setTickLabelFont(currentAxis.getTickLabelFont());


        newAxis.setTickMarkPaint(currentAxis.getTickMarkPaint());
        newAxis.setTickMarkInsideLength(currentAxis.getTickMarkInsideLength());
        newAxis.setTickMarkOutsideLength(currentAxis.getTickMarkOutsideLength());


        // The boolean tells the edit to replace the range axis when true and the domain axis
        // otherwise.
        LogScaleChangeEdit edit = new LogScaleChangeEdit(
                mg.mjoxyplot, newAxis,
                domainOrRange == 1, checkBoxThatActionPerformed
        );

        mg.undoer.doAndRegister(edit);

    }


}
