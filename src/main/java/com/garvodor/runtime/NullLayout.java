/*
 * Lays out components at absolute positions, which are kept per component in a map filled by
 * addLayoutComponent. layoutContainer and preferredLayoutSize both read constraints through
 * getConstraints and sizes through size. There, a negative width or height falls back to the
 * component's preferred size.
 */
package com.garvodor.runtime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;

/**
 * Layout that places each component at the location and size of its NullConstraints, and is as
 * large as needed to show all components.
 */
public class NullLayout
	implements LayoutManager2
{
	private final HashMap<Component, NullConstraints> constraints = new HashMap<>();

	/**
	 * Returns the constraints of the component; a component added without constraints is placed
	 * at 0,0 with its preferred size.
	 */
	public NullConstraints getConstraints( Component comp ) {
		NullConstraints nc = constraints.get( comp );
		// For an unknown component a new default object is returned, so changing it does not
		// affect the layout.
		return (nc != null) ? nc : new NullConstraints();
	}

	@Override
	public void addLayoutComponent( Component comp, Object cons ) {
		// Adding with other constraints, or with none, drops any constraints stored earlier for
		// the component.
		if( cons instanceof NullConstraints )
			constraints.put( comp, (NullConstraints) cons );
		else
			constraints.remove( comp );
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		addLayoutComponent( comp, null );
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		constraints.remove( comp );
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		for( Component c : parent.getComponents() ) {
			NullConstraints nc = getConstraints( c );
			Dimension size = size( c, nc );
			// Insets shift every component, so x=10 in a container with a left inset of 5 lands at
			// 15.
			c.setBounds( insets.left + nc.x, insets.top + nc.y, size.width, size.height );
		}
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		int width = 0;
		int height = 0;
		for( Component c : parent.getComponents() ) {
			// Hidden components do not enlarge the preferred size, though layoutContainer still
			// places them.
			if( !c.isVisible() )
				continue;
			NullConstraints nc = getConstraints( c );
			Dimension size = size( c, nc );
			width = Math.max( width, nc.x + size.width );
			height = Math.max( height, nc.y + size.height );
		}
		Insets insets = parent.getInsets();
		// E.g. a component at x=10 with a preferred width of 80, in a container with insets of 5
		// on each side, gives a width of 5+90+5=100.
		return new Dimension( insets.left + width + insets.right, insets.top + height + insets.bottom );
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
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY( Container target ) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout( Container target ) {
		// no cached sizes
	}

	private static Dimension size( Component c, NullConstraints nc ) {
		Dimension pref = c.getPreferredSize();
		return new Dimension( (nc.width >= 0) ? nc.width : pref.width,
			(nc.height >= 0) ? nc.height : pref.height );
	}
}
