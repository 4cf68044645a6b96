package com.garvodor;

public class RefreshAction5 extends DelegatingAction2
{
	public RefreshAction5() {
		// "refresh" is the action key passed to the superclass.
		super( "refresh" ); //$NON-NLS-1$
		UiStrings.installAction( this, 4864 );
	}
}
