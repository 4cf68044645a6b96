/*
 * Copies move and resize requests so a container handler can change them freely, and can trim the
 * dragged items to what a container accepts.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * Adapts a request to move or resize components before the handler of a container carries it out.
 */
final class MoveOperations
{
	private MoveOperations() {
	}

	/**
	 * A copy of the request that moves at most count components, the lead first; e.g. as many as
	 * a split pane has free sides.
	 */
	static PropertyMoveInfo create( int count, PropertyMoveInfo info ) {
		PropertyMoveInfo copy = new PropertyMoveInfo( info );
		MenuProvidingComponent[] items = info.getItems();
		// Requests with no items, or with at most count items, are copied unchanged.
		if( items != null && items.length > count ) {
			ArrayList<MenuProvidingComponent> list = new ArrayList<>( count );
			list.add( info.getSelected() );
			// Example: items A, B and C with B as lead and count 2 give B, A. The lead is always
			// added, so even a count below 1 keeps one item.
			for( int i = 0; i < items.length && list.size() < count; i++ ) {
				if( items[i] != info.getSelected() )
					list.add( items[i] );
			}
			copy.setItems( list.toArray( new MenuProvidingComponent[list.size()] ) );
		}
		return copy;
	}

	/**
	 * A scroll pane takes one component, the lead.
	 */
	static PropertyMoveInfo createMoveEvent( PropertyMoveInfo info ) {
		return create( 1, info );
	}

	/**
	 * A copy of the move request, which the handler may change without changing the view's.
	 */
	static PropertyMoveInfo toMoveInfo( PropertyMoveInfo info ) {
		return new PropertyMoveInfo( info );
	}

	/**
	 * A copy of the resize request, which the handler may change without changing the view's.
	 */
	static PropertyMoveInfo toResizeInfo( PropertyMoveInfo info ) {
		return new PropertyMoveInfo( info );
	}
}
