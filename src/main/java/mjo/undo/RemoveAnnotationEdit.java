/*
 * Inverts its parent edit: doing runs the parent's undo step and undoing runs its do step, with
 * the same note and plot.
 */
package mjo.undo;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.plot.XYPlot;

public class RemoveAnnotationEdit extends AddAnnotationEdit {

    public RemoveAnnotationEdit(XYAnnotation note, XYPlot plot) {
        super(note, plot);
    }

    public void onceDo() {
        super.onceUndo();
    }

    public void onceUndo() {
        super.onceDo();
    }

    public String getPresentationName() {
        return "removed an object";
    }
}
