/*
 * Swing action that forwards every actionPerformed to its owner's edit method.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction3 extends AbstractAction {
	final ListNavigator owner;

	DelegatingAction3(ListNavigator owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.edit();
	}
}
