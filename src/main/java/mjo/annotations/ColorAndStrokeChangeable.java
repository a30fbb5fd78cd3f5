package mjo.annotations;

import java.awt.Color;
import java.awt.Stroke;

/**
 * An annotation whose colour and stroke can be changed from the Object Properties pane.
 */
public interface ColorAndStrokeChangeable {
	/**
	 * The colour is a Color rather than a general Paint, so a gradient cannot be set through this
	 * interface.
	 */
	public Color getColor();
	public void setColor(Color color);
	public Stroke getStroke();
	public void setStroke(Stroke stroke);
}
