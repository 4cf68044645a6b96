/*
 * Swing action whose actionPerformed does nothing, keeping the DesignerPanel it was created for in
 * a field.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//---- class NoOpAction ---------------------------------------------------------

// empty action

class NoOpAction
	extends AbstractAction
{
	final DesignerPanel owner;

	NoOpAction( DesignerPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// do nothing
	}
}
