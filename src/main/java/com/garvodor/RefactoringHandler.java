/*
 * Callback contract that receives an array of form changes together with the runnable that applies
 * them.
 */
package com.garvodor;

/**
 * Handles the changes that a refactoring made to a form; it runs the callback to apply them
 * to the document on the event dispatch thread.
 */
public interface RefactoringHandler
{
	void handleRefactoring( FormChange[] changes, Runnable callback );
}
