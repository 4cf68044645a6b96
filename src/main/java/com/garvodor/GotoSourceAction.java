/*
 * Error log action that asks its panel to select the components behind the chosen records; it
 * starts disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Error log action that selects the components that the selected records concern.
 */
class GotoSourceAction
	extends BaseAction
{
	final ErrorLogPanel owner;

	GotoSourceAction( ErrorLogPanel owner ) {
		this.owner = owner;
		setTexts( "&Select Components", null, null, null, null );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.selectSourceComponents();
	}
}
