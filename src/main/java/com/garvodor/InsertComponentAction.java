/*
 * Toggle action, marked as the default action, that pastes a component into the binding of a
 * single selected BindingProperty node; any other node type or selection size disables it.
 */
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
	protected Boolean isEnabledFor( BindingTreeNode[] pgs ) {
		return pgs.length == 1 && isApplicable( pgs[0] );
	}

	@Override
	protected boolean isApplicable( BindingTreeNode pg ) {
		return pg instanceof BindingProperty;
	}

	@Override
	protected void performAction( BindingTreeNode pg, ActionEvent event ) {
		ComponentPaster.paste(
			getSourceComponent( event ),
			designer,
			((BindingProperty)pg).binding );
	}
}
