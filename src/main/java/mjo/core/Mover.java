/*
 * Pans one axis of the plot from a RubberSlider and records the pan for undo. The first slider
 * change after a release saves both axis ranges and the bounds to shift from; each later value
 * moves that base range by value/20 of its span, or by a power of its ratio on a log axis. On
 * mouse release the saved and current ranges form a ViewChangeEdit.
 */
package mjo.core;

import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;

import mjo.components.RubberSlider;
import mjo.undo.ViewChangeEdit;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;

class Mover extends Zoomer{

	private Range preXRange;
	private Range preYRange;
	Mover(MjoGraph mg, int domainOrRange) {
		super(mg, domainOrRange);
	}
	/**
	 * Set by the first slider change and cleared on release, marking one drag.
	 */
	boolean dragged = false;

	@Override
	public void mouseReleased(MouseEvent e) {
		if(dragged){
			ViewChangeEdit vce = new ViewChangeEdit(
					preXRange,
					preYRange,
					mg.mjoxyplot.getDomainAxis().getRange(),
					mg.mjoxyplot.getRangeAxis().getRange(),
					mg.mjoxyplot
			);
			// The view has already moved, so the edit is only registered, not performed again.
			mg.undoer.register(vce);
			dragged = false;
		}
	}
		
	double upper;
	double lower;

	// domainOrRange: 0 = domain (x) axis, 1 = range (y) axis
	@Override
	public void stateChanged(ChangeEvent ce) {
		RubberSlider m = domainOrRange==1?mg.axisSettingsPane.msY:mg.axisSettingsPane.msX;
		if(dragged==false){

			preXRange = mg.mjoxyplot.getDomainAxis().getRange();
			preYRange = mg.mjoxyplot.getRangeAxis().getRange();
			dragged = true;
			// The slider sat at 0 until this first change, so these are the bounds to shift from.
			Range r0 = domainOrRange==0 ? preXRange : preYRange;
			upper = r0.getUpperBound();
			lower = r0.getLowerBound();
		}

		// A slider value of 10 gives factor 0.5; a linear range 0 to 100 then shifts by 50 to -50
		// to 50.
		double factor = calc_factor(m.getValue());
		ValueAxis axis = domainOrRange==0?mg.mjoxyplot.getDomainAxis():mg.mjoxyplot.getRangeAxis();
		boolean isLog = domainOrRange==0?mg.isLogX():mg.isLogY();
		Range r = axis.getRange();
		
		// A return to 0 rebases the pan on the current range without moving it.
		if(m.getValue()==0){
			upper = r.getUpperBound();
			lower = r.getLowerBound();
			return;
		}
		if(isLog){
			// On a log axis with bounds 10 and 1000, factor 0.5 gives exp 10, so the range becomes
			// 1 to 100.
			double exp = Math.pow(upper/lower, factor);
			axis.setRange(new Range(lower/exp, upper/exp));
		}else{
			double diff = upper - lower;
			axis.setRange(new Range(lower - diff*factor, upper - diff*factor));
		}
		if(factor>0){
			if(domainOrRange==1){
				mg.status.setText("Scroll down");
			} else{
				mg.status.setText("Scroll left");
			}
		}else{
			if(domainOrRange==1){
				mg.status.setText("Scroll up");
			} else{
				mg.status.setText("Scroll right");
			}
		}
		
	}
		
	private double calc_factor(double i){
		return i/20.0;
	}

}
