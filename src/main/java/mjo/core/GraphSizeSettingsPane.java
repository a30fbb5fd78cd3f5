/*
 * A Swing toolbar of segmented buttons that sizes the graph window's chart panel and batch-changes
 * its fonts. Two toggle buttons in one ButtonGroup switch mg.cPanel between two preset sizes. One
 * popdown opens a modal dialog where width, height and fixed axis space can be typed, and another
 * offers font presets applied through Stylizer. Every size change sets the chart panel's preferred
 * and actual size and then calls mg.pack(), so the owning window fits itself around the new panel
 * size. As a ComponentListener, it reacts only to resize events.
 */
package mjo.core;

import com.explodingpixels.widgets.PopdownButton;
import com.explodingpixels.widgets.PopupMenuCustomizer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import mjo.components.SelectAllWhenFocusedTextField;

import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.AxisSpace;

public class GraphSizeSettingsPane extends JPanel implements ComponentListener {

    /**
     * Wide preset; the dialog text gives its ratio as 1.41 : 1 (728 / 515 ≈ 1.41).
     */
    public static final Dimension PREFERRED_DIM1 = new Dimension(728, 515);
    public static final Dimension PREFERRED_DIM2 = new Dimension(515, 515);

    final MjoGraph mg;

    /**
     * Last preset chosen by a toggle button; it starts as the square preset, which is why dim2 is
     * the button created selected.
     */
    private Dimension targetDim;

    protected final JToggleButton dim1;
    protected final JToggleButton dim2;
    private final PopdownButton custom;
    private final PopdownButton resizing;
    protected final JComponent popdownComponent;
    protected final JComponent windowResizePopdown;

    private final JMenuItem openCustomDialog;
    private final JMenu stylePullRight;

    /**
     * The text fields are filled only in the dialog's constructor, so because the instance is
     * reused, reopening it shows what was last entered rather than the panel's current size.
     */
    private CustomSizeDialog customSizeDialog = null;  // lazy instantiation

