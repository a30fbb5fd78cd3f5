package mjo.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/** Un petit cadre coloré qui ouvre une palette au clic. TODO : customiser la 
 * "JColorChooser" ? 
 *  */
public class ColorMonitor extends JPanel implements MouseListener {
    // partage de la palette (popup menu et panels)
    protected static ColorsPanel panelShare = null;
    protected static JPopupMenu popupShare = null;

    private Color color;

    /** Initialise avec la couleur noire par défaut. */
    public ColorMonitor(Dimension dim, int borderSize) {
        this(dim, borderSize, Color.black);
    }

    public ColorMonitor(Dimension dim, int borderSize, Color color) {
        this.setOpaque(true);
        this.setPreferredSize(dim);
        this.setBorder(BorderFactory.createLineBorder(Color.black, borderSize));
        this.addMouseListener(this);
        this.setColor(color);
        // The popup and its panel are created once and shared by every monitor. Each new monitor
        // registers itself, so the last one created becomes the default target.
        if (ColorMonitor.panelShare == null)
            createPopupMenu();
        this.setComponentPopupMenu(popupShare);
        ColorMonitor.panelShare.registerMonitor(this);
    }

    private static void createPopupMenu() {
        panelShare = new ColorsPanel();
        popupShare = new JPopupMenu();
        popupShare.add(panelShare);
    }

    public void setColor(Color color) {
        this.setColor(color, false);
    }

    public void setColor(Color color, boolean fire) {
        // The background is updated together with the stored color so the swatch shows the current
        // value.
        this.color = color; this.setBackground(color);
        if (fire)
            this.colorChanged(color);
    }

    public Color getColor() {
        return this.color;
    }

    public void openColorChooser() {
        Color color = JColorChooser.showDialog( 
                this, 
                "color", 
                this.color 
        );
        if (color == null)
            return;
        // Fires colorChanged, as a choice made from the popup panel does.
        this.setColor(color, true);
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        Point p = e.getPoint();
        // Registering again on each click makes the shared panel send the chosen color to the
        // monitor that was clicked.
        ColorMonitor.panelShare.registerMonitor(this);
        ColorMonitor.popupShare.show(this, (int)p.getX(), (int)p.getY());
    }

    public void mouseEntered(MouseEvent arg0) {}
    public void mouseExited(MouseEvent arg0) {}
    public void mousePressed(MouseEvent arg0) {}
    public void mouseReleased(MouseEvent arg0) {}
    
    /** Appelée après que la nouvelle couleur a été prise, quand le changement
     * est notifié (nouvelle couleur passée en paramètre). */
    public void colorChanged(Color newColor) {}
}
