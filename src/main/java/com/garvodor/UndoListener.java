/*
 * Waits for the next undoable edit on a DesignerDocument, unregisters itself, and passes the undo
 * manager's edit-to-be-undone to the callback.
 */
package com.garvodor;

import java.util.function.Consumer;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

// one-time listener: removes itself on the first undoable edit
final class UndoListener implements UndoableEditListener {
    final DesignerDocument editManager;
    final Consumer onUndoable;

    UndoListener(DesignerDocument manager, Consumer onAdded) {
        editManager = manager;
        onUndoable = onAdded;
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        // Removing the listener before the callback runs means that edits the callback itself
        // makes are not delivered to this listener again.
        editManager.removeUndoListener(this);
        onUndoable.accept(editManager.getUndoManager().getEditToBeUndone());
    }
}
