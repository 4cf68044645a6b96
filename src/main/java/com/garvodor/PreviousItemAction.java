/*
 * Swing action that, when fired, calls `insertAt(-1)` on the `ListNavigator` it was built with.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PreviousItemAction
    extends AbstractAction
{
	final ListNavigator target;

	PreviousItemAction(ListNavigator target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		target.insertAt(-1);
	}
}
