/*
 * Keeps the undo history for one graph. An edit is posted through an UndoableEditSupport, whose
 * listener adds it to a manager capped at 15 edits. After every register, undo, redo or discard,
 * the undo and redo actions are enabled or disabled to match what the manager can do. The graph
 * hears of each change through doneUndo or doneRedo, and a newly registered edit counts as a redo.
 */
package mjo.undo;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import mjo.core.MjoGraph;

/**
 * Facilitates all undo/redo interaction for a document of Mjo Plots
 */
public class UndoSystem
{
  private final HistoryUndoManager      undoManager;
  private final UndoableEditSupport     undoSupport;
  private final UndoAction              undoAction;
  private final RedoAction              redoAction;
  private final MjoGraph                graph;

  public UndoSystem(final MjoGraph graph)
  {
    this.graph = graph;

    this.undoManager = new HistoryUndoManager();
    this.undoSupport = new UndoableEditSupport();
    this.undoSupport.addUndoableEditListener(new UndoAdapter());
    this.undoAction  = new UndoAction();
    this.redoAction  = new RedoAction();

    // Both actions start disabled because the history is still empty.
    undoAction.setEnabled(false);
    redoAction.setEnabled(false);
    // UndoManager drops the oldest edits once more than 15 are held.
    undoManager.setLimit(15);
  }

  public void doAndRegister(final OnceDoEdit edit)
  {
    // firstDo applies the edit before it is posted, so this method only adds edits that are
    // already in effect.
    edit.firstDo();
    register(edit);
  }
  
  public void register(final UndoableEdit edit)
  {
    undoSupport.postEdit(edit);
    updateActions();
    // Registering counts as a forward change, so the graph gets the same doneRedo signal that a
    // redo sends.
    graph.doneRedo();
  }

  public void discardEditHistory()
  {
    undoManager.discardAllEdits();
    updateActions();
  }

  public Action getUndoAction() { return undoAction; }

  public Action getRedoAction() { return redoAction; }

  private void updateActions()
  {
    undoAction.setEnabled(undoManager.canUndo());
    redoAction.setEnabled(undoManager.canRedo());
  }

  private class UndoAdapter implements UndoableEditListener
  {
    @Override
    public void undoableEditHappened(UndoableEditEvent e)
    {
      UndoableEdit edit = e.getEdit();
      undoManager.addEdit(edit);
    }
  }

  private class UndoAction extends AbstractAction
  {
    @Override
    public void actionPerformed(ActionEvent event)
    {
      // The graph is told of the undo before the actions are refreshed from the manager's new
      // state.
      undoManager.undo();
      graph.doneUndo();
      updateActions();
    }
  }

  private class RedoAction extends AbstractAction
  {
    @Override
    public void actionPerformed(ActionEvent event)
    {
      undoManager.redo();
      graph.doneRedo();
      updateActions();
    }
  }
  
  private class HistoryUndoManager extends UndoManager
  {
    /** provides access to the edits made in this undo manager */
    public List getEdits() { return edits; }
  }
}
