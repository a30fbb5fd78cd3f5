/*
 * Modal dialog that gathers a unit interval, an X offset percent and a Y reference. Each value
 * lives in a private field. Enter in a text field stores that field's number, and moving the
 * spinner stores the offset at once. OK re-reads all three widgets before hiding the dialog.
 * Callers show it, which blocks until it hides, then read getAnswer and the getters; the WithSetup
 * setters put a value into both the field and its widget beforehand.
 */
package mjo.components.eye;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mjo.components.SelectAllWhenFocusedTextField;

public class EyeParameterDialog extends JDialog implements ActionListener
{
	private double unitInterval = 0.0;
	private int offsetPercent = 0;
	private double yRef = 0.0;
	public static final int ANSWER_CANCEL = 0;
	public static final int ANSWER_OK = 1;

	private final JTextField unitIntervalField;
	private final JTextField yRefField;
	private final JSpinner offsetPercentSpinner;
	private final JButton ok;
	private final JButton cancel;

	/**
	 * Starts at 0, equal to ANSWER_CANCEL, and changes only when OK or Cancel is pressed.
	 */
	private int answer;
	
	public EyeParameterDialog(Frame owner)
	{
		super(owner, "eye parameters", true);
		
		this.setResizable(false);
		
		// The fields show 10 while the stored values are still 0.0; OK parses the text, so
		// pressing it untouched stores 10.
		unitIntervalField = new SelectAllWhenFocusedTextField("10", 10);
		unitIntervalField.addActionListener(this);
		yRefField = new SelectAllWhenFocusedTextField("10", 10);
		yRefField.addActionListener(this);
		offsetPercentSpinner = new JSpinner(
				new SpinnerNumberModel(offsetPercent, -50, 50, 5));
		offsetPercentSpinner.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				Integer i = (Integer) offsetPercentSpinner.getValue();
				setOffsetPercent(i);
			}
		}
		);

		cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		ok = new JButton("OK");
		ok.addActionListener(this);
		
		// With four rows fixed, GridLayout derives ceil(8 / 4) = 2 columns, so each label sits
		// left of its widget and the two buttons share the last row.
		this.getContentPane().setLayout(new GridLayout(4, 1));
		
		this.getContentPane().add(new JLabel("unit interval:", SwingConstants.RIGHT));
		this.getContentPane().add(unitIntervalField);
		this.getContentPane().add(new JLabel("X offset (" + '%' + "):",
				SwingConstants.RIGHT));
		this.getContentPane().add(offsetPercentSpinner);
		this.getContentPane().add(new JLabel("Y reference:", SwingConstants.RIGHT));
		this.getContentPane().add(yRefField);
		this.getContentPane().add(cancel);
		this.getContentPane().add(ok);
		
		this.pack();
	}

	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		
		if (source == unitIntervalField)
		{
			try
			{
				Double d = Double.valueOf(unitIntervalField.getText());
				// Double.valueOf accepts the text NaN, which is skipped here; text that does not
				// parse is ignored and the old value stays.
				if (!d.isNaN())
				{
					this.setUnitInterval(d.doubleValue());
				}
			} catch (NumberFormatException nfe) { }
		} else if (source == yRefField)
		{
			try
			{
				Double d = Double.valueOf(yRefField.getText());
				if (!d.isNaN())
				{
					this.setYref(d.doubleValue());
				}
			} catch (NumberFormatException nfe) { }
		} else if (source == cancel)
		{
			// Values already stored by Enter or by the spinner are kept; Cancel only records the
			// answer.
			answer = ANSWER_CANCEL;
			this.setVisible(false);
		} else if (source == ok)
		{
			// Text that does not parse leaves the old value, as Enter in a field does.
			answer = ANSWER_OK;
			try {
				Double d = Double.valueOf(unitIntervalField.getText());
				if (!d.isNaN())
				{
					unitInterval = d.doubleValue();
				}
			} catch (NumberFormatException nfe) { }
			try {
				Double e = Double.valueOf(yRefField.getText());
				if (!e.isNaN())
				{
					yRef = e.doubleValue();
				}
			} catch (NumberFormatException nfe) { }
				Integer i = (Integer) offsetPercentSpinner.getValue();
				offsetPercent = i.intValue();
				
			this.setVisible(false);
		}
	}
	
	public int getAnswer()
	{
		return answer;
	}
	
	public double getUnitInterval()
	{
		return unitInterval;
	}
	public void setUnitInterval(double unitInterval)
	{
		this.unitInterval = unitInterval;
	}
	public void setUnitIntervalWithSetup(double unitInterval)
	{
		setUnitInterval(unitInterval);
		Double d = new Double(unitInterval);
		unitIntervalField.setText(d.toString());
	}
	
	public double getYref()
	{
		return yRef;
	}
	public void setYref(double yRef)
	{
		this.yRef = yRef;
	}
	public void setYrefWithSetup(double yRef)
	{
		setYref(yRef);
		Double d = new Double(yRef);
		yRefField.setText(d.toString());
	}

	public int getOffsetPercent()
	{
		return offsetPercent;
	}
	public void setOffsetPercent(int offsetPercent)
	{
		this.offsetPercent = offsetPercent;
	}
	public void setOffsetPercentWithSetup(int offsetPercent)
	{
		this.setOffsetPercent(offsetPercent);
		// setValue fires the change listener, which stores the same value again.
		this.offsetPercentSpinner.setValue(new Integer(offsetPercent));
	}
}
