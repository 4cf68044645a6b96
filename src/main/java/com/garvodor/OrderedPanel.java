/*
 * Keeps child components in the same order as a parallel list of items, so an item's list index is
 * also its child index. Every child is stretched to the panel's full size. Removal goes through
 * removeItem, because the index-based remove methods throw.
 */
package com.garvodor;

import java.util.ArrayList;

public class OrderedPanel
    extends LayerNames
{
	private final ArrayList<Object> items = new ArrayList<Object>();

	public void insertAfter( LayerNames beanPanel, Object item, Object beforeItem )
	{
		// If beforeItem is not in the list, indexOf gives -1 and the item goes to index 0.
		int beforeIndex = items.indexOf( beforeItem );
		items.add( beforeIndex + 1, item );
		add( beanPanel, beforeIndex + 1 );
	}

	public void insertBefore( LayerNames beanPanel, Object item, Object afterItem )
	{
		int afterIndex = items.indexOf( afterItem );
		items.add( afterIndex, item );
		add( beanPanel, afterIndex );
	}

	public LayerNames componentFor( Object item )
	{
		int index = items.indexOf( item );
		return (index >= 0) ? (LayerNames) getChild( index ) : null;
	}

	public void removeItem( Object item )
	{
		int index = items.indexOf( item );
		if( index < 0 )
			return;

		items.remove( index );
		// Removes the list entry and the child at the same index so the two stay aligned.
		super.remove( index );
	}

	@Override
	public void remove( int index ) {
		// Blocked because removing a child directly would leave items out of step with the
		// children.
		throw new IllegalStateException();
	}

	@Override
	public void removeAll() {
		throw new IllegalStateException();
	}

	@Override
	protected void layout() {
		int selfWidth = getWidth();
		int selfHeight = getHeight();

		int componentsSize = getChildCount();
		// Each child covers the whole panel, so the children overlap.
		for( int i = 0; i < componentsSize; i++ )
			getChild( i ).setBounds( 0, 0, selfWidth, selfHeight );
	}

	public static OrderedPanel findOwner( Figure f )
	{
		// Walks up the parent chain and returns the nearest OrderedPanel, or null if there is
		// none.
		while( f != null ) {
			if( f instanceof OrderedPanel )
				return (OrderedPanel) f;
			f = f.getParent();
		}
		return null;
	}
}
