/*
 * Builds the grid of colour swatches shown inside the popup that ColorMonitor shares among all its
 * instances, with each swatch followed in the grid by "more" and "close" labels. ColorMonitor
 * calls registerMonitor before showing the popup, so clicks go to the monitor that was clicked
 * last. Picking a swatch, or a colour in the dialog opened by "more", sets that monitor's colour
 * with fire set to true and hides the popup.
 */
package mjo.components;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mjo.core.MjoUtilities;
import mjo.order.ColorOrder;

import net.miginfocom.swing.MigLayout;

// private (public?) permet d'utilisée la popup menu créé ici dans un JPanel
// par exemple (couleur) ou dans un colorMonitor autre que le dernier clické...
class ColorsPanel extends JPanel implements MouseListener {
    
    // can be null -> fire only if set.
    private ColorMonitor monitor = null;

    public ColorsPanel() {

        // create expandable panel
        this.setLayout(new MigLayout("insets 1,wrap 4", "[30]", "[30]"));

        // the order colors
        for (Color c: ColorOrder.colorTable) {
            // Each swatch holds its colour only as its background. mouseClicked reads it back from
            // there, and with this panel as listener the swatch also gets the hover border.
            JLabel colorLabel = new JLabel();
            colorLabel.setOpaque(true); 
            colorLabel.setBackground(c);
            colorLabel.setFocusable(true);
            colorLabel.addMouseListener(this);
            this.add(colorLabel, "grow");
        }

        for (Color c: new Color[]{
                Color.black, 
                Color.white, 
                Color.gray, 
                Color.darkGray}) {
            JLabel colorLabel = new JLabel();
            colorLabel.setOpaque(true); 
            colorLabel.setBackground(c);
            colorLabel.setFocusable(true);
            colorLabel.addMouseListener(this);
            this.add(colorLabel, "grow");
        }

        // These two empty cells have no listener and only take grid slots ahead of the "more" and
        // "close" labels in the 4-column wrap.
        this.add(new JLabel(""), "grow");
        this.add(new JLabel(""), "grow");

        // more button
        JLabel moreLabel = new JLabel("more");
        MjoUtilities.putMiniProperty(moreLabel);
        moreLabel.setOpaque(true);
        moreLabel.setFocusable(true);
        moreLabel.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent arg0) {
                // The popup is hidden before the modal dialog opens. With no registered monitor
                // the click only closes the popup, and a cancelled dialog (null) leaves the colour
                // unchanged.
                ColorMonitor.popupShare.setVisible(false);
                if (monitor != null) {
                    Color color = JColorChooser.showDialog(
                            monitor, 
                            "color", 
                            monitor.getColor()
                    );
                    if (color != null)
                        monitor.setColor(color, true);
                }
            }
        });
        this.add(moreLabel, "grow");

        // close button
        JLabel closeLabel = new JLabel("close");
        MjoUtilities.putMiniProperty(closeLabel);
        closeLabel.setOpaque(true);
        closeLabel.setFocusable(true);
        closeLabel.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent arg0) {
                ColorMonitor.popupShare.setVisible(false);
            }
        });
        this.add(closeLabel, "grow");

    }

    /**
     * This replaces the target rather than adding one, so only the last registered monitor
     * receives picks.
     */
    public void registerMonitor(ColorMonitor monitor) {
        this.monitor = monitor;
    }

    public void mousePressed(MouseEvent arg0) {}

    /**
     * Only swatches use this panel as mouse listener, so only they get the 2-pixel hover border,
     * which mouseExited removes by setting the border to null.
     */
    public void mouseEntered(MouseEvent arg0) {
        JComponent source = (JComponent)arg0.getSource();
        source.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    }
    
    public void mouseExited(MouseEvent arg0) {
        JComponent source = (JComponent)arg0.getSource();
        source.setBorder(null);
    }
    
    public void mouseClicked(MouseEvent arg0) {
        Color c = ((JLabel)arg0.getSource()).getBackground();
        // With no monitor registered the click is ignored and the popup stays open.
        if (this.monitor != null) {
            this.monitor.setColor(c, true);
            ColorMonitor.popupShare.setVisible(false);
        }
    }
    
    public void mouseReleased(MouseEvent arg0) {}
}
