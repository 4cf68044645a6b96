/*
 * Swing action that forwards every action event to the navigator's moveUp, ignoring the event's
 * details.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Every action event moves the selected specs of the target panel up.
 */
class MoveUpAction2 extends AbstractAction {
	final ListNavigator target;

	MoveUpAction2( ListNavigator navigator ) {
		target = navigator;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		target.moveUp();
	}
}
