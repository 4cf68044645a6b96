/*
 * Declares start and end queries, begin and end edit calls, and undo and redo availability checks.
 */
package com.garvodor;

public interface ToggleStateSource
{
	int getStart();

	int getEnd();

	void beginEdit();

	void endEdit();

	boolean canUndo();

	boolean canRedo();
}
