package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Inserts a component.
 */
class InsertComponentAction
	extends AbstractToggleAction
{
	public InsertComponentAction() {
		BindingMessages.applyActionText( this, 7690 );
		putValue( "DefaultAction", Boolean.TRUE );
	}

	@Override
	protected Boolean isEnabledFor( PropertyInfo2[] pgs ) {
		// Only a single BindingProperty is accepted. performAction casts to BindingProperty
		// without checking.
		return pgs.length == 1 && isApplicable( pgs[0] );
	}

	@Override
	protected boolean isApplicable( PropertyInfo2 pg ) {
		return pg instanceof BindingProperty;
	}

	@Override
	protected void performAction( PropertyInfo2 pg, ActionEvent event ) {
		ComponentPaster.paste(
			component( event ),
			designer,
			((BindingProperty)pg).binding );
	}
}
