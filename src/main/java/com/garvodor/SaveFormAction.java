/*
 * Action registered under ComponentFlags.ID_SAVE that calls save on the model from
 * ModelBackedNode. It starts disabled, and other code must enable it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class SaveFormAction
	extends ModelBackedNode
{
	public SaveFormAction( FormDesigner designer ) {
		super( designer );

		ComponentFlags.addActionEntry( this, ComponentFlags.ID_SAVE );
		// Created disabled. When run, it saves the active form.
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		model.save();
	}
}
