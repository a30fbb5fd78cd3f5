/*
 * Turns a zoom slider into a chart zoom: while it moves, the status bar shows the factor, and on
 * mouse release the plot zooms once and the earlier axis ranges are recorded for undo.
 * domainOrRange 1 picks the Y slider and range axis; any other value picks X and domain.
 */
package mjo.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mjo.components.RubberSlider;
import mjo.undo.ViewChangeEdit;

import org.jfree.data.Range;

class Zoomer extends MouseAdapter implements ChangeListener,DomainAndRangeManageable{

  protected MjoGraph mg;
  protected int domainOrRange;
  protected static final DecimalFormat df=new DecimalFormat("0.0");

  Zoomer(MjoGraph mg,int domainOrRange){
    this.mg=mg;
    this.domainOrRange=domainOrRange;
  }

  public void mouseReleased(MouseEvent e) {
    RubberSlider s=domainOrRange==1 ?
        mg.axisSettingsPane.zsY : mg.axisSettingsPane.zsX;
    double f=calc_factor(s.getLastValue());
    mg.cPanel.setZoomInFactor(f);
    // Both ranges are captured before zooming, so the edit holds the earlier view; register, not
    // doAndRegister, is used because the zoom has already been applied.
    Range dr=mg.mjoxyplot.getDomainAxis().getRange();
    Range rr=mg.mjoxyplot.getRangeAxis().getRange();
    if(domainOrRange==1)mg.cPanel.zoomInRange(0.0,0.0);
    else mg.cPanel.zoomInDomain(0.0,0.0);
    ViewChangeEdit edit=new ViewChangeEdit(dr,rr,mg.mjoxyplot);
    mg.undoer.register(edit);
  }

  public void stateChanged(ChangeEvent e){
    RubberSlider s=domainOrRange==1 ?
      mg.axisSettingsPane.zsY : mg.axisSettingsPane.zsX;
    double f=calc_factor(s.getValue());
    // For example f of 2.0 shows "Zoom out 2.0", and f of 0.5 shows "Zoom in 2.0".
    if(f>1){
      mg.status.setText(new StringBuilder("Zoom out ").append(df.format(f)).toString());
    }else{
      mg.status.setText(new StringBuilder("Zoom in ").append(df.format(1/f)).toString());
    }
  }

  /**
   * 2 to the power value/10: 10 gives 2.0, -10 gives 0.5, 0 gives 1.0.
   */
  private double calc_factor(double factor){
    return  Math.pow(2.0,factor/10.0);
  }
}
