package com.garvodor;

import java.util.EventListener;

/**
 * Listener that is notified about selection changes.
 */
interface SelectionListener extends EventListener
{

	/**
	 * Called when the selection has changed.
	 */
	void onSelectionChanged();

	/**
	 * Called when the selection has been cleared.
	 */
	void onSelectionCleared();
	
}
