package mjo.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import mjo.annotations.XYEquationAnnotation;

import org.jfree.chart.entity.ChartEntity;
import org.jfree.ui.TextAnchor;

/**
 * Modal, undecorated one-line editor. Enter closes it and keeps the text; Escape closes it as
 * cancelled.
 */
public class OneLineTextDialog extends JDialog  implements ActionListener {

    public static final Font DEFAULT_FONT = new Font("Helvetica", Font.PLAIN, 16);

    private final JTextField textField;
    private final JLabel label;

    public static final int NEW = 0; //mode
    public static final int REVISION = 1;

    private boolean escaped;
    private Font usedFont;

    public OneLineTextDialog(Frame parent, Font font) {

	// Modal, so setVisible(true) in editString() blocks until the dialog is hidden.
	super(parent, "text annotation", true);
	setResizable(false);
	setUndecorated(true);
	
	
	textField = new SelectAllWhenFocusedTextField(20);
	textField.addActionListener(this);
	textField.setBorder(null);
	
	@SuppressWarnings("serial")
	Action escapeAction = new AbstractAction("ESC") {
	    public void actionPerformed(ActionEvent ae) {
		setVisible(false);
		escaped = true;
	    }
	};
	// Bound in the field's own input map, so Escape works only while the field has focus.
	textField.getInputMap().put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0),
	    "close-it");
	textField.getActionMap().put("close-it", escapeAction);
	
	label = new JLabel("");
	getContentPane().add(textField, BorderLayout.CENTER);
	getContentPane().add(label, BorderLayout.EAST);

	textField.setBorder(BorderFactory.createEmptyBorder());
	
	setMode(NEW);
	if (font == null)
	    font = DEFAULT_FONT;
	// Goes to the overridden setFont, which applies the font to the field rather than to the
	// dialog.
	this.setFont(font);
    }

    public void actionPerformed(ActionEvent ae) {
	setVisible(false);
    }
    
    @Override
    public void setFont(Font font) {
	// Kept separately so getAnnotation() uses the same font the text was typed in.
	this.usedFont = font;
	textField.setFont(usedFont);
    }

    @Override
    public Font getFont() {
	return usedFont;
    } 

    /** Method to edit the string.
     *  @param str  a string to be used as an initial value.
     *  @return  true if the text was changed and the edit was not cancelled.
     *  @see getText().
     */
    public boolean editString(String str) {
	textField.setText(str);
	// Reset before each showing so a cancel from an earlier edit does not carry over.
	escaped = false;
	setVisible(true);
	if (escaped)
	    return false;
	else
	    return !textField.getText().equals(str);
    }

    public String getText() {
	return textField.getText();
    }

    /** returns an XYEquationAnnotation instance.
     *  Make sure that editString()
     *  has been called successfully earlier.
     *  @param x  x anchor of annotation.
     *  @param y  y anchor of annotation.
     *  @return  XYEquationAnnotation instance.
     */
    public XYEquationAnnotation getAnnotation(double x, double y) {
	return getAnnotation(x, y, Color.black);
    }
    
    /** returns an XYEquationAnnotation instance.
     *  Make sure that editString()
     *  has been called successfully earlier.
     *  @param x  x anchor of annotation.
     *  @param y  y anchor of annotation.
     *  @param color color of the XYEquationAnnotation instance.
     *  @return  XYEquationAnnotation instance.
     */
    public XYEquationAnnotation getAnnotation(double x, double y, Color color) {
	// Uses whatever text the field holds now, so it reflects only the latest edit.
	XYEquationAnnotation annot = new XYEquationAnnotation(getText(), x, y,
	 color);
	annot.setTextAnchor(TextAnchor.TOP_LEFT);
	annot.setFont(usedFont);
	return annot;
    }

    /** set the location of the dialog using
     *  a point in <em>component</em>.
     *  This method should be used
     *  before calling editString().
     *  @param point  input point
     *  @param component  source component.
     */
    public void setLocationToMouse(Point point, Component component) {
	// convertPointToScreen changes the caller's point in place.
	SwingUtilities.convertPointToScreen(point, component);
	// Placed 3 pixels above the given point.
	this.setLocation((int)point.getX(), (int)point.getY() -3);
    }

    /** set the location of the dialog using
     *  a ChartEntity.
     *  This method should be used
     *  before calling editString().
     *  @param entity  input ChartEntity.
     *  @param component  source component.
     */
    public void setLocationToEntity(ChartEntity entity, Component component) {
	Rectangle2D area = entity.getArea().getBounds2D();
	// Placed 20 pixels below the top-left corner of the entity's bounds.
	setLocationToMouse(new Point((int)area.getX(), ((int)area.getY())+20), component);
    }

    public void resetString() {
	textField.setText("");
    }

    public void setMode(int mode) {
	// Any value other than NEW is treated as REVISION.
	if (mode == NEW) {
	    label.setText(": new text (ESC to cancel)");
	    setBackground(Color.white);
	} else { //if REVISION
	    label.setText(": revision (ESC to cancel)");
	    setBackground(new Color(255, 255, 193));
	}
	// Repacked because the label text, and so the dialog width, changes with the mode.
	pack();
    }


}
