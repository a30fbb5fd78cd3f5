/*
 * Base for undoable edits that supply onceDo and onceUndo. A single flag records whether the edit
 * is applied, and canUndo and canRedo read only that flag. Callers run firstDo for the initial
 * action, after which undo and redo alternate.
 */
package mjo.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public abstract class OnceDoEdit extends AbstractUndoableEdit {
    protected boolean hasBeenDone = false;

    /**
     * Lets a subclass start as already applied, so it can be undone at once.
     */
    protected OnceDoEdit(boolean hasBeenDone) {
        this.hasBeenDone = hasBeenDone;
    }

    protected OnceDoEdit() {
        this.hasBeenDone = false;
    }

    public abstract void onceDo();

    public abstract void onceUndo();

    public void undo() throws CannotUndoException {
        onceUndo();
        hasBeenDone = false;
    }

    public void firstDo() {
        onceDo();
        hasBeenDone = true;
    }

    public void redo() throws CannotRedoException {
        onceDo();
        hasBeenDone = true;
    }

    public final boolean canUndo() {
        return hasBeenDone;
    }

    public final boolean canRedo() {
        return !hasBeenDone;
    }
}
