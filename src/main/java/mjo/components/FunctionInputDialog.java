/*
 * A modal dialog asks for a function of x in one text field. Enter or OK closes it and keeps the
 * text, while Cancel or closing the window clears the text first. The caller shows the dialog,
 * which blocks while modal, and then reads getFunctionText, where an empty string means the user
 * cancelled.
 */
package mjo.components;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

//--------------------------------------------------------------------------
//                     class FunctionInputDialog

/** Input function in the text field.
 */
public class FunctionInputDialog extends JDialog implements ActionListener
{
	private final JTextField textField;
	private final JLabel instruction = new JLabel("Type function using variable 'x':  ");
	private final JButton okButton;
	private final JButton cancelButton;

	public FunctionInputDialog(java.awt.Frame parent){
		this(parent, "");
	}

	public FunctionInputDialog(java.awt.Frame parent, String func){
		super(parent, "Add a function", true);
		// The constructor's func argument pre-fills the field, with an empty string when the
		// one-argument constructor is used.
		textField = new SelectAllWhenFocusedTextField(20);
		// Pressing Enter in the field fires actionPerformed, so it behaves exactly like OK.
		textField.addActionListener(this);
		textField.setText(func);
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// The text is cleared before closing, so getFunctionText returns an empty string
				// after a cancel or a close of the window.
				textField.setText(""); dispose();
			}
		});
		// Closing the window counts as Cancel.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we){ textField.setText(""); }
		});
		Container content = getContentPane();
		content.setLayout(new FlowLayout());
		content.add(instruction);
		content.add(textField);
		content.add(okButton);
		content.add(cancelButton);
		// The dialog is sized here, but it is not made visible; the caller does that.
		pack();
	}

	public String getFunctionText(){return textField.getText();}
	/**
	 * Shared by OK and the text field, this only closes the dialog, so the typed text stays
	 * readable.
	 */
	public void actionPerformed(ActionEvent ae){dispose();}
}
