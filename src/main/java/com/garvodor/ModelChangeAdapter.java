/*
 * Passes result and region callbacks straight on to the owning LayoutTree and keeps its state in
 * step with model edits. Every edit type except 7 and 13 clears the active item. Type 12 also
 * removes selected nodes whose names no longer resolve through the tree's lookup.
 */
package com.garvodor;

import java.util.Iterator;

class ModelChangeAdapter
	implements RegionCallback, EditContext.Listener, ResultCallback
{
	final LayoutTree host;

	ModelChangeAdapter( LayoutTree owner ) {
		this.host = owner;
	}

	@Override
	public void onResult( LayoutNode[] nodes, boolean branch ) {
		host.onResult( nodes, branch );
	}

	@Override
	public void onRegion( ComponentRef ref, int minFragment, int maxFragment, int lowerBound, int upperBound ) {
		host.onRegion( ref, minFragment, maxFragment, lowerBound, upperBound );
	}

	@Override
	public void onModelEvent( AbstractUndoEdit evt ) {
		int type = evt.getType();
		if( type != 7 &&
			type != 13 )
		{
			// forget active item on change
			host.activeItem = null;
		}

		// remove selected items that no longer exist
		if( type == 12 && host.selectedItems != null ) {
			// The iterator's remove is used so entries can be dropped while the set is walked.
			Iterator it = host.selectedItems.iterator();
			while( it.hasNext() ) {
				LayoutNode node = (LayoutNode) it.next();
				if( host.lookup.getNode( node.getName() ) == null )
					it.remove();
			}
		}

	}
}
