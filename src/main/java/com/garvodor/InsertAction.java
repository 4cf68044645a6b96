/*
 * Binds the insert command of a ListNavigator to Swing action sources such as buttons; the event
 * itself is ignored.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Every action event inserts a spec before the selected one of the target panel.
 */
class InsertAction extends AbstractAction {
	final ListNavigator target;

	InsertAction( ListNavigator navigator ) {
		target = navigator;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		target.insert();
	}
}
