package mjo.core;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Static helpers for the small Aqua-style controls of the setting panes.
 */
public class MjoUtilities {

	/**
	 * Font is immutable, so the same instance can go to every label.
	 */
	private static final Font smallFont = new Font("Dialog", Font.PLAIN, 11);
	private static final Font font12pt = new Font("Dialog", Font.PLAIN, 12);

	public static Font getSmallFont() {
		return smallFont;
	}

	public static Font get12ptFont() {
		return font12pt;
	}

	public static JLabel createSmallJLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(smallFont);
		return label;
	}

	public static JLabel create12ptJLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(font12pt);
		return label;
	}

	/**
	 * Asks the Aqua look for the small size variant of each component.
	 */
	public static void putSmallProperty(JComponent... components) {
		// The key and the values "small" and "mini" are the ones Aqua reads. Other looks may
		// ignore the property.
		for (JComponent c : components) c.putClientProperty("JComponent.sizeVariant", "small");
	}

	public static void putMiniProperty(JComponent... components) {
		for (JComponent c : components) c.putClientProperty("JComponent.sizeVariant", "mini");
	}
}
