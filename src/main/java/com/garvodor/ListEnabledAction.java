/*
 * An action labelled with a single description and bound to Alt+Right that calls owner.advance().
 * It is enabled only while the given list is non-empty; the list is held by reference, so its
 * changes take effect only when updateEnabled is called again.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

class ListEnabledAction
	extends AbstractAction
{
	private final ArrayList list;
	final ScrollManager owner;

	public ListEnabledAction( ScrollManager owner, String longdesc, ArrayList list ) {
		this.owner = owner;
		putValue( Action.NAME, longdesc );
		putValue( Action.SHORT_DESCRIPTION, longdesc );
		putValue( Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke( "alt RIGHT" ) ); //NON-NLS
		this.list = list;
		updateEnabled();
	}

	final void updateEnabled() {
		setEnabled( !list.isEmpty() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.advance();
	}
}
