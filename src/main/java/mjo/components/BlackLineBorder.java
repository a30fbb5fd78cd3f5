package mjo.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/** Juste un trait vertical droite avec une couleur grise fixe. 
 * TODO: vérifier que marche bien avec le JSpinner (j'est fait avec
 * mais n'ayant pas les bonnes décos ça ne se voit pas). */
public class BlackLineBorder extends AbstractBorder { // à voir si le faire en AbstractBorder est correct
    private Color color = new Color(97, 97, 97);
    private int space = 1;
    @Override
    public Insets getBorderInsets(Component c) {
        // Only the right inset is reserved, matching the width of the line drawn in paintBorder.
        return new Insets(0, 0, 0, this.space);
    }
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        g.setColor(this.color);
        // The line is drawn one space in from the right edge, so it stays inside the reserved
        // inset.
        g.drawLine(x+w-this.space, y, x+w-this.space, y+h);
    }
}
