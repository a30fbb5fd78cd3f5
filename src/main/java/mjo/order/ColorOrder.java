package mjo.order;

import java.awt.Color;
import java.io.Serializable;

/**
 * Hands out series colours in a repeating cycle of colorTable, as ShapeOrder does with shapes.
 */
public class ColorOrder implements Serializable {

	/**
	 * blue, red, green, orange, pink, brown, purple, azure: the names ColorChooserFactory gives
	 * them.
	 */
	public static final Color[] colorTable = {
		new Color(0, 0, 255),
		new Color(255, 0, 0),
		new Color(0, 160, 0),
		new Color(255, 140, 0),
		new Color(255, 105, 180),
		new Color(139, 69, 19),
		new Color(128, 0, 128),
		new Color(0, 127, 255)
	};

	/**
	 * Starts at -1 so the first getNextColor call returns colorTable[0].
	 */
	private int count = -1;

	public Color getNextColor() {
		count++;
		// For example, the ninth call has count 8, and 8 % 8 = 0 gives blue again.
		return colorTable[count % colorTable.length];
	}

	/**
	 * Undoes one getNextColor call; it never goes below the starting -1.
	 */
	public void takeBack() {
		// For example, after three calls count is 2. takeBack makes the next call return
		// colorTable[2] again.
		if (count > -1) count--;
	}
}
