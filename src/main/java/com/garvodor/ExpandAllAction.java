/*
 * Expands every row of the owner's tree.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ExpandAllAction
	extends BaseAction
{
	final TreeEditorHost owner;

	ExpandAllAction( TreeEditorHost owner )
	{
		this.owner = owner;
		Messages.initAction( this, 4096 );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// The row count is read again on each pass, so rows revealed by earlier expansions are
		// expanded too.
		for( int i = 0; i < owner.tree.getRowCount(); i++ )
			owner.tree.expandRow( i );
	}
}
