/*
 * Gives item and change listeners empty handlers, so subclasses override only the ones they need;
 * update starts as true.
 */
package mjo.components;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract public class LinePropertyListener implements ItemListener, ChangeListener {

    public boolean update = true;

    public void itemStateChanged(ItemEvent e) {}

    public void stateChanged(ChangeEvent e) {}

}
