package com.garvodor;

import java.awt.event.ActionEvent;

public class RefreshAction
	extends ModelBackedNode
{
	public RefreshAction( FormDesigner designer ) {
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
