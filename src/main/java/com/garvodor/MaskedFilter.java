package com.garvodor;

class MaskedFilter
	extends ComponentType
{
	private final ComponentType delegate;

	MaskedFilter( ComponentType delegate )
	{
		// Own flags are 0; accepts() checks the delegate's flags instead.
		super( 0, delegate.options, delegate.prefix, delegate.suffix, delegate.label );
		this.delegate = delegate;
	}

	@Override
	public boolean accepts( int flag, String text, int pos )
	{
		// always accept if bit 0x200 is set
		if( (flag & 0x200) != 0 )
			return true;

		// all required flags present?
		if( (flag & delegate.flags) != delegate.flags )
			return false;

		// let delegate continue checking
		return delegate.accepts( flag, text, pos );
	}
}
