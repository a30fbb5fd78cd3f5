/*
 * A TextTitle whose horizontal drawing goes through EquationDrawer, so the title text is rendered
 * as an equation. Only the horizontal case is overridden; everything else keeps the TextTitle
 * behaviour.
 */
package mjo.core.plot;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import mjo.components.equation.EquationDrawer;

import org.jfree.chart.title.TextTitle;
import org.jfree.ui.TextAnchor;

public class EquationTitle extends TextTitle {

    public EquationTitle(String text, Font font) {
		super(text, font);
	}
    
    public EquationTitle(String text) {
		super(text);
	}
    
    
    /**
     * Draws the title in the horizontal direction.
     *
     * @param g2  the graphics device.
     * @param area  the drawing area.
     */
    protected void drawHorizontal(Graphics2D g2, Rectangle2D area) {
        Rectangle2D titleArea = (Rectangle2D) area.clone();
        
        g2.setFont(getFont());
        g2.setPaint(getPaint());
        // The anchor is TOP_CENTER at the area's horizontal center and top edge, so the equation
        // hangs centered below the area's top line, with no rotation.
        TextAnchor anchor = TextAnchor.TOP_CENTER;
        float x = (float) titleArea.getCenterX();
        float y = (float) titleArea.getY();
        
        
        EquationDrawer.drawRotatedString(this.getText(), g2, x, y, anchor, 0.0);
    }
    
    

}
