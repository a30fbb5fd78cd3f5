/*
 * A compact toolbar of a color swatch, a line-width spinner, a line-type combo and a font button
 * that edits whatever annotation is selected in the chart panel of the given MjoGraph. Each
 * control builds its value and wraps it in an undoable edit that mg.undoer performs and records,
 * so every change can be undone. The edit is only made when the selected entity's annotation
 * supports that property. getColor, getStroke and getFont expose the current settings to callers.
 */
package mjo.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import mjo.annotations.ColorAndStrokeChangeable;
import mjo.annotations.XYEquationAnnotation;
import mjo.annotations.XYRelocatableAnnotation;
import mjo.components.ColorMonitor;
import mjo.components.LinePropertyListener;
import mjo.components.Stroke1;
import mjo.undo.AnnotationColorChangeEdit;
import mjo.undo.AnnotationFontChangeEdit;
import mjo.undo.AnnotationStrokeChangeEdit;

import say.swing.JFontChooser;

/**
 * A panel for graph drawing with different strokes and colors.
 *
 */
public class DrawingPane extends JPanel {
	final MjoGraph mg;
	protected final FloatLegendChart chart;
	
	public static final Font DEFAULT_FONT = new Font("Helvetica", Font.PLAIN, 16);
	
	final ColorMonitor colorMonitor;
	final JSpinner lineWidthSpinner;
	final JComboBox lineTypeCombo;
	protected final JButton fontButton;
	/**
	 * The font chosen through the button, starting at DEFAULT_FONT; it is kept here rather than
	 * set as the panel's own Swing font.
	 */
	private Font font = DEFAULT_FONT;
	private final JFontChooser fontChooser;
	

	public DrawingPane(final MjoGraph mg) {
		this.mg = mg;
		chart = (FloatLegendChart) this.mg.cPanel.getChart();
		fontChooser = new JFontChooser();
		 
		fontButton = new JButton("Font");
		fontButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fontChooser.setSelectedFont(font);
				// On cancel, font keeps its earlier value, and the steps below still run with that
				// value.
				if (fontChooser.showDialog(fontButton) == JFontChooser.OK_OPTION) {	// 'cancel' does nothing
					font = fontChooser.getSelectedFont();
				}
				
				// The active text drawer also takes the font, so new text uses it even when
				// nothing is selected.
				if (mg.cPanel.curDrawer instanceof MjoChartPanel.TextDrawer) {
					((MjoChartPanel.TextDrawer) mg.cPanel.curDrawer).setFont(font);
				}
				
				if (mg.cPanel.selectedEntity == null) return;
				
				// The selected entity's annotation must be an XYRelocatableAnnotation, or this
				// cast throws ClassCastException.
				XYRelocatableAnnotation a = (XYRelocatableAnnotation) mg.cPanel.selectedEntity.getAnnotation();
				if (a instanceof XYEquationAnnotation) {
					XYEquationAnnotation ea = (XYEquationAnnotation) a;
					AnnotationFontChangeEdit afce = new AnnotationFontChangeEdit(
							font, ea, mg.cPanel.getChart());
					mg.undoer.doAndRegister(afce);
				}
			}
		});
		
		// Starts at 1 and runs from 1 to 8 in steps of 1, so the value is always an Integer, which
		// getStroke relies on.
		lineWidthSpinner = new JSpinner(new SpinnerNumberModel(
				1, 1, 8, 1));
		
		LinePropertyListener lpl1 = new LinePropertyListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// While the inherited update flag is false, spinner changes make no edit.
				if (update == false) return;
				if (mg.cPanel.selectedEntity == null) return;
				
				Stroke stroke = getStroke();
				
				XYRelocatableAnnotation a = (XYRelocatableAnnotation) mg.cPanel.selectedEntity.getAnnotation();
				if (a instanceof ColorAndStrokeChangeable) {
					ColorAndStrokeChangeable cha = (ColorAndStrokeChangeable) a;
					AnnotationStrokeChangeEdit ase = new AnnotationStrokeChangeEdit(
							stroke, cha, mg.cPanel.getChart());
					mg.undoer.doAndRegister(ase);
				}
			}
		};
		
		lineWidthSpinner.addChangeListener(lpl1);
		
		// The position of each name is the line-type index passed to Stroke1.makeStroke, so
		// reordering the entries changes which stroke each one gives.
		String[] lineType = {"solid", "dotted", "dashed", "twin", "chain", "sparse"};
	
		lineTypeCombo = new JComboBox(lineType);
		LinePropertyListener lpl2 = new LinePropertyListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Swing sends DESELECTED for the old item and SELECTED for the new one; filtering
				// keeps this to one edit per choice.
				if (e.getStateChange() != ItemEvent.SELECTED) return;
				if (update == false) return;
				if (mg.cPanel.selectedEntity == null) return;
				
				Stroke stroke = getStroke();

				XYRelocatableAnnotation a = (XYRelocatableAnnotation) mg.cPanel.selectedEntity.getAnnotation();
				if (a instanceof ColorAndStrokeChangeable) {
					ColorAndStrokeChangeable cha = (ColorAndStrokeChangeable) a;
					AnnotationStrokeChangeEdit ase = new AnnotationStrokeChangeEdit(
							stroke, cha, mg.cPanel.getChart());
					mg.undoer.doAndRegister(ase);
				}
			}
		};
		lineTypeCombo.addItemListener(lpl2);

		colorMonitor = new ColorMonitor(new Dimension(22, 22), 1) {
			@Override
			public void colorChanged(Color color) {
				// Unlike the two stroke listeners, color changes do not check an update flag.
				if (mg.cPanel.selectedEntity == null) return;
				
				XYRelocatableAnnotation a = (XYRelocatableAnnotation) mg.cPanel.selectedEntity.getAnnotation();
				if (a instanceof ColorAndStrokeChangeable) {
					ColorAndStrokeChangeable cha = (ColorAndStrokeChangeable) a;
					AnnotationColorChangeEdit ace = new AnnotationColorChangeEdit(
							color, cha, mg.cPanel.getChart());
					mg.undoer.doAndRegister(ace);
				}
			}
		};
		
		MjoUtilities.putSmallProperty(
				lineWidthSpinner,
				lineTypeCombo,
				fontButton);
		
		fontButton.setFont(MjoUtilities.getSmallFont());

		setLayout(new FlowLayout(FlowLayout.CENTER, 1, 5));
		add(colorMonitor);
		add(lineWidthSpinner);
		add(lineTypeCombo);
		add(fontButton);
		setPreferredSize(new Dimension(220, 36));
	}
	
	public Color getColor() {
		return colorMonitor.getColor();
	}
	
	/**
	 * Reads {@link JSpinner} and {@link JComboBox} to make a stroke.
	 * @return A new {@link Stroke} object.
	 */
	public Stroke getStroke() {
		// For example, a spinner value of 3 with "dashed" selected gives makeStroke(3.0f, 2).
		return Stroke1.makeStroke(((Integer)lineWidthSpinner.getValue()).floatValue(), 
				lineTypeCombo.getSelectedIndex());
	}

	@Override
	public Font getFont() {
		return font;
	}
}
