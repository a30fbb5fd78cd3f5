package mjo.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import mjo.components.ColorMonitor;
import mjo.components.LinePropertyListener;
import mjo.components.MarkIconComboBox;
import mjo.components.SelectAllWhenFocusedTextField;
import mjo.components.eye.EyeParameterDialog;
import mjo.components.smooth.SplineParameterDialog;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.RendererBank;
import mjo.order.ShapeOrder;
import mjo.undo.SeriesColorChangeEdit;
import mjo.undo.SeriesConnectionEyeChangeEdit;
import mjo.undo.SeriesConnectionSplineChangeEdit;
import mjo.undo.SeriesConnectionTypeChangeEdit;
import mjo.undo.SeriesDensityChangeEdit;
import mjo.undo.SeriesFillChangeEdit;
import mjo.undo.SeriesHiddenChangeEdit;
import mjo.undo.SeriesLegendChangeEdit;
import mjo.undo.SeriesLegendTextChangeEdit;
import mjo.undo.SeriesLineChangeEdit;
import mjo.undo.SeriesLineStrokeChangeEdit;
import mjo.undo.SeriesMarkChangeEdit;
import mjo.undo.SeriesMarkShapeChangeEdit;
import mjo.undo.SeriesSizeChangeEdit;

public class SeriesSettingsPane extends JPanel {

    /** parent */
    final MjoGraph mg;

    // various components
    final JCheckBox legendCheck;
    final JCheckBox lineCheck;
    final JCheckBox markCheck;
    final JCheckBox fillCheck;
    final JTextField legendText;
    final JTextField densityText;

    final JButton soloButton;
    final JButton reloadButton;
    final JButton hideButton;

    /**
     * The width is kept as an integer step from 1 to 8 and converted to a float in the listener.
     */
    final JSpinner lineWidthSpinner; // 1 to 8, in terms of float
    final JComboBox lineTypeCombo;
    final JComboBox markTypeCombo;
    final JComboBox connectionTypeCombo;

    final ColorMonitor colorMonitor;

    /**
     * Set this flag before changing the selection in code, to stop the action listener from
     * opening a parameter dialog.
     */
    protected boolean connectionTypeUpdateFlag;

    // for setup of spline
    private SplineParameterDialog splineDialog;

    // for setup of eye connection drawing method
    private EyeParameterDialog eyeDialog;

    // listeners of the line property components
    final LinePropertyListener lineTypeListener;
    final LinePropertyListener lineWidthListener;
    final LinePropertyListener markTypeListener;
    final LinePropertyListener connectionTypeListener;

