/*
 * Stand-in for the Quaqua look and feel's list UI (a macOS look, not used on this machine).
 * DnDPermList only tests its mouse handler with instanceof, which no handler here passes.
 */
package ch.randelshofer.quaqua;

import javax.swing.plaf.basic.BasicListUI;

public class QuaquaListUI extends BasicListUI {
	public class MouseInputHandler extends BasicListUI.MouseInputHandler {
	}
}
