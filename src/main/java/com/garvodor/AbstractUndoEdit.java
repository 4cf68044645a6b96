/*
 * Holds the edit context and the operation type, both fixed at construction, for subclasses to
 * read through the getters.
 */
package com.garvodor;

/**
 * Base of the undoable edits of a layout edit context; the type tells subclasses which
 * operation to undo or redo.
 */
abstract class AbstractUndoEdit
{
	private final EditContext context;
	private final int type;

	AbstractUndoEdit( EditContext context, int type ) {
		this.context = context;
		this.type = type;
	}

	EditContext getContext() {
		return context;
	}

	int getType() {
		return type;
	}

	abstract void undo();

	abstract void redo();
}