    /** Constructor */
    public SeriesSettingsPane(MjoGraph mg) {
        this.mg = mg;

        soloButton = new JButton("Solo");
        hideButton = new JButton("Hide");

        legendCheck = new JCheckBox("Legend:");
        fillCheck = new JCheckBox("Fill");
        lineCheck = new JCheckBox("Line");
        markCheck = new JCheckBox("Mark");

        legendText = new SelectAllWhenFocusedTextField(14);
        densityText = new SelectAllWhenFocusedTextField(3);

        reloadButton = new JButton("Reload");

        // spinner
        lineWidthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 8, 1)); // value, min, max, step

        // line kind combo
        Object[] lineTypeNames = {"solid", "dotted", "dashed", "twin", "chain", "sparse"};
        // The combo index, 0 to 5, is passed as the stroke type, so the order of these names has
        // to match what SeriesLineStrokeChangeEdit expects.
        lineTypeCombo = new JComboBox(lineTypeNames);

        // mark shape combo
        if (MjoGraph.osx) {
            Shape[] shapeList = ShapeOrder.getShapeList();
            markTypeCombo = new MarkIconComboBox(shapeList);
        } else {
            Object[] markNames = {"circle", "square", "triangle-up", "diamond", "triangle-down",
                                  "star", "cross", "batsu"};
            markTypeCombo = new JComboBox(markNames);
        }

        // connection type combo
        Object[] connectionNames = {"standard", "pulses", "step", "region", "spline", "eye"};
        // The combo index is the connection type, one of RendererBank's constants, so these names
        // follow their order.
        connectionTypeCombo = new JComboBox(connectionNames);

        // listeners
        MjoUtilities.putSmallProperty(densityText);
        densityText.setText("1");
        densityText.setHorizontalAlignment(JTextField.CENTER);

        legendText.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // target series number exist?
                    if (mg.selIndices.length == 0) return;

                    SeriesLegendTextChangeEdit tce = new SeriesLegendTextChangeEdit(mg.cPanel.getChart(), mg.mjodataset, mg.mjoxyplot, mg.dataList,
                                                                                    mg.selIndices, legendText.getText());
                    mg.undoer.doAndRegister(tce);
                }
            });

        densityText.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // target series number exist?
                    if (mg.selIndices.length == 0) return;

                    int density;
                    try {
                        // Blank, non-numeric and non-positive input all fall back to a density of
                        // 1, and the field is reset: "0", "-2" and "abc" all become 1.
                        density = Integer.valueOf(densityText.getText().trim());
                        if (density < 1) {
                            densityText.setText("1");
                            density = 1;
                        }
                    } catch (Exception exc) { // NumberFormatException
                        densityText.setText("1");
                        density = 1;
                    }

                    // A density of n draws a mark on one point in every n, as the labels around
                    // this field read. For example, 3 marks points 1, 4, 7 and so on.
                    SeriesDensityChangeEdit dce = new SeriesDensityChangeEdit(mg.mjodataset, mg.mjoxyplot, mg.dataList, mg.selIndices,
                                                                              density);

                    // repaint
                    mg.repaint();

                    mg.undoer.doAndRegister(dce);
                }
            });

        lineCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // target series number exist?
                    if (mg.selIndices.length == 0) return;

                    SeriesLineChangeEdit lce = new SeriesLineChangeEdit(mg.mjodataset, mg.mjoxyplot, mg.dataList, mg.selIndices,
                                                                        lineCheck.isSelected());
                    mg.undoer.doAndRegister(lce);
                }
            });

        markCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // target series number exist?
                    if (mg.selIndices.length == 0) return;

                    SeriesMarkChangeEdit mce = new SeriesMarkChangeEdit(mg.mjodataset, mg.mjoxyplot, mg.dataList, mg.selIndices,
                                                                        markCheck.isSelected());
                    mg.undoer.doAndRegister(mce);
                }
            });

        fillCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // target series number exist?
                    if (mg.selIndices.length == 0) return;

                    SeriesFillChangeEdit fce = new SeriesFillChangeEdit(mg.mjodataset, mg.mjoxyplot, mg.dataList, mg.selIndices,
                                                                        fillCheck.isSelected());
                    mg.undoer.doAndRegister(fce);
                }
            });

        legendCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // target series number exist?
                    if (mg.selIndices.length == 0) return;

                    // create edit
                    SeriesLegendChangeEdit lce = new SeriesLegendChangeEdit(mg.cPanel.getChart(), mg.mjodataset, mg.mjoxyplot, mg.dataList,
                                                                            mg.selIndices, legendCheck.isSelected());
                    mg.undoer.doAndRegister(lce);
                }
            });

        hideButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // target series number exist?
                    if (mg.selIndices.length == 0) return;

                    // create edit
                    boolean hidden = true;
                    // Both Hide and Solo pass the current selection and differ only in this
                    // hidden flag: true for Hide, false for Solo. The exact handling of the
                    // flag is left to SeriesHiddenChangeEdit.
                    SeriesHiddenChangeEdit hce = new SeriesHiddenChangeEdit(mg.cPanel.getChart(), mg.mjodataset, mg.mjoxyplot, mg.dataList,
                                                                            mg.selIndices, hidden, true);
                    mg.undoer.doAndRegister(hce);
                }
            });

        soloButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // target series number exist?
                    if (mg.selIndices.length == 0) return;

                    // create edit
                    boolean hidden = false;
                    SeriesHiddenChangeEdit hce = new SeriesHiddenChangeEdit(mg.cPanel.getChart(), mg.mjodataset, mg.mjoxyplot, mg.dataList,
                                                                            mg.selIndices, hidden, true);
                    mg.undoer.doAndRegister(hce);
                }
            });

        // reload series (not undoable)
        reloadButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The message stays empty unless a file fails to load. If several fail, it
                    // names only the last failure.
                    String message = "";

                    // display reloading ...
                    mg.status.setText("Status: Reloading data...");

                    // data reload
                    for (int i=0; i<mg.selIndices.length; i++) {
                        // get the target series
                        MjoXYSeries series = mg.mjodataset.getSeries(mg.selIndices[i]);
                        // When reload fails, that series keeps its previous data and the loop
                        // continues with the rest of the selection.
                        if (!series.reload()) { // failed to read file
                            message = "Warning: Failed loading " + "\"" + series.getSourceFileName() + "\". data is unchanged.";
                        }
                    }

                    // checking logX and logY data and overwrite if necessary
                    if (mg.isLogX()) mg.mjodataset.validateLogX();
                    if (mg.isLogY()) mg.mjodataset.validateLogY();

                    // repaint the chart
                    mg.cPanel.getChart().fireChartChanged();

                    // display reload done
                    mg.status.setText("Reload done. " + message);

                    // Reloading bypasses the undo manager, and this call informs the graph that an
                    // edit was made that cannot be undone.
                    mg.doneUnundoableEdit();
                }
            });

        // listener for spinner
        lineWidthListener = new LinePropertyListener() {
            public void stateChanged(ChangeEvent e) {
                // block dummy edit
                if (! update) return;
                // target series number exist?
                if (mg.selIndices.length == 0) return;

                // The spinner model holds Integer values from 1 to 8, so this cast is valid. The
                // width is stored as a float, for example 3 becomes 3.0f.
                float lineWidth = ((Integer)lineWidthSpinner.getValue()).floatValue(); // 1 to 8

                SeriesSizeChangeEdit sce = new SeriesSizeChangeEdit(mg.mjodataset, mg.mjoxyplot, mg.dataList, mg.selIndices, lineWidth);
                mg.undoer.doAndRegister(sce);
            }
        };
        lineWidthSpinner.addChangeListener(lineWidthListener);

        // listener of LineTypeCombo
        lineTypeListener = new LinePropertyListener() {
            public void itemStateChanged(ItemEvent e) {
                // ignore deselection events
                if (e.getStateChange() != ItemEvent.SELECTED) return;
                // block dummy edit
                if (! update) return;
                // target series number exist?
                if (mg.selIndices.length == 0) return;

                SeriesLineStrokeChangeEdit esce = new SeriesLineStrokeChangeEdit(mg.mjodataset, mg.mjoxyplot, mg.dataList, mg.selIndices,
                                                                                 lineTypeCombo.getSelectedIndex());
                mg.undoer.doAndRegister(esce);
            }
        };
        lineTypeCombo.addItemListener(lineTypeListener);

        // listener of MarkTypeCombo
        markTypeListener = new LinePropertyListener() {
            public void itemStateChanged(ItemEvent e) {
                // ignore deselection events
                if (e.getStateChange() != ItemEvent.SELECTED) return;
                // block dummy edit
                if (! update) return;
                // target series number exist?
                if (mg.selIndices.length == 0) return;

                // store edit
                SeriesMarkShapeChangeEdit msce = new SeriesMarkShapeChangeEdit(mg.mjodataset, mg.mjoxyplot, mg.dataList, mg.selIndices,
                                                                               markTypeCombo.getSelectedIndex());
                mg.undoer.doAndRegister(msce);
            }
        };
        markTypeCombo.addItemListener(markTypeListener);

        // listener of ConnectionTypeCombo
        // NOTE: spline and eye need a parameter dialog after selection,
        // so they are handled by the ActionListener below.
        connectionTypeListener = new LinePropertyListener() {
            public void itemStateChanged(ItemEvent e) {
                // ignore deselection events
                if (e.getStateChange() != ItemEvent.SELECTED) return;
                // block dummy edit
                if (! update) return;
                // target series number exist?
                if (mg.selIndices.length == 0) return;

                // store edit (types other than spline and eye)
                int idx = connectionTypeCombo.getSelectedIndex();
                // Indices 0 to 3 (standard, pulses, step, region) are applied here at once. Spline
                // and eye are left to the ActionListener, because they first need the user to
                // confirm parameters in a dialog.
                if (idx < RendererBank.SMOOTHER) {
                    SeriesConnectionTypeChangeEdit cce = new SeriesConnectionTypeChangeEdit(mg.cPanel.getChart(), mg.mjodataset,
                                                                                            mg.mjoxyplot, mg.dataList, mg.selIndices, idx);
                    mg.undoer.doAndRegister(cce);
                }
            }
        };
        connectionTypeCombo.addItemListener(connectionTypeListener);

        connectionTypeCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // skip once when the flag is set
                    if (connectionTypeUpdateFlag) {
                        connectionTypeUpdateFlag = false;
                        return;
                    }
                    // selectedIndex is spline or eye ?
                    int idx = connectionTypeCombo.getSelectedIndex();
                    // Picking any other index does nothing here. The ItemListener has already
                    // registered the edit for it.
                    if ((idx != RendererBank.SMOOTHER) && (idx != RendererBank.EYE)) return;
                    // target series number exist?
                    if (mg.selIndices.length == 0) return;

                    // * spline *

                    if (idx == RendererBank.SMOOTHER) {
                        // get dialog
                        if (splineDialog == null) {
                            splineDialog = new SplineParameterDialog(mg);
                            splineDialog.setLocationRelativeTo(mg);
                        }
                        // get series
                        MjoXYSeries series = mg.mjodataset.getSeries(mg.selIndices[0]);
                        // setUp
                        splineDialog.setWeightWithSetup(series.getWeight());
                        splineDialog.setUpWithSetup(series.getUp());
                        // show and get answer
                        splineDialog.setVisible(true);
                        // A dialog dismissed without OK registers no edit, yet the combo still
                        // shows "spline".
                        if (splineDialog.getAnswer() == SplineParameterDialog.ANSWER_CANCEL) return;

                        // answer is OK; get parameters
                        int weight = splineDialog.getWeight();
                        int up = splineDialog.getUp();

                        System.out.println("SeriesSettingsPane: w=" + weight + ", u=" + up);

                        // create edit
                        SeriesConnectionSplineChangeEdit sce = new SeriesConnectionSplineChangeEdit(mg.cPanel.getChart(), mg.mjodataset, mg.mjoxyplot,
                                                                                                    mg.dataList, mg.selIndices, weight, up);
                        mg.undoer.doAndRegister(sce);
                    }

                    // * eye *

                    else if (idx == RendererBank.EYE) {
                        // get dialog
                        if (eyeDialog == null) {
                            eyeDialog = new EyeParameterDialog(mg);
                            eyeDialog.setLocationRelativeTo(mg);
                        }
                        // get series
                        MjoXYSeries series = mg.mjodataset.getSeries(mg.selIndices[0]);
                        // setUp
                        eyeDialog.setUnitIntervalWithSetup(series.getUnitInterval());
                        eyeDialog.setOffsetPercentWithSetup(series.getOffsetPercent());
                        eyeDialog.setYrefWithSetup(series.getYref());
                        // show and get answer
                        eyeDialog.setVisible(true);
                        // Cancelling leaves the series unchanged, just as cancelling the spline
                        // dialog does.
                        if (eyeDialog.getAnswer() == EyeParameterDialog.ANSWER_CANCEL) return;

                        // answer is OK; get parameters
                        double unitInterval = eyeDialog.getUnitInterval();
                        int offsetPercent = eyeDialog.getOffsetPercent();
                        double yref = eyeDialog.getYref();

                        // create edit
                        SeriesConnectionEyeChangeEdit sce = new SeriesConnectionEyeChangeEdit(mg.cPanel.getChart(), mg.mjodataset, mg.mjoxyplot,
                                                                                              mg.dataList, mg.selIndices, unitInterval,
                                                                                              offsetPercent, yref);
                        mg.undoer.doAndRegister(sce);
                    }
                }
            });

        // listener for ColorMonitor
        colorMonitor = new ColorMonitor(new Dimension(22, 22), 1) {
                public void colorChanged(Color newColor) {
                    // target series number exist?
                    if (mg.selIndices.length == 0) return;
                    SeriesColorChangeEdit sce = new SeriesColorChangeEdit(mg.mjodataset, mg.mjoxyplot, newColor,
                                                                          mg.dataList, mg.selIndices);
                    mg.undoer.doAndRegister(sce);
                }
            };

        // small components
        MjoUtilities.putSmallProperty(lineCheck, markCheck, lineTypeCombo, markTypeCombo,
                                      lineWidthSpinner, connectionTypeCombo, fillCheck, legendCheck,
                                      legendText,
                                      hideButton, soloButton, reloadButton);

        // remove focus frame
        soloButton.setFocusPainted(false);
        reloadButton.setFocusPainted(false);

        // change font of three buttons
        Font font = MjoUtilities.getSmallFont();
        reloadButton.setFont(font);
        soloButton.setFont(font);
        hideButton.setFont(font);

        // add components
        add(colorMonitor);
        add(lineWidthSpinner);
        add(lineCheck);
        add(markCheck);
        add(fillCheck);
        add(MjoUtilities.createSmallJLabel("mark density: 1 in every "));
        add(densityText);
        add(MjoUtilities.createSmallJLabel("points"));
        add(lineTypeCombo);
        add(markTypeCombo);
        add(connectionTypeCombo);
        add(legendCheck);
        add(legendText);
        add(hideButton);
        add(soloButton);
        add(reloadButton);

        // finish
        setPreferredSize(new Dimension(250, 29*7));
    }

}
