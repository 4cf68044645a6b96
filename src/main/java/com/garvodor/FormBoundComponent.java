/*
 * Keeps the active form's designer and computes the enabled state again whenever the window
 * changes it.
 */
package com.garvodor;

/**
 * Action of the main window that works on the design context of the active form; the window
 * hands the context of each newly activated form (or null) to {@link #setDesigner}.
 */
public abstract class FormBoundComponent
	extends BaseAction
{
	/** The design context of the active form, or null. */
	protected FormContext2 designer;

	public void setDesigner( FormContext2 designer ) {
		// Both setters store the same field; the action is enabled only while a designer is set,
		// unless a subclass overrides shouldBeEnabled.
		setContext( designer );
	}

	public void setContext( FormContext2 context ) {
		designer = context;
		setEnabled( shouldBeEnabled() );
	}

	/**
	 * Enabled while a form is active.
	 */
	protected boolean shouldBeEnabled() {
		return designer != null;
	}
}
