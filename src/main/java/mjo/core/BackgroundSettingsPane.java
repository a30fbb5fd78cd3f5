/*
 * Builds a small Swing panel for the background settings of an MjoGraph: plot color or
 * transparency, a background image and its alpha, the chart's outline paint, and antialiasing.
 * Each control applies its change directly to mg.mjoxyplot or to the chart, which is read once as
 * a FloatLegendChart; none of these changes goes through an undo manager. The image chooser and
 * the gradient chooser are created on first use and reused afterwards.
 */
package mjo.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSlider;

import mjo.components.ColorMonitor;
import mjo.components.GradientPaintChooser;
import mjo.components.URLImageChooser;

import org.jdesktop.swingx.JXGradientChooser;

/**
 * sets Graph related background settings: image , color, gradient, alpha
 * 
 */
public class BackgroundSettingsPane extends JPanel {

	final MjoGraph mg;

	protected final FloatLegendChart chart;
	

	// Plot area (whats behind the data)
	// ---------------------------------
	final JCheckBox antiAliasedCheck;
	protected final JSlider bgAlphaSlider;
	protected final JButton  bgImageButton; 
	protected final JButton outlineColorButton;
	
	protected final JCheckBox transparentCheck;
	protected final ColorMonitor pColor;
	


	// handles for selecting colors/gradients with special dialogs...
	// --------------------------------------------------------------
	private URLImageChooser icDialog;
	private GradientPaintChooser gpc;

	

	public BackgroundSettingsPane(MjoGraph mjoGraph) {
		super();
		mg = mjoGraph;
		
		// The cast requires the chart panel to hold a FloatLegendChart; any other chart type
		// throws ClassCastException here.
		chart = (FloatLegendChart)mg.cPanel.getChart();
		
		



		antiAliasedCheck = new JCheckBox("Antialias", true);
		antiAliasedCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				chart.setAntiAlias(antiAliasedCheck.isSelected());
			}
		});
		
		bgImageButton = new JButton("load");
		bgImageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The chooser is created on the first click and kept, so later clicks reopen the
				// same dialog object.
				if (icDialog == null) {
					icDialog = new URLImageChooser(mg,mg.mjoxyplot,"Background Image");
				}
				icDialog.setLocationRelativeTo(mg);
				icDialog.setVisible(true);

			}
		});
		
		// The slider works in percent: an alpha of 0.5 starts it at 50, and releasing it at 75
		// sets the alpha to 0.75.
		bgAlphaSlider = new JSlider(0,100, (int)(mg.mjoxyplot.getBackgroundImageAlpha()*100.0f));
		// Because the update hangs on a mouse listener, moving the slider with the keyboard leaves
		// the alpha unchanged.
		bgAlphaSlider.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent ev) {
				// alpha is applied once the slider is released
				float a = bgAlphaSlider.getValue()/100.0f;
				mg.mjoxyplot.setBackgroundImageAlpha(a);
			}
		});
		
		// A null background paint means transparent. In that case white is put in the color
		// swatch, so that unchecking Transparent has a color to restore.
		Color pareaColor = (Color)mg.mjoxyplot.getBackgroundPaint();
		boolean transparent = pareaColor == null;
		if(pareaColor == null) pareaColor = Color.white;
		
		pColor = new ColorMonitor(new Dimension(22,22),1,pareaColor) {
			@Override
			public void colorChanged(Color color) {
				mg.mjoxyplot.setBackgroundPaint(color);
				transparentCheck.setSelected(false); // a picked colour is no longer transparent
			}
		};

		transparentCheck = new JCheckBox("Transparent", transparent);
		transparentCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(transparentCheck.isSelected()) {
					mg.mjoxyplot.setBackgroundPaint(null);
				}
				else {
					// Unchecking restores whatever color the swatch holds, which is white if the
					// plot started out transparent.
					mg.mjoxyplot.setBackgroundPaint(pColor.getColor());
				}


			}
		});
		
		outlineColorButton = new JButton("Outline");
		outlineColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (gpc == null) {
					// Created and packed only once, on the first click; later clicks only
					// reposition and show it.
					gpc = new GradientPaintChooser(mg);
					gpc.pack();
				}
				gpc.setLocationRelativeTo(mg);
				gpc.setVisible(true);
				
				// The result is read as soon as setVisible returns. A null result means no paint
				// was chosen, and the outline is left unchanged.
				Paint resultPaint = gpc.getGradientPaint();
				if(resultPaint == null) return;
				setOutlineColor(resultPaint);
				
			}
		});

		MjoUtilities.putSmallProperty(antiAliasedCheck, 
				bgAlphaSlider,
				bgImageButton,
				transparentCheck,
				outlineColorButton				
				);

		Font smfont = MjoUtilities.getSmallFont();
		
		bgImageButton.setFont(smfont);
		outlineColorButton.setFont(smfont);

		bgAlphaSlider.setPreferredSize(new Dimension(60,20));

		add(MjoUtilities.createSmallJLabel("Color:"));
		add(pColor);
		add(transparentCheck);
		add(outlineColorButton);
		add(MjoUtilities.createSmallJLabel("Image:"));
		add(bgImageButton);
		add(bgAlphaSlider);
		
		add(antiAliasedCheck);

		setPreferredSize(new Dimension(250,90));

	}
	
	
	/**
	 * A plain Color turns the chart's image flag off, and any other Paint, such as a gradient,
	 * turns it on; the paint is then set as the chart background.
	 */
	public void setOutlineColor(Paint resultPaint) {
		if(resultPaint instanceof Color) {
			chart.setUseImage(false);
		}
		else {
			chart.setUseImage(true);
		}
		
		chart.setBackgroundPaint(resultPaint);
	}
	
	/**
	 * A modal dialog, owned by mg, that wraps a JXGradientChooser in a fixed 600 by 500 window.
	 */
	class GradientDialog extends JDialog {
		
		JXGradientChooser chooser = new JXGradientChooser();
		
		public GradientDialog() {
			super(mg,"Gradient",true);
			
			this.getContentPane().add(chooser);
			setSize(600,500);
		}
	}


}
