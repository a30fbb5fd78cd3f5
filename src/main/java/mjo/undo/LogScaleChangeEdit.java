/*
 * Swaps one plot axis for a supplied one and flips the plot's log flag for that axis; undo puts
 * back the former axis and its range. Do and undo each make one toggle call, so the flag returns
 * to its starting value after a do and an undo.
 */
package mjo.undo;

import javax.swing.JCheckBox;
import javax.swing.undo.CannotRedoException;

import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;

public class LogScaleChangeEdit extends OnceDoEdit {
    private final MjoXYPlot xyplot;
    private final JCheckBox check;
    private final boolean forRange;
    private final ValueAxis newOne;
    private final ValueAxis oldOne;
    private final Range oldRange;

    /**
     * Captures the axis currently installed and its range, so this edit must be built before the
     * axis is swapped.
     */
    public LogScaleChangeEdit(
            MjoXYPlot plot, ValueAxis newAxis, boolean forRange, JCheckBox check) {
        super();
        this.xyplot = plot;
        this.newOne = newAxis;
        this.check = check;
        this.forRange = forRange;
        if (forRange) {
            oldOne = plot.getRangeAxis();
        } else {
            oldOne = plot.getDomainAxis();
        }
        oldRange = oldOne.getRange();
    }

    public void onceDo() {
        if (forRange) {
            xyplot.setRangeAxis(newOne);
            xyplot.toggleLogY();
        } else {
            xyplot.setDomainAxis(newOne);
            xyplot.toggleLogX();
        }
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        check.setSelected(!check.isSelected());
    }

    public void onceUndo() {
        if (forRange) {
            xyplot.setRangeAxis(oldOne);
            xyplot.toggleLogY();
        } else {
            xyplot.setDomainAxis(oldOne);
            xyplot.toggleLogX();
        }
        // Puts back the range captured at construction, whatever range the axis held in between.
        oldOne.setRange(oldRange);
        check.setSelected(!check.isSelected());
    }

    public String getPresentationName() {
        return "toggle logarithmic scale";
    }
}
