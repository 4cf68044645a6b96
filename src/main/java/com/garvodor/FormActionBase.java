/*
 * Actions over a fixed component array or, when none is given, the designer's current selection;
 * getComponents picks between them, and both the enabled check and the run use its result. Only
 * the selection case listens for selection changes, since a fixed array never changes. Enabling is
 * also recomputed after each run and once, queued on the event thread, after construction.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

/**
 * Action on form components: either on the components given to the constructor (context menus)
 * or on the designer's current selection, whose changes update the enabled state.
 */
abstract class FormActionBase
	extends CommandAction
{
	/**
	 * Null means the action follows the designer's selection.
	 */
	private final FormComponent[] components;

	FormActionBase( FormContext2 designer, String actionCommand ) {
		this( 0, designer, null, actionCommand );
	}

	FormActionBase( FormContext2 designer, FormComponent[] components, String actionCommand ) {
		this( 0, designer, components, actionCommand );
	}

	FormActionBase( int style, FormContext2 designer, FormComponent[] components, String actionCommand ) {
		super( style, designer, actionCommand );
		this.components = components;

		if( components == null )
			designer.addPropertyChangeListener( "selection", e -> updateEnabled() );
		// the subclass is not yet initialized here
		EventQueue.invokeLater( this::updateEnabled );
	}

	/**
	 * The components the action works on.
	 */
	protected FormComponent[] getComponents() {
		return (components != null) ? components : designer.getSelectedComponents();
	}

	private void updateEnabled() {
		setEnabled( isEnabledFor( getComponents() ) );
	}

	/**
	 * Whether the action can work on the given components (which may be none); may also update
	 * the selected state of a check box action.
	 */
	protected boolean isEnabledFor( FormComponent[] components ) {
		// By default an empty array disables the action.
		return components.length > 0;
	}

	protected abstract void performAction( ActionEvent e, FormComponent[] components );

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormComponent[] comps = getComponents();
		// Does nothing when the form cannot be modified, even while the action still shows as
		// enabled.
		if( !designer.canModify() || !isEnabledFor( comps ) )
			return;

		performAction( e, comps );
		updateEnabled();
	}
}
