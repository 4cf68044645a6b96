/*
 * StateToggle that reports the owner's active flag, read again on every call, and whose clear does
 * nothing.
 */
package com.garvodor;

class ForwardingState
	implements StateToggle
{
	final FormLoader2 owner;

	ForwardingState(FormLoader2 owner) {
		this.owner = owner;
	}

	@Override
	public boolean isActive() {
		return owner.isActive();
	}

	@Override
	public void clear() {
	}
}
