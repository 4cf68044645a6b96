package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that is performed for the target of the owner's binding.
 */
class ForwardingAction
	extends BaseAction
{
	final BindingProperty owner;

	public ForwardingAction( BindingProperty owner )
	{
		this.owner = owner;
		BindingMessages.applyActionText( this, 7685 );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// The binding target is read on each invocation, so changes to the owner's binding apply
		// without recreating the action.
		ComponentPaster.paste( getSourceComponent( e ), owner.designer, null, owner.binding.getTarget(), null );
	}
}
