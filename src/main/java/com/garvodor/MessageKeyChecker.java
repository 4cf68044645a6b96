package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

import java.util.Map;

/**
 * Custom message provider that checks whether a message key exists
 * in the form object or its form bindings.
 */
class MessageKeyChecker
	extends MessageProvider
{
	final BindingOwner owner;

	public MessageKeyChecker( final BindingOwner owner, MessageService messageProvider )
	{
		super( messageProvider );
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.garvodor.MessageProvider#hasMessageKey(java.lang.String)
	 */
	@Override
	public boolean hasMessageKey( String messageKey )
	{
		// check message service
		if( super.hasMessageKey( messageKey ) )
			return true;

		// check FormObject properties
		if( containsMessageKey( owner.formObject, messageKey ) )
			return true;

		// crawl through bindings
		FormBinding[] bindings = (FormBinding[]) owner.bindings.getValues();
		// A null binding array is treated as having no bindings. Checks run service first, then
		// form object, then each binding; the first match wins.
		if( bindings != null ) {
			for( FormBinding binding : bindings ) {
				if( containsMessageKey( binding, messageKey ) )
					return true;
			}
		}

		return false;
	}

	private boolean containsMessageKey( FormObject obj, String messageKey )
	{
		for( Map.Entry<String, Object> e : obj.properties() ) {
			Object value = e.getValue();
			if( value instanceof FormMessage ) {
				// Only FormMessage values count, and the key comparison is exact and
				// case-sensitive.
				if( messageKey.equals(((FormMessage)value).getKey()) )
					return true;
			}
		}

		return false;
	}
}
