/*
 * Forwards every document change (insert, remove or attribute change) to the code templates panel,
 * so it can recompute the state of its reset button.
 */
package com.garvodor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Updates the reset button of the code templates page while the template text is edited.
 */
class TemplateTextListener
	implements DocumentListener
{
	final CodeTemplatesPanel owner;

	TemplateTextListener( CodeTemplatesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		owner.updateResetButton();
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		owner.updateResetButton();
	}

	@Override
	public void changedUpdate( DocumentEvent e ) {
		owner.updateResetButton();
	}
}
