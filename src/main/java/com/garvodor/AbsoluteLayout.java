/*
 * Keeps a location and a size for each component in a map and places the children by it.
 * setLocation, setSize or constraints of type ComponentBounds fill the map, and layoutContainer
 * and preferredLayoutSize read it, both offset by the container's insets. A component with no
 * entry sits at the origin with its preferred size.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.HashMap;

/**
 * Layout of the design area: places each component at its location, with its size or, if it
 * has none, its preferred size.
 */
public class AbsoluteLayout
	implements LayoutManager2
{
	/**
	 * One entry per component, dropped by removeLayoutComponent; either field may stay null and
	 * then falls back to its default.
	 */
	private final HashMap<Component, ComponentBounds> bounds = new HashMap<>();

	public AbsoluteLayout() {
	}

	private ComponentBounds boundsOf( Component comp ) {
		// Creates an empty entry on first use, so a location can be set before a size or the other
		// way round.
		return bounds.computeIfAbsent( comp, c -> new ComponentBounds() );
	}

	public void setLocation( Component comp, Point location ) {
		boundsOf( comp ).location = location;
		// Invalidation marks the container for a new layout; changing the map alone moves nothing.
		comp.invalidate();
	}

	public void setSize( Component comp, Dimension size ) {
		boundsOf( comp ).size = size;
		comp.invalidate();
	}

	@Override
	public void addLayoutComponent( Component comp, Object constraints ) {
		// Other constraint objects, null included, leave any existing entry unchanged.
		if( constraints instanceof ComponentBounds )
			bounds.put( comp, (ComponentBounds) constraints );
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		bounds.remove( comp );
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		for( Component c : parent.getComponents() ) {
			ComponentBounds b = bounds.get( c );
			Point location = (b != null && b.location != null) ? b.location : new Point();
			Dimension size = (b != null && b.size != null) ? b.size : c.getPreferredSize();
			c.setBounds( insets.left + location.x, insets.top + location.y, size.width, size.height );
		}
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		Dimension size = new Dimension();
		for( Component c : parent.getComponents() ) {
			ComponentBounds b = bounds.get( c );
			Point location = (b != null && b.location != null) ? b.location : new Point();
			Dimension csize = (b != null && b.size != null) ? b.size : c.getPreferredSize();
			// Takes the farthest right and bottom edges; e.g. a child at (10,20) sized 100x30,
			// with insets of 5 all round, gives 120x60.
			size.width = Math.max( size.width, location.x + csize.width );
			size.height = Math.max( size.height, location.y + csize.height );
		}
		Insets insets = parent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return preferredLayoutSize( parent );
	}

	@Override
	public Dimension maximumLayoutSize( Container target ) {
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	@Override
	public float getLayoutAlignmentX( Container target ) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY( Container target ) {
		return 0;
	}

	@Override
	public void invalidateLayout( Container target ) {
	}
}
