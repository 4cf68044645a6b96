package com.garvodor;

import java.awt.event.ActionEvent;

public class ActivateAction
	extends ModelBackedNode
{
	public ActivateAction( FormDesigner designer ) {
		super( designer );

		ComponentFlags.addActionEntry( this, 1792 );

		// Starts disabled. Once enabled, it calls the static BindingsPanel.activate().
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		BindingsPanel.activate();
	}
}
