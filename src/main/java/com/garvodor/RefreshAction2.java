package com.garvodor;

import java.awt.event.ActionEvent;

public class RefreshAction2
	extends ModelBackedNode
{
	private final FormDesigner designer;

	public RefreshAction2( FormDesigner fm ) {
		super( fm );
		designer = fm;

		ComponentFlags.addActionEntry( this, 9216 );
		// Starts disabled and stays inert until something else enables it.
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		designer.activateBindings();
	}
}
