/*
 * Event listener whose single callback receives a ComponentTransfer on model change.
 */
package com.garvodor;

import java.util.EventListener;

public
interface ModelChangeListener2
	extends EventListener
{
	void onModelChanged(ComponentTransfer transfer);
}
