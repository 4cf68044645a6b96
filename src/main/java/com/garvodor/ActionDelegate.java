/*
 * Swing action that moves the wrapped navigator down each time it fires, whatever the event.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionDelegate extends AbstractAction {
	final ListNavigator target;

	ActionDelegate( ListNavigator navigator ) {
		target = navigator;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		target.moveDown();
	}
}
