/*
 * Builds a Swing panel that shows and edits the domain (X) and range (Y) axes of the chart held by
 * an MjoGraph: log toggles, zoom and scroll sliders, a Fit button, and text fields for bounds,
 * tick spacing and label number format. The panel registers itself as a chart change listener.
 * chartChanged copies the current axis bounds and tick spacing into private fields, and
 * formatAndScaling then writes them into the text fields. Values typed into the bound or spacing
 * fields go through the setters. These update the cached fields and pass a ViewChangeEdit or
 * TickSpacingEdit, built from all four bounds or both spacings, to mg.undoer.doAndRegister. The
 * format fields bypass the undoer and set a number format override directly on the axis.
 */
package mjo.core;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import mjo.components.RubberSlider;
import mjo.components.SelectAllWhenFocusedTextField;
import mjo.undo.TickSpacingEdit;
import mjo.undo.ViewChangeEdit;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeListener;
import org.jfree.data.Range;

public class AxisSettingsPane extends JPanel implements ChartChangeListener {

	

	/**
	 * Log axes show values in scientific notation with up to two fraction digits, so 12345 becomes
	 * 1.23E4. Linear axes use plain notation rounded to two decimals, so 3.14159 becomes 3.14.
	 */
	protected final static DecimalFormat dflog = new DecimalFormat("0.##E0");
	protected final static DecimalFormat dflinear = new DecimalFormat("##.##");

	final MjoGraph mg;
	
	/**
	 * The initial selection is true only when the axis class is exactly LogarithmicAxis, since the
	 * constructor compares classes with ==; a subclass of it would start unchecked.
	 */
	final JCheckBox logY,logX;
	
	final RubberSlider zsX, zsY, msX, msY;
	final JButton fitButton;
	
	final JTextField xMinField,xMaxField;
	final JTextField yMinField,yMaxField;
	final JTextField xSpecificTick,ySpecificTick;
	final JTextField xNumForm,yNumForm;

	/**
	 * Cached axes and values, written by chartChanged and read by formatAndScaling and the fire
	 * methods. Edits are always built from these caches, so a setter for one bound re-sends the
	 * other bounds as last cached.
	 */
	private ValueAxis xa, ya;
	
	private double xMin, xMax;
	private double yMin, yMax;
	/**
	 * A spacing of zero or below stands for automatic tick units. chartChanged stores -1 in that
	 * case, and formatAndScaling shows it as "auto".
	 */
	private double xSpacing, ySpacing;
	
