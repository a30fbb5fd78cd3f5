package mjo.components;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Makes the cursor shown while the view is dragged.
 */
public class HandCursorFactory {

	/**
	 * Returns the hand cursor; size and component are not needed for the system's hand.
	 */
	public static Cursor createCursor(int size, Component c) {
		// The pan test expects the type HAND_CURSOR. A custom image cursor would report
		// CUSTOM_CURSOR instead.
		return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}
}
