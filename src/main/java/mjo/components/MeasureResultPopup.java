/*
 * Popup showing a measured segment between two points: both endpoints, their x and y differences,
 * its length and its direction angle. setValues writes every value label as formatted text. Each
 * value label has the popup as its mouse listener, so a click copies that label's current text to
 * the system clipboard.
 */
package mjo.components;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import mjo.core.MjoUtilities;

import net.miginfocom.swing.MigLayout;

public class MeasureResultPopup extends JPopupMenu implements MouseListener {

    private final JLabel delX;
    private final JLabel delY;
    private final JLabel norm;
    private final JLabel angle;

    private final JLabel x1Point;
    private final JLabel x2Point;
    private final JLabel y1Point;
    private final JLabel y2Point;
    private final JLabel instruction;

    public MeasureResultPopup() {
	JPanel panel = new JPanel(new MigLayout());

	JLabel delXLabel =  new JLabel("\u0152\u00eeX:");
	JLabel delYLabel =  new JLabel("\u0152\u00eeY:");
	JLabel normLabel =  new JLabel("|\u0152\u00ee|:");
	JLabel angleLabel =  new JLabel("\u201a\u00e0\u2020 (degrees):");

	JLabel label1 =  new JLabel("(x1, y1):");
	JLabel label2 =  new JLabel("(x2, y2):");

	// Only value labels listen for clicks, so caption labels are never copied.
	x1Point = new JLabel("");
	x1Point.addMouseListener(this);
	x2Point = new JLabel("");
	x2Point.addMouseListener(this);
	y1Point = new JLabel("");
	y1Point.addMouseListener(this);
	y2Point = new JLabel("");
	y2Point.addMouseListener(this);

	delX = new JLabel("");
	delX.addMouseListener(this);

	delY = new JLabel("");
	delY.addMouseListener(this);

	norm = new JLabel("");
	norm.addMouseListener(this);

	angle = new JLabel("");
	angle.addMouseListener(this);

	instruction = new JLabel("click value to copy it to clipboard");
	MjoUtilities.putMiniProperty(instruction);
	instruction.setForeground(Color.red); //warning color

	// In MigLayout "wrap" ends a row, so each row holds a caption and one or two values; the
	// instruction spans two cells.
	panel.add(label1);
	panel.add(x1Point);
	panel.add(y1Point, "wrap");

	panel.add(label2);
	panel.add(x2Point);
	panel.add(y2Point, "wrap");
	
	panel.add(delXLabel);
	panel.add(delX, "wrap");

	panel.add(delYLabel);
	panel.add(delY, "wrap");

	panel.add(normLabel);
	panel.add(norm, "wrap");

	panel.add(angleLabel);
	panel.add(angle, "wrap");

	panel.add(instruction, "span 2");

	add(panel);

    }

    /**
     * Calculate the angle between a line defined by ΔX, ΔY and x-axis.
     * @param delX  the x difference.
     * @param delY  the y difference.
     * @return the angle, in degrees.
     */
    public static double calcAngle(double delX, double delY) {
	// atan2 keeps the quadrant and gives -180 to 180 degrees: delX -1 and delY 0 give 180, while
	// delX 0 and delY -2 give -90.
	return Math.toDegrees(Math.atan2(delY, delX));
    }

    public void setValues(double x1, double y1, double x2, double y2) {
	double delXValue = x2 - x1;
	double delYValue = y2 - y1;

	x1Point.setText(String.format("%f", x1));
	y1Point.setText(String.format("%f", y1));

	// When the points coincide, the second point and every derived value show dashes instead of
	// zeros.
	if ( (x2 == x1) && (y2 == y1) ) {
	    x2Point.setText("----");
	    y2Point.setText("----");
	    delX.setText("----");
	    delY.setText("----");
	    norm.setText("----");
	    angle.setText("----");
	} else {
	    x2Point.setText(String.format("%f", x2));
	    y2Point.setText(String.format("%f", y2));
	    delX.setText(String.format("%f", delXValue));
	    delY.setText(String.format("%f", delYValue));
	    // Euclidean length, e.g. delX 3 and delY 4 give 5.000000, since %f prints six decimals in
	    // the default locale.
	    norm.setText(String.format("%f", 
		      Math.sqrt( delXValue * delXValue + delYValue * delYValue) ));
	    angle.setText(String.format("%f", calcAngle(delXValue, delYValue) ));
	}
    }

    public void mousePressed(MouseEvent me) {}

    public void mouseEntered(MouseEvent me) {}

    public void mouseExited(MouseEvent me) {}

    public void mouseReleased(MouseEvent me) {}

    public void mouseClicked(MouseEvent me) {
	// The popup registers itself only on JLabels, so this cast holds; whatever text is shown,
	// dashes included, is copied.
	JLabel source = (JLabel)me.getSource();
	String text = source.getText();
	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	StringSelection strSelect = new StringSelection( text );
	clipboard.setContents( strSelect, strSelect );
    }


}
