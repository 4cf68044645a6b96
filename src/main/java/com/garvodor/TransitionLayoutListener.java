package com.garvodor;

import java.util.EventListener;

/**
 * Listener for transition layout events.
 */
public interface TransitionLayoutListener
	extends EventListener
{
	/**
	 * Invoked on a transition layout event.
	 */
	void onTransitionLayoutEvent( ComponentValueEvent e );
}
