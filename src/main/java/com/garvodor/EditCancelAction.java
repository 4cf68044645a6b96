/*
 * The enabled state is taken once, from field.overriding at creation; performing the action passes
 * the field's current text back through setText.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Popup action of a localizable text field: makes its localized text a plain text again.
 */
class EditCancelAction
	extends AbstractAction
{
	private final I18nTextField field;

	EditCancelAction( I18nTextField field ) {
		super( "Remove Key" );
		this.field = field;
		setEnabled( field.overriding );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		field.setText( field.getText() );
	}
}
