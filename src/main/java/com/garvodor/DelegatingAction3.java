package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Forwards every invocation to the owner's edit().
 */
class DelegatingAction3 extends AbstractAction {
	final FormSpecsPanel owner;

	DelegatingAction3(FormSpecsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.edit();
	}
}
