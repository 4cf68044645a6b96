/*
 * Callback notified with one event per change of a component model.
 */
package com.garvodor;

import java.util.EventListener;

/**
 * Listens to the changes of a component model.
 */
public interface ModelListener
	extends EventListener
{
	void modelChanged( PaletteChangeEvent e );
}
