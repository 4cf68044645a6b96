/*
 * Swing action that forwards every event to the remove method of its ListNavigator.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Every action event removes the selected specs of the target panel.
 */
class RemoveAction extends AbstractAction {
	final ListNavigator target;

	RemoveAction( ListNavigator navigator ) {
		target = navigator;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		target.remove();
	}
}
