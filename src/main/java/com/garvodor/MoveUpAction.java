/*
 * Moves the selected entries of the owner's list model one slot up and shifts the selection to
 * follow them.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveUpAction
	extends AbstractAction
{
	final FileIcons owner;

	MoveUpAction( FileIcons owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// Marks the changes as one adjusting sequence, which is cleared on both exit paths.
		owner.list.setValueIsAdjusting( true );

		int[] indices = owner.list.getSelectedIndices();
		// A negative idx means nothing is moved; entries before idx stay in place.
		int idx = ArrayUtils.findFirstValidIndex( indices, 0 );
		if( idx < 0 )
		{
			owner.list.setValueIsAdjusting( false );
			return;
		}

		// Move each selected item up by one.
		for( int i = idx; i < indices.length; i++ )
		{
			// Ascending order swaps each entry with the one above it, so a selection of [2,3] ends
			// at [1,2].
			String old = (String) owner.items.remove( indices[i] );
			owner.items.add( indices[i] - 1, old );
		}

		// Update selection.
		for( int i = idx; i < indices.length; i++ )
			indices[i]--;
		owner.list.setSelectedIndices( indices );

		owner.list.setValueIsAdjusting( false );
	}
}
