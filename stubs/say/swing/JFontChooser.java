/*
 * Stand-in for say.swing.JFontChooser (not served): keeps the chosen font and hands the dialog on
 * to the served org.drjekyll.fontchooser.FontDialog.
 */
package say.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;

import javax.swing.SwingUtilities;

import org.drjekyll.fontchooser.FontDialog;

public class JFontChooser {

	public static final int OK_OPTION = 0;
	private static final int CANCEL_OPTION = 1;

	private Font selectedFont;

	public void setSelectedFont(Font font) {
		selectedFont = font;
	}

	public Font getSelectedFont() {
		return selectedFont;
	}

	/**
	 * Shows a modal font dialog; returns OK_OPTION when a font was chosen.
	 */
	public int showDialog(Component parent) {
		FontDialog dialog = new FontDialog(SwingUtilities.getWindowAncestor(parent), "Font",
				Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setSelectedFont(selectedFont);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		if (dialog.isCancelSelected()) return CANCEL_OPTION;
		selectedFont = dialog.getSelectedFont();
		return OK_OPTION;
	}
}
