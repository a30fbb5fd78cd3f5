/*
 * A modal dialog lets the user build either a solid color or a vertical gradient from two color
 * monitors, and it previews the result. The solid button sets gp to the first color, and the blend
 * button sets gp to a cyclic gradient from the first color at the top to the second at the
 * preview's bottom edge. Either button then repaints the preview, which fills itself with gp and
 * draws a ruler over it. Swapping colors leaves gp untouched until one of those buttons is pressed
 * again. getGradientPaint returns null until then.
 */
package mjo.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** Selector of solid or blended (gradient) paint.
 */
public class GradientPaintChooser extends JDialog {

	private ColorMonitor col1;
	private ColorMonitor col2;
	private Preview jp;
	/**
	 * The chosen paint, set only by makeSolidColor or blendGradientPaint and read by the preview
	 * and getGradientPaint.
	 */
	private Paint gp = null;


	public GradientPaintChooser(JFrame owner){
		super(owner, "gradient color", true);
		final Dimension mini = new Dimension(20, 20);
		//buttons that defines the operation
		JButton jb1 = new JButton("solid color"); jb1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				makeSolidColor();
				jp.repaint();
			}
		});
		JButton jb2 = new JButton("blend"); jb2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				blendGradientPaint();
				jp.repaint();
			}
		});
		JButton jb3 = new JButton("<>"); jb3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				swapColor();
			}
		});
		// The monitors start with a light blue and white, which are also what getColor1 and
		// getColor2 return if the user changes nothing.
		col1 = new ColorMonitor(mini, 1, new Color(0, 128, 255));
		col2 = new ColorMonitor(mini, 1, Color.white);
		JPanel jpel = new JPanel();
		jp = new Preview();
		Container content = this.getContentPane();
		// The 515-pixel height is the same as Preview's ruler height, so the ruler spans the
		// preview at its preferred size.
		jp.setPreferredSize(new Dimension(400, 515));
		jpel.add(jb1); jpel.add(col1); jpel.add(jb3); jpel.add(col2); jpel.add(jb2);
		content.add(jpel, BorderLayout.NORTH);
		content.add(jp, BorderLayout.CENTER);
	}

	/**
	 * Only the two monitors are changed. gp and the preview keep the previous paint until solid or
	 * blend is pressed.
	 */
	private void swapColor(){
		Color temp = col1.getColor();
		col1.setColor(col2.getColor());
		col2.setColor(temp);
	}

	private void blendGradientPaint(){
		Dimension d = jp.getSize();
		// The gradient runs over the preview's current height. With a height of 515, y = 0 gets
		// color 1 and y = 515 gets color 2, and because the gradient is cyclic it repeats beyond
		// that range.
		gp = new GradientPaint(0f, 0f, col1.getColor(), 0f, d.height, col2.getColor(), true);
	}

	private void makeSolidColor(){
		gp = col1.getColor();
	}

	public Paint getGradientPaint() { return gp;}

	public Color getColor1() { return col1.getColor();}

	public Color getColor2() { return col2.getColor();}

	/**
	 * The image takes its size from d, and TYPE_INT_RGB has no alpha channel, so any transparency
	 * in p is painted onto an opaque image.
	 */
	public static Image makePaintImage(Paint p, Dimension d){
		BufferedImage img = new BufferedImage(d.width, d.height,
												BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = img.createGraphics();
		g2d.setPaint(p);
		g2d.fill(new Rectangle(d));
		return img;
	}

	//-------------------------------------------------------------------------
	private class Preview extends JPanel {
		/**
		 * Ticks fall at y = 129, 258 and 387; 516 would exceed the 515 height, so there are three
		 * ticks.
		 */
		private static final int height=515, tickStep = 129;

		Preview(){}

		public void paint(Graphics g){
			Graphics2D g2d = (Graphics2D)g;
			// With no paint chosen yet, only the ruler is drawn.
			if(gp != null){
				Dimension d = this.getSize();
				g2d.setPaint(gp);
				g2d.fill(new Rectangle(d));
			}
			drawRuler(g2d);
		}

		private void drawRuler(Graphics2D g2d){
			// The incoming color is saved and restored so the ruler's gray does not leak into
			// later painting on the same Graphics.
			Color save = g2d.getColor();
			g2d.setColor(Color.gray);
			// The ruler stands 20 pixels in from the right edge, and each tick reaches 5 pixels to
			// either side of it.
			int x = this.getWidth()-20;
			g2d.drawLine(x, 0, x, height);
			for(int y=tickStep; y<height; y+=tickStep)
				g2d.drawLine(x-5, y, x+5, y);
			g2d.setColor(save);
		}
	}
}
