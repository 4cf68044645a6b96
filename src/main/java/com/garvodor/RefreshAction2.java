package com.garvodor;

import java.awt.event.ActionEvent;

public class RefreshAction2
	extends ActionBase
{
	public RefreshAction2( FormDesigner fm ) {
		super( fm );

		ComponentFlags.addActionEntry( this, 9216 );
		// Starts disabled and stays inert until something else enables it.
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		BindingsPanel.refresh();
	}
}
