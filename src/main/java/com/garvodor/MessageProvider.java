/*
 * Answers whether a key name is taken by looking it up in every locale of the form's bundle
 * through the service given at construction.
 */
package com.garvodor;

/**
 * Tells which message keys are taken, so that new keys are made unique: the keys of the form's
 * bundle; subclasses add keys that are taken elsewhere.
 */
class MessageProvider
{
	final MessageService messageService;

	MessageProvider( MessageService messageService ) {
		this.messageService = messageService;
	}

	/**
	 * Whether a locale of the form's bundle has the key.
	 */
	public boolean hasMessageKey( String messageKey ) {
		return messageService.hasKey( messageKey );
	}

	/**
	 * Whether a new key may not have this name.
	 */
	public boolean isReserved( String name ) {
		// Here a name is taken exactly when some locale has it.
		return hasMessageKey( name );
	}
}
