/*
 * Action that hands the component that fired the event, with the flag true, to
 * FormItemInfo.showEditor. It keeps no state besides the item.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Opens the editor of the item for a new entry; the item checks and keeps what the user enters.
 * Its texts are not in this tree, so it has none.
 */
class SecondaryAction
	extends BaseAction
{
	private final FormItemInfo info;

	SecondaryAction( FormItemInfo info ) {
		this.info = info;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		info.showEditor( getSourceComponent( e ), true );
	}
}
