/*
 * Event listener notified with a DesignerSelectionEvent through selectionChanged.
 */
package com.garvodor;

import java.util.EventListener;

public interface SelectionListener2
		extends EventListener
{
	void selectionChanged(DesignerSelectionEvent e);
}
