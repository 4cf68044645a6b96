/*
 * Action node that, when performed, closes the form through the inherited model; its entry is
 * registered with ComponentFlags under ID_CLOSE.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class CloseFormAction
	extends ModelBackedNode
{
	public CloseFormAction( FormDesigner designer ) {
		super( designer );
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_CLOSE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// All work is delegated. This node only carries the menu texts applied in the constructor.
		model.close();
	}
}
