/*
 * Swing action, flagged as the default action, that pastes through ComponentPaster into the owner
 * node's host.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that pastes components.
 */
class ComponentAction extends BaseAction
{
	final BindingsNode owner;

	public ComponentAction(BindingsNode owner) {
		super();

		this.owner = owner;

		BindingMessages.applyActionText(this, 7685);

		putValue("DefaultAction", Boolean.TRUE);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The name argument is null when the owner has no component.
		ComponentPaster.paste(getSourceComponent(e), owner.host, null, owner.component != null ? owner.component.getName() : null, null );
	}
}
