/*
 * Action that asks the node's model to activate the properties view; its action entry is added
 * under ID_ACTIVATE_PROPERTIES before the action is disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ActivatePropertiesAction
	extends ModelBackedNode
{
	public ActivatePropertiesAction( FormDesigner designer ) {
		super( designer );
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_ACTIVATE_PROPERTIES );
		// Starts disabled; it must be enabled elsewhere before it can activate the properties view.
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		model.activateProperties();
	}
}
