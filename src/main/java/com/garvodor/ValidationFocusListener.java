/*
 * Focus listener for a PropertyCombo: gaining focus only repaints, while losing it first updates
 * the validation so that the repaint shows the new state.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Validates the path of a property combo when its editor loses the focus, and repaints the combo
 * so that its hint appears or disappears.
 */
class ValidationFocusListener
	extends FocusAdapter
{
	final PropertyCombo owner;

	ValidationFocusListener( PropertyCombo owner ) {
		this.owner = owner;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		owner.repaint();
	}

	@Override
	public void focusLost( FocusEvent e ) {
		owner.updateValidation();
		owner.repaint();
	}
}
