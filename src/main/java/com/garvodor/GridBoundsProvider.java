/*
 * Implements directional navigation among the children of a grid container. The four find methods
 * each map to a direction vector, and all share one search that scores every child with known
 * bounds. Subclasses supply the container, the child bounds, the orientation and whether children
 * off the axis may be chosen.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Navigator that moves the selection to the nearest component in the direction of the key, by
 * the grid bounds of the children. Left and right follow the orientation of the container.
 */
public abstract class GridBoundsProvider
	extends ComponentNavigator2
{
	protected abstract FormContainer getContainer();

	/**
	 * The grid bounds of the child, or null.
	 */
	protected abstract GridBounds getBounds( FormComponent comp );

	protected abstract boolean isLeftToRight();

	/**
	 * Whether a component that does not share a column or row with the current one may be
	 * found, if no other is in that direction.
	 */
	protected abstract boolean isFillable();

	@Override
	public FormComponent findPrevious( FormComponent component ) {
		return find( component, 0, -1 );
	}

	@Override
	public FormComponent findNext( FormComponent component ) {
		return find( component, 0, 1 );
	}

	@Override
	public FormComponent findPreviousComponent( FormComponent component ) {
		// In a right-to-left container the previous component lies to the right, so the x
		// direction flips.
		return find( component, isLeftToRight() ? -1 : 1, 0 );
	}

	@Override
	public FormComponent findNextComponent( FormComponent component ) {
		return find( component, isLeftToRight() ? 1 : -1, 0 );
	}

	/**
	 * The nearest child beyond the component in the direction; those that share a column (or
	 * row) with it come first.
	 */
	private FormComponent find( FormComponent component, int dx, int dy ) {
		// A component without grid bounds has no position to search from.
		GridBounds from = getBounds( component );
		if( from == null )
			return null;

		FormComponent best = null;
		long bestDistance = Long.MAX_VALUE;
		for( FormComponent c : getContainer().getComponents() ) {
			GridBounds to = getBounds( c );
			if( c == component || to == null )
				continue;

			// distance along the direction, only for children beyond the component
			int along = (dx > 0) ? to.x - (from.x + from.width)
				: (dx < 0) ? from.x - (to.x + to.width)
				: (dy > 0) ? to.y - (from.y + from.height)
				: from.y - (to.y + to.height);
			// An along of 0 means the child starts right at the component's edge. A negative value
			// means the child overlaps the component or lies behind it, so it is skipped.
			if( along < 0 )
				continue;

			// distance across the direction, 0 if the children overlap there
			int across = (dx != 0)
				? Math.max( 0, Math.max( to.y - (from.y + from.height - 1), from.y - (to.y + to.height - 1) ) )
				: Math.max( 0, Math.max( to.x - (from.x + from.width - 1), from.x - (to.x + to.width - 1) ) );
			// Across counts the lines between the two spans. For example, a component in rows 2 to
			// 3 and a child starting at row 4 give 1, while overlapping spans give 0.
			if( across > 0 && !isFillable() )
				continue;

			// The score sorts children into three tiers. Any child sharing the column or row beats
			// every other child, because the others carry the 2^32 term. Next, a smaller along
			// wins through the shift by 16, and finally a smaller across. For example, along 2
			// with across 0 scores 131072, while along 0 with across 1 scores 4294967297.
			long distance = (across > 0 ? 1L << 32 : 0) + ((long) along << 16) + across;
			// Strict less-than keeps the earliest child on ties, in the container's component
			// order.
			if( distance < bestDistance ) {
				best = c;
				bestDistance = distance;
			}
		}
		return best;
	}
}
