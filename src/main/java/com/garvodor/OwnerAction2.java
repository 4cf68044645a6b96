/*
 * Popup action that asks for a new key for a text field's value and stores the value as a
 * localized message.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Popup action of a localizable text field: chooses the key of the text in the Choose Key
 * dialog, which localizes a plain text or gives a localized one another key and its text.
 */
class OwnerAction2
	extends AbstractAction
{
	private final I18nTextField field;

	OwnerAction2( I18nTextField field ) {
		super( "Key..." );
		this.field = field;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Object value = field.getValue();
		// A plain value gives null here, so the dialog starts from the field's own key and the new
		// message has no base name or hint.
		LocalizedMessage message = (value instanceof LocalizedMessage) ? (LocalizedMessage) value : null;
		FormEditor dialog = new FormEditor( field, field.designer );
		dialog.setInitialText( (message != null) ? message.getKey() : field.getKey2() );
		// Any dialog result other than 0 leaves the field unchanged.
		String key = (dialog.showDialog() == 0) ? dialog.getText() : null;
		if( key == null )
			return;

		field.setKey( key );
		// The designer formats the text for the new key, while the base name and hint carry over
		// from the old message.
		field.setValue( new LocalizedMessage( (message != null) ? message.getBaseName() : null, key,
			field.designer.formatMessage( new FormMessage( null, key ) ), (message != null) ? message.getHint() : null, null ) );
	}
}
