/*
 * Combo box whose items are mark shapes, each shown as a drawn outline instead of text. The
 * constructor wraps every shape in a MarkIcon at the same index as its model item. The combo then
 * acts as its own renderer: it reuses the default renderer's label for selection colors and only
 * swaps in the icon.
 */
package mjo.components;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class MarkIconComboBox extends JComboBox implements ListCellRenderer {

    /**
     * Field initializers run after the JComboBox constructor, so this captures the default
     * renderer before setRenderer(this) replaces it.
     */
    private ListCellRenderer superRenderer = renderer;
    private MarkIcon mIcons[];

    public MarkIconComboBox(Shape markShapes[]) {
	super(markShapes);
	setRenderer(this);

	mIcons = new MarkIcon[markShapes.length];
	for (int i=0; i<markShapes.length; i++)
	    mIcons[i] = new MarkIcon(markShapes[i]);
    }

    public Component getListCellRendererComponent(JList list,
	    Object value, int index, boolean isSelected,
	    boolean cellHasFocus) {
	// A null value leaves the label without text, so only the icon shows.
	JLabel renderer = (JLabel)superRenderer.getListCellRendererComponent(
		list, null, index, isSelected, cellHasFocus);

	// Index -1 is the closed combo's own display cell, which shows the icon of the selected item.
	if (index == -1)
	    renderer.setIcon(mIcons[getSelectedIndex()]);
	else
	    renderer.setIcon(mIcons[index]);

	renderer.setOpaque(false);

	return renderer;
    }

    public class MarkIcon implements Icon {
	private Shape shape;

	public MarkIcon(Shape s) {
	    shape = s;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
	    Graphics2D g2 = (Graphics2D)g;

	    g2.setRenderingHint(
	    RenderingHints.KEY_ANTIALIASING,
	    RenderingHints.VALUE_ANTIALIAS_ON);
	    // Shapes are drawn with their origin offset by 8 and 4 inside the icon's cell.
	    g2.translate(x+8, y+4);
	    g2.draw(shape);
	    g2.setRenderingHint(
	    RenderingHints.KEY_ANTIALIASING,
	    RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	public int getIconHeight() {
	    return 10;
	}

	public int getIconWidth() {
	    return 6;
	}
    }
}
