/*
 * The designer is handed to ModelBackedNode, and the structure request goes through the inherited
 * model rather than a field of this class; the action entry is added under ID_ACTIVATE_STRUCTURE
 * before the action is disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that activates the structure view.
 */
public class ActivateStructureAction
	extends ModelBackedNode
{
	/**
	 * Creates the action item and initializes the properties of the action.
	 */
	public ActivateStructureAction( FormDesigner designer )
	{
		super( designer );

		ComponentFlags.addActionEntry( this, ComponentFlags.ID_ACTIVATE_STRUCTURE );
		// Starts disabled, so it cannot fire until something enables it.
		setEnabled( false );
	}

	/**
	 * Handles invocation of the command, by a menu entry or button.
	 */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// Activates the structure view of this action's designer.
		model.activateStructure();
	}
}
