/*
 * Undo command bound to a FormContext2, whose enabled state tracks whether the undo manager can
 * undo.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.undo.UndoManager;

class UndoAction2
		extends CommandAction {
	UndoAction2(final FormContext2 designer_) {
		super(designer_, "undo"); //$NON-NLS-1$
		Messages.initAction(this, 7680);

		// set enabled on construction
		// and on model changes and undo/redo
		PropertyChangeListener listener = e -> {
			setEnabled(designer_.getUndoManager().canUndo());
		};
		// One listener serves both events, so replacing the model and any undo state change both
		// recompute canUndo; without a model the action starts disabled.
		designer_.addPropertyChangeListener("model", listener); //$NON-NLS-1$
		designer_.addPropertyChangeListener(DesignerDocument.PROPERTY_UNDO_STATE_CHANGED, listener);
		setEnabled(designer_.getModel() != null ? designer_.getUndoManager().canUndo() : false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing when the designer refuses modification or nothing can be undone.
		if(!designer.canModify())
			return;

		UndoManager undoManager = designer.getUndoManager();
		if(undoManager.canUndo())
			undoManager.undo();
	}
}
