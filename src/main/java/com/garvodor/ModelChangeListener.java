/*
 * Listener interface whose single callback receives TextChangeEvent notifications.
 */
package com.garvodor;

import java.util.EventListener;

public interface ModelChangeListener
	extends EventListener
{
	void onTextChanged( TextChangeEvent e );
}
