/*
 * Action registered under ComponentFlags.ID_SAVE_ALL that calls saveAll on the model from
 * ModelBackedNode. It starts disabled, and other code must enable it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class SaveAllAction
	extends ModelBackedNode
{
	public SaveAllAction( FormDesigner designer ) {
		super( designer );

		// Registers this action under the save-all id before the enabled state is set.
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_SAVE_ALL );

		// Starts disabled. Once enabled, it saves all forms.
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		model.saveAll();
	}
}
