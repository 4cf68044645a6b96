/*
 * Declares the refresh action; this class only sets its key and its texts.
 */
package com.garvodor;

public class RefreshDesignerAction extends DelegatingAction2
{
	public RefreshDesignerAction() {
		// "refresh" is the action key passed to the superclass.
		super( "refresh" ); //$NON-NLS-1$
		UiStrings.installAction( this, 4864 );
	}
}
