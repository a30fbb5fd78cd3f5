package mjo.components;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

/** A slider that springs back to its initial value when released.
 *
 *  Method getLastValue() returns the value when
 *  it was released, as opposed to getValue().
 */
public class RubberSlider extends JSlider implements MouseListener {

    /** value of the slider
     *  at the last time released.
     */
    protected int lastValue; 

    /** value the slider is reset to
     *  when released.
     */
    protected int backValue;

    /**
     * v is only the spring-back value. The slider starts at JSlider's default, so the first
     * release moves it to v.
     */
    public RubberSlider(int v) {
	super();
	constructorHelp(v);
    }

    /**
     * The model's own value stays as it is, and v is only where the slider springs back to.
     */
    public RubberSlider(BoundedRangeModel m, int v) {
	super(m);
	constructorHelp(v);
    }

    /**
     * o is the orientation, as JSlider(int) takes it.
     */
    public RubberSlider(int o, int v) {
	super(o);
	constructorHelp(v);
    }

    public RubberSlider(int min, int max, int value){ 
	super(min, max, value);
	// In this form the starting value and the spring-back value are the same.
	constructorHelp(value);
    }

    public RubberSlider(int o, int min, int max, int v){
	super(o, min, max, v);
	constructorHelp(v);
    }

    private void constructorHelp(int v) {
	// The slider listens to itself, so a release anywhere on it resets the value.
	addMouseListener(this);
	// Until the first release, getLastValue() returns the starting value.
	lastValue = v;
	backValue = v;
    }

    /** return the value when it was last released. */
    public int getLastValue() {
	return lastValue;
    }

    /**
     * Only mouse releases spring back; changes made with the keyboard stay.
     */
    public void mouseReleased(MouseEvent me) {
	// Read before the reset, or it would always equal backValue.
	lastValue = getValue();
	// setValue fires a change event when the value moves, so listeners also see the reset. They
	// should use getLastValue for the released value.
	setValue(backValue); // reset
    }

    /**
     * These are left empty because only the release matters.
     */
    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}
}
