/*
 * Stand-in for macOS's Aqua button UI (com.apple.laf.AquaButtonUI), which MjoGraph gives its
 * function button by class name: here the Basic button UI, so the button shows and works.
 */
package com.apple.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class AquaButtonUI extends BasicButtonUI {
	public static ComponentUI createUI(JComponent c) {
		return new AquaButtonUI();
	}
}
