/*
 * Lets a change made during listener notification join the preceding edit: the undo manager reads
 * the wrapped edit through getMergedEdit, and undo and redo run the wrapped edit after the
 * wrapper's own state check.
 */
package com.garvodor;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Wraps the edit of a change that was made while listeners were notified, so that the undo
 * manager merges it into the previous edit.
 */
class UndoableEventEdit
	extends AbstractUndoableEdit
	implements CompoundableEdit
{
	private final UndoableEdit edit;

	UndoableEventEdit( UndoableEdit edit ) {
		this.edit = edit;
	}

	@Override
	public UndoableEdit getMergedEdit() {
		return edit;
	}

	@Override
	public void undo() {
		// super.undo throws CannotUndoException when the wrapper cannot be undone, so the wrapped
		// edit only runs after that check passes; redo works the same way.
		super.undo();
		edit.undo();
	}

	@Override
	public void redo() {
		super.redo();
		edit.redo();
	}
}
