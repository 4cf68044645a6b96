/*
 * Undoable record of one client property change on a designer's model: undo writes the old value
 * back, redo writes the new one, and each then queues a notification and a refresh of the modified
 * flag.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undo edit regarding a model client property change.
 */
class PropertyChangeEdit extends AbstractUndoableEdit {
    private final DesignerDocument designer;
    private final Object propertyKey;
    private final Object oldValue;
    private final Object newValue;

    PropertyChangeEdit(DesignerDocument designer, Object propertyKey, Object oldValue, Object newValue) {
        this.designer = designer;
        this.propertyKey = propertyKey;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public void undo() {
        // super.undo runs first, so an edit that cannot be undone throws before the model changes;
        // redo follows the same order.
        super.undo();
        designer.getModel().putClientProperty(propertyKey, oldValue);
        fireModelChanged();
    }

    @Override
    public void redo() {
        super.redo();
        designer.getModel().putClientProperty(propertyKey, newValue);
        fireModelChanged();
    }

    void fireModelChanged() {
        // Deferred to the event queue, so listeners see the change after the current event
        // finishes, and the modified flag then follows the undo manager's hasEdits.
        EventQueue.invokeLater(() -> {
            designer.firePropertyChange("modelClientPropertyChanged", null, null);

            // update modified flag of designer from undo manager
            designer.setModified(designer.getUndoManager().hasEdits());
        });
    }
}