    public GraphSizeSettingsPane(MjoGraph mg) {
        this.mg = mg;


        targetDim = PREFERRED_DIM2;

        // Icons are loaded through mg's class loader, so the images must sit at the root of the
        // class path.
        ImageIcon rect = new ImageIcon(
                this.mg.getClass().getClassLoader().getResource("rect.png")
        );
        ImageIcon sq = new ImageIcon(
                this.mg.getClass().getClassLoader().getResource("sq.png")
        );

        ImageIcon fontsizeIcon = new ImageIcon(
                this.mg.getClass().getClassLoader().getResource("fontsize.png")
        );
        ImageIcon resize = new ImageIcon(
                this.mg.getClass().getClassLoader().getResource("windowresize.png")
        );


        // The customizer reads stylePullRight each time it is called, not now, so the field being
        // assigned further down is still in time for the popup.
        custom = new PopdownButton(
                fontsizeIcon,
                new PopupMenuCustomizer() {
                    public void customizePopup(JPopupMenu popupMenu) {
                        popupMenu.removeAll();
                        popupMenu.add(stylePullRight);
                    }
                }
        );

        resizing = new PopdownButton(
                resize,
                new PopupMenuCustomizer() {
                    public void customizePopup(JPopupMenu popupMenu) {
                        popupMenu.removeAll();
                        popupMenu.add(openCustomDialog);
                    }
                }
        );


        // pulldown for customize
        openCustomDialog = new JMenuItem("Customize size..");

        stylePullRight = new JMenu("Batch change of font");

        JMenuItem s12p = new JMenuItem("small (SanSerif, 12pt)");
        JMenuItem s16p = new JMenuItem("report (Helvetica, 16pt)");
        JMenuItem s16pb = new JMenuItem("powerpoint (Helvetica, 16pt bold)");

        s12p.addActionListener(new Stylizer(Axis.DEFAULT_AXIS_LABEL_FONT));
        s16p.addActionListener(new Stylizer(new Font("Helvetica", Font.PLAIN, 16)));
        s16pb.addActionListener(new Stylizer(new Font("Helvetica", Font.BOLD, 16)));

        stylePullRight.add(s12p);
        stylePullRight.add(s16p);
        stylePullRight.add(s16pb);

        stylePullRight.addSeparator();
        JMenuItem pWin16 = new JMenuItem("Times, 16pt");
        JMenuItem pPpt16 = new JMenuItem("Palatino, 16pt");

        pWin16.addActionListener(new Stylizer(new Font("Times", Font.PLAIN, 16)));
        pPpt16.addActionListener(new Stylizer(new Font("Palatino", Font.PLAIN, 16)));

        stylePullRight.add(pWin16);
        stylePullRight.add(pPpt16);


        // The initial selected state compares references with the presets, so exactly the toggle
        // matching targetDim starts selected.
        dim1 = new JToggleButton(rect, (targetDim == PREFERRED_DIM1));
        dim2 = new JToggleButton(sq, (targetDim == PREFERRED_DIM2));

        popdownComponent = custom.getComponent();
        windowResizePopdown = resizing.getComponent();


        // These client properties are read by the macOS Aqua look and feel to draw the buttons as
        // a segmented control.
        dim1.putClientProperty("JButton.buttonType", "segmentedTextured");
        dim2.putClientProperty("JButton.buttonType", "segmentedTextured");
        popdownComponent.putClientProperty("JButton.buttonType", "segmentedTextured");
        windowResizePopdown.putClientProperty("JButton.buttonType", "segmentedTextured");

        // dim1 and dim2 form the two ends of one segmented control, while each popdown is a
        // stand-alone segment.
        dim1.putClientProperty("JButton.segmentPosition", "first");
        dim2.putClientProperty("JButton.segmentPosition", "last");
        popdownComponent.putClientProperty("JButton.segmentPosition", "only");
        windowResizePopdown.putClientProperty("JButton.segmentPosition", "only");

        dim1.setFocusPainted(false);
        dim2.setFocusPainted(false);
        ((AbstractButton) popdownComponent).setFocusPainted(false);
        ((AbstractButton) windowResizePopdown).setFocusPainted(false);


        ActionListener doSetTargetSize = new ActionListener() {

            // Any source other than dim1 is taken as dim2. Both preferred and actual size are set
            // because pack() lays the window out from preferred sizes, and setSize makes the panel
            // take the new size at once.
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == dim1)
                    targetDim = PREFERRED_DIM1;
                else
                    targetDim = PREFERRED_DIM2;

                mg.cPanel.setPreferredSize(targetDim);
                mg.cPanel.setSize(targetDim);
                mg.pack();
            }
        };

        dim1.addActionListener(doSetTargetSize);
        dim2.addActionListener(doSetTargetSize);


        // The group keeps the two presets mutually exclusive when the user clicks them.
        ButtonGroup group = new ButtonGroup();
        group.add(dim1);
        group.add(dim2);


        // lazyInstantiating custom dialog if it is manually opened, and reusing the instance
        openCustomDialog.addActionListener(new ActionListener() {
            // The dialog is modal, so setVisible(true) blocks until one of its listeners hides it;
            // only then is getDim read. Because getDim clears the stored size, closing the dialog
            // without a valid entry yields null and leaves the panel as it is.
            public void actionPerformed(ActionEvent e) {
                // prevent multiple instance
                if (customSizeDialog == null)
                    customSizeDialog = new CustomSizeDialog();
                customSizeDialog.setLocationRelativeTo(mg);
                customSizeDialog.setVisible(true);

                Dimension dim = customSizeDialog.getDim();
                // dim is null if no valid size was entered
                if (dim != null) {
                    mg.cPanel.setPreferredSize(dim);
                    mg.cPanel.setSize(dim);
                    mg.pack();
                }
            }

        });

    }

    /**
     * Of the four ComponentListener callbacks, this is the only one with a body; the other three
     * are empty and exist only to satisfy the interface.
     */
    public void componentResized(ComponentEvent e) {
        // manually resizing. if resized, disselect togglebuttons
        dim1.setSelected(false);
        dim2.setSelected(false);
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }


    // custom size dialog class
    class CustomSizeDialog extends JDialog {

        /**
         * Holds a size only between a valid Enter in a size field and the next getDim call; null
         * means nothing valid is pending.
         */
        private Dimension chosenDim = null;
        final JTextField wText;
        final JTextField hText;

        final JTextField xAxisSpaceText;
        final JTextField yAxisSpaceText;

        public CustomSizeDialog() {

            // The owner is the graph window and the third argument makes the dialog modal, which
            // the caller relies on to wait for input.
            super(mg, "custom graph size", true);  // modal

            final Container contentPane = getContentPane();


            JPanel sizeButtonsPane = new JPanel(new BorderLayout());
            JPanel sizeNumbersPane = new JPanel();

            sizeNumbersPane.add(new JLabel("Horizontal Size:"));
            wText = new SelectAllWhenFocusedTextField("", 5);
            sizeNumbersPane.add(wText);
            sizeNumbersPane.add(new JLabel("      Vertical Size:"));
            hText = new SelectAllWhenFocusedTextField("", 5);
            sizeNumbersPane.add(hText);

            sizeButtonsPane.add(MjoUtilities.createSmallJLabel("Overall size (including the outside of the actual plotting area).   Note that the default size is   728x515 (1.41 : 1)  or  515x515 (square)"), BorderLayout.NORTH);
            sizeButtonsPane.add(sizeNumbersPane, BorderLayout.CENTER);

            contentPane.add(sizeButtonsPane, BorderLayout.NORTH);


            // Size fields are prefilled with the chart panel's size at the moment the dialog is
            // first built.
            Dimension currentDimension = mg.cPanel.getSize();
            wText.setText((new Integer(currentDimension.width)).toString());  // setting the current values
            hText.setText((new Integer(currentDimension.height)).toString());


            JPanel axisspaceButtonsPane = new JPanel(new BorderLayout());
            JPanel axisspaceNumbersPane = new JPanel();

            axisspaceNumbersPane.add(new JLabel("Width of Y-axis:"));
            yAxisSpaceText = new SelectAllWhenFocusedTextField("", 5);
            axisspaceNumbersPane.add(yAxisSpaceText);
            axisspaceNumbersPane.add(new JLabel("Height of X-axis:"));
            xAxisSpaceText = new SelectAllWhenFocusedTextField("", 5);
            axisspaceNumbersPane.add(xAxisSpaceText);

            axisspaceButtonsPane.add(MjoUtilities.createSmallJLabel("Space for axes.  Input \"-1\" to revert to auto-calculation"), BorderLayout.NORTH);
            axisspaceButtonsPane.add(axisspaceNumbersPane, BorderLayout.CENTER);

            contentPane.add(axisspaceButtonsPane, BorderLayout.SOUTH);


            // "auto" is not a number, so pressing Enter while a field still shows it makes
            // Integer.valueOf throw, and that axis keeps its automatic space.
            String axisspaceX = "auto";
            AxisSpace xSpace = mg.mjoxyplot.getFixedDomainAxisSpace();
            if (xSpace != null)
                axisspaceX = (new Integer((int) xSpace.getBottom())).toString();
            xAxisSpaceText.setText(axisspaceX);

            String axisspaceY = "auto";
            AxisSpace ySpace = mg.mjoxyplot.getFixedRangeAxisSpace();
            if (ySpace != null)
                axisspaceY = (new Integer((int) ySpace.getLeft())).toString();
            yAxisSpaceText.setText(axisspaceY);


            final ActionListener setDimListener = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Cleared first so that any early exit below leaves no size for getDim to
                    // return.
                    chosenDim = null;

                    try {
                        Integer hValue = Integer.valueOf(hText.getText());
                        Integer wValue = Integer.valueOf(wText.getText());

                        // Sizes under 10 in either direction are rejected, for example a width of
                        // 5 returns here with chosenDim still null. The finally block still hides
                        // the dialog, so the caller sees null and resizes nothing.
                        if (wValue.intValue() < 10 || hValue.intValue() < 10) return;

                        chosenDim = new Dimension(wValue.intValue(), hValue.intValue());

                    } catch (NumberFormatException nfe) {
                    } finally {
                        // Runs on every path, including bad numbers and values too large for an
                        // int, which throw NumberFormatException; hiding the dialog is what
                        // releases the caller blocked in setVisible(true).
                        setVisible(false);
                    }
                }

            };


            // Each axis is parsed on its own: a value of 0 or more fixes that space, a negative
            // value such as -1 passes null so the plot computes the space again, and a non-number
            // leaves that axis unchanged.
            final ActionListener setAxisSpaceListener = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    AxisSpace yAxisSpace = null;   // fixedRangeAxisSpace -- which fixes the y-axis size
                    AxisSpace xAxisSpace = null;  // fixedDomainAxisSpace -- which fixes the x-axis size

                    try {
                        // The y-axis space is the width to the left of the plot, so only the left
                        // side of the AxisSpace is set; the x-axis below uses only the bottom.
                        Integer yAxisSpaceValue = Integer.valueOf(yAxisSpaceText.getText());

                        if (yAxisSpaceValue.intValue() >= 0) {
                            yAxisSpace = new AxisSpace();
                            yAxisSpace.setLeft(yAxisSpaceValue.intValue());
                        }

                        mg.mjoxyplot.setFixedRangeAxisSpace(yAxisSpace);
                    } catch (NumberFormatException nfe) {
                    }


                    try {
                        Integer xAxisSpaceValue = Integer.valueOf(xAxisSpaceText.getText());

                        if (xAxisSpaceValue.intValue() >= 0) {
                            xAxisSpace = new AxisSpace();
                            xAxisSpace.setBottom(xAxisSpaceValue.intValue());
                        }

                        mg.mjoxyplot.setFixedDomainAxisSpace(xAxisSpace);
                    } catch (NumberFormatException nfe) {
                    }


                    setVisible(false);
                }

            };


            // A JTextField fires its action on Enter; pressing Enter in either size field reads
            // both fields.
            wText.addActionListener(setDimListener);  // enter --> event
            hText.addActionListener(setDimListener);

            // Enter in either axis field applies both axis values and closes the dialog without
            // storing a size.
            xAxisSpaceText.addActionListener(setAxisSpaceListener);
            yAxisSpaceText.addActionListener(setAxisSpaceListener);

            pack();
        }

        /**
         * Hands out a copy and clears the stored size, so each accepted size is delivered to the
         * caller only once.
         */
        public Dimension getDim() {
            if (chosenDim != null) {
                Dimension validDim = (Dimension) chosenDim.clone();
                chosenDim = null;
                return validDim;
            } else return null;
        }
    }

    /**
     * Applies one font to both the axes and the legend through the title settings pane; each
     * preset menu item gets its own instance.
     */
    public class Stylizer implements ActionListener {
        private final Font font;

        public Stylizer(Font font) {
            this.font = font;
        }

        public void actionPerformed(ActionEvent e) {
            mg.titleSettingsPane.setAxisFont(font);
            mg.titleSettingsPane.setLegendFont(font);
        }

    }

}
