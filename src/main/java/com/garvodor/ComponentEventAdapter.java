package com.garvodor;

import java.awt.Component;

/**
 * Turns property applications for one component into notifications on the owning layout: a default
 * application sends EVENT_111 and commits, an incremental one sends EVENT_103 with one tenth of
 * the increment.
 */
class ComponentEventAdapter
	implements PropertyApplier
{
	final Component component;

	final AnimationLayoutBase owner;

	ComponentEventAdapter( AnimationLayoutBase host, Component component ) {
		this.owner = host;
		this.component = component;
	}

	@Override
	public void applyDefaultProperty( ComponentSize size ) {
		owner.notifyComponent( component, ComponentValueEvent.EVENT_111 );
		owner.commit();
	}

	@Override
	public void applyProperty( ComponentSize size, float inc ) {
		owner.notifyComponent( component, ComponentValueEvent.EVENT_103, inc / 10 );
	}
}
