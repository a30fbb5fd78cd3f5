/*
 * Modal dialog that gathers a spline weight and an up-sampling factor. One listener serves OK,
 * Cancel and Enter in the weight field; it records the answer and hides the dialog. The spinner
 * stores its value on every change, while the weight is stored only when confirmed.
 */
package mjo.components.smooth;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mjo.components.SelectAllWhenFocusedTextField;

public class SplineParameterDialog extends JDialog
{
	private int weight;
	private int up;
	private final JTextField weightField;
	private final JSpinner upSpinner;
	private final JButton ok;
	private final JButton cancel;
	public static final int ANSWER_CANCEL = 0;
	public static final int ANSWER_OK = 1;
	private int answer;
	
	public SplineParameterDialog(Frame frame)
	{
		super(frame, "spline parameters", true);
		
		this.setResizable(false);
		
		// Defaults before any setter runs; the field text "10" matches weight.
		weight = 10;
		up = 4;
		weightField = new SelectAllWhenFocusedTextField("10", 10);
		ActionListener buttonListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				Object source = ae.getSource();
				
				if (source == ok || source == weightField)
				{
					answer = ANSWER_OK;
					try
					{
						Integer i = Integer.valueOf(weightField.getText());
						// Weights below 1 and text that does not parse leave the old weight, yet
						// the answer is still OK: entering 0 on a fresh dialog keeps 10.
						if (i.intValue() >= 1)
						{
							setWeight(i.intValue());
						}
					} catch (NumberFormatException nfe) { }
				} 
				
				if (source == cancel)
				{
					answer = ANSWER_CANCEL;
				}
				
				// Runs for every source, so Enter in the field closes the dialog just as OK does.
				setVisible(false);
			}
		};
		weightField.addActionListener(buttonListener);
		upSpinner = new JSpinner(
				new SpinnerNumberModel(up, 1, 8, 1));
		upSpinner.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				Integer i = (Integer) upSpinner.getValue();
				setUp(i.intValue());
			}
		}
		);

		cancel = new JButton("Cancel");
		cancel.addActionListener(buttonListener);
		ok = new JButton("OK");
		ok.addActionListener(buttonListener);
		
		this.getContentPane().setLayout(new FlowLayout());
		
		this.getContentPane().add(new JLabel("weight:"));
		this.getContentPane().add(weightField);
		this.getContentPane().add(new JLabel("up-sampling:"));
		this.getContentPane().add(upSpinner);
		this.getContentPane().add(cancel);
		this.getContentPane().add(ok);
		
		this.setPreferredSize(new Dimension(500, 60));
		this.pack();
	}
	
	public int getAnswer()
	{
		return answer;
	}
	
	public int getWeight()
	{
		return weight;
	}
	public void setWeight(int weight)
	{
		this.weight = weight;
	}
	public void setWeightWithSetup(int weight)
	{
		setWeight(weight);
		Integer i = new Integer(weight);
		weightField.setText(i.toString());
	}

	public int getUp()
	{
		return up;
	}
	public void setUp(int up)
	{
		this.up = up;
	}
	public void setUpWithSetup(int up)
	{
		this.setUp(up);
		// setValue fires the spinner listener, which stores up again.
		this.upSpinner.setValue(new Integer(up));
	}
}
