/*
 * Runnable that, when run, calls refresh on the owner held by its fade tracker.
 */
package com.garvodor;

class ActionRunner implements Runnable
{
	final LafWidgetFadeTracker owner;
	ActionRunner( final LafWidgetFadeTracker lafWidgetFadeTracker ) {
		owner = lafWidgetFadeTracker;
	}

	@Override
	public void run() {owner.owner.refresh();}
}
