/*
 * Offers an action that opens the editor of a FormItemInfo. It is enabled only if the info had a
 * parent when the action was made, and each run checks the parent again before calling showEditor.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Opens the editor of the item for its present entry; enabled while the item has a key file.
 * Its texts are not in this tree, so it has none.
 */
class NameAction
	extends BaseAction
{
	private final FormItemInfo info;

	NameAction( FormItemInfo info ) {
		this.info = info;
		setEnabled( info.getParent() != null );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( info.getParent() != null )
			info.showEditor( getSourceComponent( e ), false );
	}
}
