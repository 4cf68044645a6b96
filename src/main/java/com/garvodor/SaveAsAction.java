/*
 * Action registered under ComponentFlags.ID_SAVE_AS that calls saveAs on the FormDesigner it was
 * built with. Each new context recomputes its enabled state.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that calls {@link FormDesigner#saveAs()}.
 */
public class SaveAsAction
	extends FormEnablingComponent
{
	/**
	 * Kept for actionPerformed. shouldBeEnabled reads super.designer instead, which the base class
	 * sets through setContext.
	 */
	private final FormDesigner designer;

	public SaveAsAction( FormDesigner designer ) {
		this.designer = designer;
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_SAVE_AS );

		// Starts disabled; within this class only setContext changes the state.
		setEnabled( false );
	}

	@Override
	public void setContext( FormContext2 ctx ) {
		super.setContext( ctx );

		// Runs after super.setContext, so shouldBeEnabled already sees the new context when the
		// state is recomputed.
		setEnabled( shouldBeEnabled() );
	}

	/**
	 * Reports true when nothing is selected. Without a design context it reports false.
	 */
	@Override
	protected boolean shouldBeEnabled() {
		return (super.designer != null)
			? super.designer.getSelectionCount() == 0
			: false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		designer.saveAs();
	}
}
