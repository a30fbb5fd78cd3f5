/*
 * JTextField that adds Emacs-style Ctrl-key bindings in every constructor. Most keys map to the
 * standard editor action names for delete, caret moves and paste. Ctrl-K instead uses an inner
 * action that cuts from the caret onward.
 */
package mjo.components;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.TextAction;

/** A JTextField subclass with
 *  some emacs-style editing functions.
 */

public class SelectAllWhenFocusedTextField extends JTextField {

    /** default constructor */
    public SelectAllWhenFocusedTextField() {
	super();
	addEmacsKeyBinding();
    }
    
    public SelectAllWhenFocusedTextField(Document doc, String val, int w) {
	super(doc, val, w);
	addEmacsKeyBinding();
    }
    
    public SelectAllWhenFocusedTextField(int w) {
	super(w);
	addEmacsKeyBinding();
    }
    
    public SelectAllWhenFocusedTextField(String val) {
	super(val);
	addEmacsKeyBinding();
    }
    
    public SelectAllWhenFocusedTextField(String val, int cols) {
	super(val, cols);
	addEmacsKeyBinding();
    }


    /** add some emacs-style editing function
     *  of Ctrl-{D, B, F, A, E, Y, K}.
     */
    protected void addEmacsKeyBinding() {
	// Putting keys into this field's own input map overrides the shared look-and-feel bindings for
	// this instance only, e.g. Ctrl-A moves to line start here.
	InputMap map = getInputMap();
	// delete next
	map.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK), "delete-next");
	// cursor backward
	map.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK), "caret-backward");
	// cursor forward
	map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK), "caret-forward");
	// begin-of-line
	map.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK), "caret-begin-line");
	// end-of-line
	map.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK), "caret-end-line");
	// yanking
	map.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK), "paste-from-clipboard");
	// ctrl-K
	map.put(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.CTRL_MASK),
	 new CtrlKAction());

    }


    protected class CtrlKAction extends TextAction {
		
	/**
	 * The standard cut action moves the current selection of the event's text component to the
	 * clipboard.
	 */
	DefaultEditorKit.CutAction cutAction =
	new DefaultEditorKit.CutAction();

	public CtrlKAction() {
	    super("ctrl-K");
	}

	public void actionPerformed(ActionEvent e) {
	    JTextField field = (JTextField)getTextComponent(e);
	    int caretPos = field.getCaretPosition();
	    // select clamps the end to the document length: a caret at 3 in a 10-character field
	    // selects 3 to 10, which the cut then removes.
	    field.select(caretPos, 10000); // quick (not rigorous) fix
	    cutAction.actionPerformed(e);
	}
    }

}
