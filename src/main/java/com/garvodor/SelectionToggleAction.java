package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Toggle button that mirrors and updates the selected state of a component host
 */
class SelectionToggleAction
	extends ToggleButton
{
	final ComponentHost2 owner;

	public SelectionToggleAction( ComponentHost2 owner ) {
		this.owner = owner;

		Messages.initAction( this, 17152 );

		// Starts from the host's current state so the button and the host agree from the
		// beginning.
		setSelected( owner.getSelectedState() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The owner receives whatever isSelected() reports after the superclass has handled the
		// event.
		super.actionPerformed( e );
		owner.setSelectedState( isSelected() );
	}
}
