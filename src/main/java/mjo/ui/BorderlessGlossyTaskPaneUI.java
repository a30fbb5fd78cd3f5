package mjo.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.border.Border;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.plaf.basic.BasicTaskPaneUI;
import org.jdesktop.swingx.plaf.misc.GlossyTaskPaneUI;

/**
 * A modified version of GlossyTaskPaneUI whose content panes do not have borders.
 *
 */
public class BorderlessGlossyTaskPaneUI extends GlossyTaskPaneUI {
	
	public BorderlessGlossyTaskPaneUI(){
		
		super();
		// Fixes the title bar height at 20 pixels.
		super.titleHeight = 20;
	}
	
	/**
	 * Overridden to return null, since we do not want content panes to
	 * have borders.
	 * 
	 * @return null
	 */
	@Override
	protected Border createContentPaneBorder() {
		return null;
	}
	
	/**
	 * Overridden to return a custom AbstractBorder inner class
	 * that can correctly paint the border.
	 * 
	 * @return a new AbstractBorder inner class to paint the pane border
	 */
	@Override
    protected Border createPaneBorder() {
		return new GlossyPaneBorder2();
    }
	
	/**
	 * Acts as a replacement for the PaneBorder inner class of GlossyTaskPaneUI.
	 */
	protected class GlossyPaneBorder2 extends BasicTaskPaneUI.PaneBorder {

		/**
		 * Constructs a GlossyPaneBorder2
		 */
		public GlossyPaneBorder2() {
			
			super();
			// A gray title color, meant for the hovered state; it always applies because
			// isMouseOverBorder returns true.
			super.titleOver = new Color( 128, 128,128);
		}

		/**
		 * Overridden to always return true 
		 * 
		 * @return true
		 */
		@Override
		protected boolean isMouseOverBorder() {
			// Always reporting the mouse as over the border keeps the title drawn in its hovered
			// style at all times.
			return true;
		}
		
		/**
		 * Paints the background gradient to give the pane some depth
		 * and a slightly 3D look.
		 * 
		 * @param c the Component for which we are painting
		 * @param g the Graphics object to utilize
		 */
		@Override
		protected void paintTitleBackground(JXTaskPane c, Graphics g) {
			// The previous paint is saved so it can be restored after the gradient fill. The
			// rendering hints set below are not restored.
			Paint oldPaint = ((Graphics2D) g).getPaint();
			Paint paint = new GradientPaint(0, 0,
			        titleBackgroundGradientStart, 0, getTitleHeight(c),
			        titleBackgroundGradientEnd);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			((Graphics2D) g).setPaint(paint);
			// The first rectangle covers the rounded top area. The second starts at getRoundHeight
			// and fills the rest of the title height, so together they cover the whole title bar.
			g.fillRect(0, 0, c.getWidth(), getRoundHeight() * 2);
			g.fillRect(0, getRoundHeight(), c.getWidth(), getTitleHeight(c)
			        - getRoundHeight());
			((Graphics2D) g).setPaint(oldPaint);
			g.setColor(borderColor);
			// A single border line along the top edge, the only border this pane keeps.
			g.drawLine(0, 0, c.getWidth(), 0);
		}

		/**
		 * Paints the arrow portion of the icon to indicate pane state (collapsed
		 * or expanded) using nicer antialiasing.
		 * 
		 * @param c the Component for which we are painting
		 * @param g the Graphics object to utilize
		 * @param x the x position of the controls
		 * @param y the y position of the controls
		 * @param width the width to paint with
		 * @param height the height of the controls
		 */
		@Override
		protected void paintExpandedControls(JXTaskPane c, Graphics g,
		        int x, int y, int width, int height) {
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			        RenderingHints.VALUE_ANTIALIAS_ON);
			// Antialiasing is switched off again afterwards so that the rest of the painting stays
			// unaffected.
			paintTriangle(c, g, x, y, width);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			        RenderingHints.VALUE_ANTIALIAS_OFF);
		}

		/**
		 * Paints the arrow triangle icon for the collapsible pane title.
		 * 
		 * @param c the JXTaskPane component
		 * @param g the Graphics object to utilize
		 * @param x the x position of the icon
		 * @param y the y position of the icon
		 * @param width the width to paint with
		 */
		protected void paintTriangle(JXTaskPane c, Graphics g, int x,
		        int y, int width) {

			// These offsets place an equilateral triangle of side width centered in the box. For
			// width 16, xl gives 1 and xd gives 14.
			final double xl = 0.0669872981077807; // 0.5 - sqrt(3)/4
			final double xd = 0.9330127018922193; // 0.5 + sqrt(3)/4

			g.setColor(titleBackgroundGradientEnd.darker());

			if (c.isCollapsed()) {

				// Collapsed state: a triangle with its tip at x, pointing left, and its vertical
				// side at 3/4 of the width.
				int[] _y = { y + (int) (xl * width), y + (int) (xd * width),
				        y + width / 2 };
				int[] _x = { x + width * 3 / 4, x + width * 3 / 4, x };
				g.fillPolygon(_x, _y, 3);

			} else {
				// Expanded state: a triangle pointing down, with its tip at y plus width. The +1
				// nudges the left corner to balance the truncation of the right one.
				int[] _x = { x + (int) (xl * width) + 1, x + (int) (xd * width),
				        x + width / 2 };
				int[] _y = { y + width / 4, y + width / 4, y + width };
				g.fillPolygon(_x, _y, 3);
			}
		}


	}
}
