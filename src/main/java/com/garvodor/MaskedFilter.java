package com.garvodor;

class MaskedFilter
	extends ComponentType
{
	private final ComponentType delegate;

	MaskedFilter( ComponentType delegate )
	{
		// Own required modifiers are 0; accepts() checks the delegate's instead.
		super( 0, delegate.excludedModifiers, delegate.requiredSuperclass, delegate.requiredInterface, delegate.label );
		this.delegate = delegate;
	}

	@Override
	public boolean accepts( int modifiers, String className, int kind )
	{
		// always accept if bit 0x200 is set
		if( (modifiers & 0x200) != 0 )
			return true;

		// all required modifiers present?
		if( (modifiers & delegate.requiredModifiers) != delegate.requiredModifiers )
			return false;

		// let delegate continue checking
		return delegate.accepts( modifiers, className, kind );
	}
}
