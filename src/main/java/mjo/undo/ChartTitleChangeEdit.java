/*
 * Replaces the chart title with a new EquationTitle built from the given text, paint and font, and
 * undo puts back the previous TextTitle object. The legend item paint follows the title paint.
 * When a legend font is supplied, the legend item font is swapped as well. The frame's title is
 * mirrored when a frame exists and the title text is non-empty.
 */
package mjo.undo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.undo.CannotRedoException;

import mjo.components.ColorMonitor;
import mjo.core.plot.EquationTitle;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;

/**
 * class for undo/redo functionality of chart title
 
 */

public class ChartTitleChangeEdit extends OnceDoEdit
{
  private final JFreeChart jfc;
  private final JFrame frame;
  private final String title;
  private final TextTitle oldTitle;
  private final Paint color;
  private final Font font;
  private final JTextField tField;
  private final ColorMonitor cMonitor;
  private final Font lFont;
  private final Font oldLegendFont;
  
  public ChartTitleChangeEdit(JFreeChart jfc, JFrame frame,
    String title, Paint color, Font font, JTextField tField,
    ColorMonitor cMonitor, Font lFont)
  {
	this.jfc = jfc;
	this.frame = frame;
	this.title = title; 
	this.color = color;
	this.font = font;

	// The old title object itself is kept and put back on undo, and the chart must have a title,
	// because onceUndo calls methods on it.
	oldTitle = this.jfc.getTitle();

	this.tField = tField;
	this.cMonitor = cMonitor;
    this.lFont = lFont;
    // A null legend font means the legend font is left alone in both directions, so no old font is
    // recorded.
    if (lFont != null)
      oldLegendFont = this.jfc.getLegend().getItemFont();
    else
      oldLegendFont = null;
  }
	
  public void onceDo()
  {
	// A fresh title object is built on every do, so each redo installs a new instance rather than
	// reusing one.
	TextTitle title = new EquationTitle(this.title);
	title.setFont(font);
	title.setPaint(color);
	jfc.setTitle(title);
    jfc.getLegend().setItemPaint(color);
	// An empty title leaves the frame's current title in place rather than blanking it.
	if (frame != null && !this.title.equals("")){ //check for title or not
      frame.setTitle(this.title);
	}
	
	if (lFont != null) {
      jfc.getLegend().setItemFont(lFont);
      jfc.fireChartChanged();
	}
  }

  /**
  * Redoes the edit and restores the title field and color monitor.
  * @throws CannotRedoException - if this edit can not be redone
  */
  public void redo() throws CannotRedoException
  {
 	// onceDo does not touch the text field or color monitor, so they are refreshed here after
 	// super.redo, while onceUndo resets them itself.
 	super.redo();
 	tField.setText(title);
	cMonitor.setColor((Color)color);
  }

  public void onceUndo()
  {
	jfc.setTitle(oldTitle);
    jfc.getLegend().setItemPaint(oldTitle.getPaint());
	if (frame != null && !oldTitle.getText().equals("")){ //check for title or not
      frame.setTitle(oldTitle.getText());
	}
	tField.setText(oldTitle.getText());
	// The cast requires the old title paint to be a Color.
	cMonitor.setColor((Color)oldTitle.getPaint());

	if (lFont != null) {
      jfc.getLegend().setItemFont(oldLegendFont);
      jfc.fireChartChanged();
	}
  }

  public String getPresentationName()
  {
      return "change title";
  }
}