	public AxisSettingsPane(MjoGraph mjoGraph) {
		super();
		mg = mjoGraph;
		// Registered before formatAndScaling, so later chart changes refresh the fields, including
		// changes caused by this pane's own edits.
		mg.cPanel.getChart().addChangeListener(this);
		
		// init compoments
		logY = new JCheckBox("Log-Y", mg.mjoxyplot.getRangeAxis().getClass() == LogarithmicAxis.class);
		logX = new JCheckBox("Log-X", mg.mjoxyplot.getDomainAxis().getClass() == LogarithmicAxis.class);
		
		fitButton = new JButton("Fit");
		
		zsX = new RubberSlider(-10,10,0);
		msX = new RubberSlider(-10,10,0);
		
		zsY = new RubberSlider(SwingConstants.VERTICAL, -10,10,0);
		msY = new RubberSlider(SwingConstants.VERTICAL, -10,10,0);
		zsX.setToolTipText("zoom X");
		msX.setToolTipText("scroll X");
		msY.setToolTipText("scroll Y");
		zsY.setToolTipText("zoom Y");
		
		msX.setInverted(true);
		msY.setInverted(true);
		
		xMinField = new SelectAllWhenFocusedTextField(5);
		xMaxField = new SelectAllWhenFocusedTextField(5);
		yMinField = new SelectAllWhenFocusedTextField(5);
		yMaxField = new SelectAllWhenFocusedTextField(5);
		
		xSpecificTick = new SelectAllWhenFocusedTextField(3);
		ySpecificTick = new SelectAllWhenFocusedTextField(3);
		
		
		xNumForm = new SelectAllWhenFocusedTextField(8);
		xNumForm.setText("##.##");
		yNumForm = new SelectAllWhenFocusedTextField(8);
		yNumForm.setText("##.##");
		
		xSpecificTick.setToolTipText("enter '0' for auto tick spacing");
		ySpecificTick.setToolTipText("enter '0' for auto tick spacing");
		
		// Must come after every text field is created, since it writes into them. With xa still
		// null, it first pulls the values from the plot through chartChanged.
		formatAndScaling();
		
		// connect listeners to components (axis 0 = X, 1 = Y)
		logY.addActionListener(new LogChanger(mg, 1));
		logX.addActionListener(new LogChanger(mg, 0));
		
		fitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The Fit action ends with restoreAutoBounds, which returns both axes to their
				// automatic range after this zoom in and zoom out pair.
				mg.cPanel.zoomInBoth(1,1);
				mg.cPanel.zoomOutBoth(1,1);
				
				//set both to auto range
				mg.cPanel.restoreAutoBounds();
			}
		});
		
		final Zoomer zoomX = new Zoomer(mg,0);
		zsX.addMouseListener(zoomX);
		zsX.addChangeListener(zoomX);
		// zsX is inverted only after its listeners are attached, while zsY keeps the normal
		// direction; msX and msY were inverted earlier.
		zsX.setInverted(true);
		
		Mover moveX = new Mover(mg,0); // define two listeners by creating two objects of same class with
		msX.addMouseListener(moveX);        // different parameters in the constructor..
		msX.addChangeListener(moveX);
		
		final Zoomer zoomY = new Zoomer(mg,1);
		zsY.addMouseListener(zoomY);
		zsY.addChangeListener(zoomY);
		
		Mover moveY = new Mover(mg,1); 
		msY.addMouseListener(moveY);
		msY.addChangeListener(moveY);
		
		// and locally define listeners to allow manual entry
		xMinField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Unparsable input is silently ignored, and the field keeps the typed text
					// until the next chart change rewrites it.
					Double temp = Double.valueOf(xMinField.getText());
					setXMin(temp.doubleValue());
				}
				catch(NumberFormatException nfx) {}
			}
		});
		
		xMaxField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Double temp = Double.valueOf(xMaxField.getText());
					setXMax(temp.doubleValue());
				}
				catch(NumberFormatException nfx) {}
			}
		});
		
		yMinField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Double temp = Double.valueOf(yMinField.getText());
					setYMin(temp.doubleValue());
				}
				catch(NumberFormatException nfx) {}
			}
		});
	
		yMaxField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Double temp = Double.valueOf(yMaxField.getText());
					setYMax(temp.doubleValue());
				}
				catch(NumberFormatException nfx) {}
			}
		});
		
		xNumForm.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The cast to NumberAxis also holds in log mode, because LogarithmicAxis is a
					// NumberAxis subclass.
					NumberAxis tempAx = (NumberAxis) mg.mjoxyplot.getDomainAxis();
					DecimalFormat tempFormat = null;
					try {
						// An invalid pattern makes the DecimalFormat constructor throw
						// IllegalArgumentException, which the inner catch handles, so the axis
						// keeps its previous format.
						tempFormat = new DecimalFormat(xNumForm.getText().trim());
						mg.status.setText("X axis reformatted");
					}
					catch(Exception ex) {
						mg.status.setText("Illegal format for X rejected");
						return;
					}
					
					// The format goes on the current axis, which keeps its scale, bounds and label.
					tempAx.setNumberFormatOverride(tempFormat);
				}
				catch(NumberFormatException nfx) {}
			}
		});
	
		yNumForm.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					NumberAxis tempAx = (NumberAxis) mg.mjoxyplot.getRangeAxis();
					DecimalFormat tempFormat = null;
					try {
						tempFormat = new DecimalFormat(yNumForm.getText().trim());
						mg.status.setText("Y axis reformatted");
					}
					catch(Exception ex) {
						mg.status.setText("Illegal format for Y rejected");
						return;
					}
					
					// As with X, the current range axis takes the new format.
					tempAx.setNumberFormatOverride(tempFormat);
				}
				catch(NumberFormatException nfx) {
					mg.status.setText("Illegal format for Y rejected");
				}
			}
		});
		
		xSpecificTick.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Input of zero or below, such as "0", is stored as -1, which formatAndScaling
					// displays as auto.
					double temp = Double.valueOf(xSpecificTick.getText());
					if(temp <= 0.0) temp = -1.0;
					setXSpacing(temp);
				}
				catch(NumberFormatException nfx) {}
			}
		});
		
		ySpecificTick.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					double temp = Double.valueOf(ySpecificTick.getText());
					// Y maps input of zero or below to 0 rather than -1; both values fail the
					// positive test in formatAndScaling and display as auto.
					if(temp <= 0.0) temp = 0.0;
					setYSpacing(temp);
				}
				catch(NumberFormatException nfx) {}
			}
		});
		
		// configure the layout

		Dimension dZy = new Dimension(15,60);
		// Vertical sliders get 15 by 60 pixels and horizontal sliders the transpose, 60 by 15.
		Dimension dZx = new Dimension(60,15);
		zsX.setPreferredSize(dZx);
		msX.setPreferredSize(dZx);
		zsY.setPreferredSize(dZy);
		msY.setPreferredSize(dZy);
		
		
		MjoUtilities.putSmallProperty(zsX,msX,zsY,msY,logY,logX,fitButton);

		MjoUtilities.putSmallProperty(xMaxField,xMinField,yMaxField,yMinField,
				xSpecificTick, ySpecificTick);
		MjoUtilities.putSmallProperty(xNumForm,yNumForm);

		xMinField.setHorizontalAlignment(JTextField.RIGHT);
		xMaxField.setHorizontalAlignment(JTextField.RIGHT);
		yMinField.setHorizontalAlignment(JTextField.RIGHT);
		yMaxField.setHorizontalAlignment(JTextField.RIGHT);
		xSpecificTick.setHorizontalAlignment(JTextField.RIGHT);
		ySpecificTick.setHorizontalAlignment(JTextField.RIGHT);
		xNumForm.setHorizontalAlignment(JTextField.RIGHT);
		yNumForm.setHorizontalAlignment(JTextField.RIGHT);

		fitButton.setFont(MjoUtilities.getSmallFont());		
		
		// The X zoom slider, the X scroll slider and the Fit button are stacked top to bottom in
		// one BorderLayout panel.
		JPanel xzoom = new JPanel(new BorderLayout());
		xzoom.add(zsX, BorderLayout.NORTH);
		xzoom.add(msX, BorderLayout.CENTER);
		xzoom.add(fitButton, BorderLayout.SOUTH);
		
		add(logY);
		add(logX);
		add(new JLabel("                       "));
		add(zsY);
		add(msY);
		add(xzoom);
		
		Box panX = new Box(BoxLayout.X_AXIS);
		Box panY = new Box(BoxLayout.X_AXIS);

		panX.add(MjoUtilities.createSmallJLabel("X:"));
		panX.add(xMinField);
		panX.add(MjoUtilities.createSmallJLabel("to"));
		panX.add(xMaxField);
		panX.add(MjoUtilities.createSmallJLabel(","));
		panX.add(xSpecificTick);
		
		Box panFX = new Box(BoxLayout.X_AXIS);
		panFX.add(MjoUtilities.createSmallJLabel("X label format:"));
		panFX.add(xNumForm);
		
		panY.add(MjoUtilities.createSmallJLabel("Y:"));
		panY.add(yMinField);
		panY.add(MjoUtilities.createSmallJLabel("to"));
		panY.add(yMaxField);
		panY.add(MjoUtilities.createSmallJLabel(","));
		panY.add(ySpecificTick);
		
		Box panFY = new Box(BoxLayout.X_AXIS);
		panFY.add(MjoUtilities.createSmallJLabel("Y label format"));
		panFY.add(yNumForm);

		add(panX);
		add(panFX);
		add(panY);
		add(panFY);
		
		setPreferredSize(new Dimension(240,220));
	}
	

	// refreshes the text fields from the cached axis values
	private void formatAndScaling() {
		
		// On the first call, from the constructor, xa is null, so chartChanged loads the caches.
		// chartChanged calls back into this method, which now finds xa set, so the recursion stops
		// after one level and the fields are simply filled twice.
		if(this.xa == null) {
			chartChanged(null);
		}
		
		DecimalFormat df;
		
		if (this.xa instanceof LogarithmicAxis) {
			df = dflog;
		} else {
			df = dflinear;
		}
		
		xMinField.setText(df.format(xMin));
		xMaxField.setText(df.format(xMax));
		
		// Only a positive spacing is shown as a number; the -1 or 0 markers for automatic spacing
		// show as auto.
		if(xSpacing > 0) {
			xSpecificTick.setText(df.format(xSpacing));
		}
		else {
			xSpecificTick.setText("auto");
		}
		
		if (this.ya instanceof LogarithmicAxis) {
			df = dflog;
		} else {
			df = dflinear;
		}
		
		yMinField.setText(df.format(yMin));
		yMaxField.setText(df.format(yMax));
		
		if(ySpacing > 0) {
			ySpecificTick.setText(df.format(ySpacing));
		}
		else {
			ySpecificTick.setText("auto");
		}
	}

	@Override
	public void chartChanged(ChartChangeEvent event) {
		// The event argument is never read, which lets formatAndScaling pass null. The axes are
		// fetched from the plot on every call rather than kept, so a replaced axis object is
		// picked up.
		xa = mg.mjoxyplot.getDomainAxis();
		ya = mg.mjoxyplot.getRangeAxis();
		
		xMin = xa.getLowerBound();
		xMax = xa.getUpperBound();
		

		yMin = ya.getLowerBound();
		yMax = ya.getUpperBound();
		
		if(xa.isAutoTickUnitSelection()) {
			this.xSpacing = -1;
		} else {
			// A fixed tick unit is read by casting to NumberAxis; a unit of 0.5, for example,
			// caches xSpacing as 0.5.
			this.xSpacing = ((NumberAxis)this.xa).getTickUnit().getSize();
		}

		if(ya.isAutoTickUnitSelection()) {
			this.ySpacing = -1;
		} else {
			this.ySpacing = ((NumberAxis)this.ya).getTickUnit().getSize();
		}
		
		formatAndScaling();
	}
	
	public double getXMin() {
		return xMin;
	}

	public void setXMin(double min) {
		// The minimum is clamped so it never exceeds the cached maximum. With xMax at 10, entering
		// 12 stores xMin as 10, giving a zero-width range instead of an inverted one.
		if(min >= xMax) {
			xMin = xMax;
		} else {
			xMin = min;
		}
		fireViewPortChangeEdit();
	}

	public double getXMax() {
		return xMax;
	}

	public void setXMax(double max) {
		// This mirrors setXMin: with xMin at 2, entering 1 stores xMax as 2.
		if(max <= xMin) {
			xMax = xMin;
		} else {
			xMax = max;
		}
		fireViewPortChangeEdit();
	}

	public double getYMin() {
		return yMin;
	}

	public void setYMin(double min) {
		// Same clamp for Y: with yMax at 5, entering 7 stores yMin as 5.
		if(min >= yMax) {
			yMin = yMax;
		} else {
			yMin = min;
		}
		fireViewPortChangeEdit();
	}

	public double getYMax() {
		return yMax;
	}

	public void setYMax(double max) {
		if(max <= yMin) {
			yMax = yMin;
		} else {
			yMax = max;
		}
		fireViewPortChangeEdit();
	}
	
	public String getXnumForm() {
		return xNumForm.getText().trim();
	}
	
	/**
	 * setText fires no ActionEvent, so the axis format override changes only when the user
	 * confirms the field with Enter. This setter only records the text and re-sends the current
	 * viewport as an edit.
	 */
	public void setXnumForm(String s) {
		xNumForm.setText(s);
		fireViewPortChangeEdit();
	}

	public String getYnumForm() {
		return yNumForm.getText().trim();
	}
	
	public void setYnumForm(String s) {
		yNumForm.setText(s);
		fireViewPortChangeEdit();
	}

	/**
	 * The spacing is stored as given, with no check for zero or negative values, and the edit then
	 * carries both spacings together.
	 */
	public void setXSpacing(double spacing) {
		this.xSpacing = spacing;
		fireTickSpacingEdit();
	}
	
	public void setYSpacing(double spacing) {
		this.ySpacing = spacing;
		fireTickSpacingEdit();
	}

	/**
	 * Both ranges come from the caches, so a change to X alone re-sends the Y range unchanged.
	 */
	protected void fireViewPortChangeEdit() {
		ViewChangeEdit e = new ViewChangeEdit(mg.mjoxyplot,
				new Range(xMin, xMax), new Range(yMin, yMax));
		mg.undoer.doAndRegister(e);
	}
	

	/**
	 * Both cached axes are cast to NumberAxis, so chartChanged must already have run to set xa and
	 * ya.
	 */
	protected void fireTickSpacingEdit() {
		TickSpacingEdit e = new TickSpacingEdit((NumberAxis)xa,(NumberAxis)ya,
				xSpacing, ySpacing);
		mg.undoer.doAndRegister(e);
	}
	
}
