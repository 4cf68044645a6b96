/*
 * Base for actions on the form's selection: subclasses decide from the selected objects whether
 * the action applies and what it does. The enabled state is computed again on every selection
 * change, after each run, and once after construction, queued on the event thread.
 */
package com.garvodor;

import com.garvodor.model.FormSelectable;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

/**
 * Action on the selected objects of a form (components and binding groups); selection changes
 * update the enabled state.
 */
abstract class FormAction
	extends CommandAction
{
	/** The design context that the action works on. */
	protected final FormContext2 context;

	FormAction( FormContext2 context, String actionCommand ) {
		super( context, actionCommand );
		this.context = context;

		context.addPropertyChangeListener( "selection", e -> updateEnabled() );
		// the subclass is not yet initialized here
		EventQueue.invokeLater( this::updateEnabled );
	}

	private void updateEnabled() {
		setEnabled( isEnabledFor( context.getSelection() ) );
	}

	protected abstract boolean isEnabledFor( FormSelectable[] selected );

	protected abstract void performAction( ActionEvent e, FormSelectable[] selected );

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormSelectable[] selected = context.getSelection();
		// Checks again rather than trusting the enabled state, and does nothing when the form
		// cannot be modified.
		if( !context.canModify() || !isEnabledFor( selected ) )
			return;

		performAction( e, selected );
		// The action may have changed the selection or the model, so the enabled state is computed
		// again.
		updateEnabled();
	}
}
