package com.garvodor;

import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Extended UndoManager that notifies ChangeListeners when the state of the
 * manager changes.
 */
public class DesignerUndoManager
		extends UndoManager
{
	private final ChangeNotifier2 listeners;
	/**
	 * Net edits since the last reset: add and redo count +1, undo -1. Undoing past a reset makes
	 * it negative.
	 */
	private int editCount;

	public DesignerUndoManager()
	{
		listeners = new ChangeNotifier2(this);
		editCount = 0;
	}

	public void addChangeListener(ChangeListener l) {
		listeners.addChangeListener(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.removeChangeListener(l);
	}

	@Override
	public synchronized boolean addEdit(UndoableEdit anEdit)
	{
		// A negative count is replaced by the current size of the edit list before the new edit is
		// counted.
		if (editCount < 0)
			editCount = edits.size();
		editCount++;

		// Adding does not fire listeners here; UndoManager.addEdit calls trimForLimit, which does.
		return super.addEdit(anEdit);
	}

	@Override
	public synchronized void undo()
	{
		// Count and listeners change only if super.undo() returns; if it throws, both are left as
		// they were.
		super.undo();

		editCount--;
		listeners.fireChanged();
	}

	@Override
	public synchronized void redo()
	{
		super.redo();

		editCount++;
		listeners.fireChanged();
	}

	@Override
	protected void trimForLimit()
	{
		super.trimForLimit();

		// Fires on every call, even when nothing was trimmed.
		listeners.fireChanged();
	}

	@Override
	public synchronized void discardAllEdits()
	{
		super.discardAllEdits();

		editCount = 0;
		listeners.fireChanged();
	}

	/**
	 * Checks whether this undo manager has any edits.
	 *
	 * @return Returns {@code true} if this undo manager has edits, and
	 *         {@code false} otherwise.
	 */
	public boolean hasEdits() {
		// Any nonzero count, including a negative one after undoing past a reset, reports edits.
		return editCount != 0;
	}

	/**
	 * Resets internal edit count.
	 * This call has no effect on undo state.
	 */
	public void resetEditCount() {
		editCount = 0;
	}

	/**
	 * Called when an edit occurs. An edit to be merged replaces the last
	 * edit with a new compound edit that consists of the old edit and the
	 * edit to be merged.
	 *
	 * @see UndoManager#undoableEditHappened(UndoableEditEvent)
	 */
	@Override
	public void undoableEditHappened(UndoableEditEvent e)
	{
		// Merging needs a previous edit that is done; without one a CompoundableEdit is added like
		// any other edit.
		if (e.getEdit() instanceof CompoundableEdit && editToBeUndone() != null)
		{
			int last = edits.indexOf(editToBeUndone());
			UndoableEdit lastEditable = edits.elementAt(last);
			UndoableEdit mergedEdit = ((CompoundableEdit)e.getEdit()).getMergedEdit();

			// create compound edit that consists of the old edit and the
			// edit to be merged
			CompoundEdit ce = new CompoundEdit();
			// end() closes the compound so it undoes as one unit and takes no further edits.
			ce.addEdit(lastEditable);
			ce.addEdit(mergedEdit);
			ce.end();

			// Replaces the last entry in place: editCount is unchanged and no listener fires, so a
			// merge does not count as a new edit.
			edits.set(last, ce);
		} else
			super.undoableEditHappened(e); // handle as usual the edit
	}

	public Object getEditToBeUndone() {
		return editToBeUndone();
	}

	public Object getEditToBeRedone() {
		return editToBeRedone();
	}
}
