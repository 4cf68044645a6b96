package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Popup action of a localizable text field: asks for the key of the text, which localizes a
 * plain text or gives a localized one another key.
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
		LocalizedMessage message = (value instanceof LocalizedMessage) ? (LocalizedMessage) value : null;
		String oldKey = (message != null) ? message.getKey() : field.getKey2();
		String key = StringUtils.trimToNull( (String) JOptionPane.showInputDialog( field, "Key:", "Resource Key",
			JOptionPane.PLAIN_MESSAGE, null, null, oldKey ) );
		if( key == null )
			return;

		field.setKey( key );
		field.setValue( (message != null)
			? new LocalizedMessage( message.getBaseName(), key, message.getText(), message.getHint(), null )
			: new LocalizedMessage( null, key, field.getText(), null, null ) );
	}
}
