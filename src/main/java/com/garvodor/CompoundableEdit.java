/*
 * Lets an edit hand over, through getMergedEdit, the UndoableEdit to merge.
 */
package com.garvodor;

import javax.swing.undo.UndoableEdit;

/**
 * An edit that the undo manager merges into the previous edit instead of adding it.
 */
public interface CompoundableEdit
{
	UndoableEdit getMergedEdit();
}
