/*
 * Action that asks the form designer to activate the bindings, through its own typed reference to
 * the designer rather than the inherited model.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ActivateBindingsAction
	extends ModelBackedNode
{
	private final FormDesigner designer;

	public ActivateBindingsAction( FormDesigner fm ) {
		super( fm );
		designer = fm;

		ComponentFlags.addActionEntry( this, ComponentFlags.ID_ACTIVATE_BINDINGS );
		// Starts disabled and stays inert until something else enables it.
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		designer.activateBindings();
	}
}
