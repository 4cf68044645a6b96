package com.garvodor;

import java.util.EventListener;

/**
 * Notified when the selected node of an {@link ItemTree} or the selected item in it changes.
 */
interface ItemSelectionListener
	extends EventListener
{
	/**
	 * The index is -1 if the node is selected but none of its items.
	 */
	void valueChanged( ValueTreeNode<?> item, int index );
}
