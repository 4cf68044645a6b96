/*
 * Lays out a property table cell: the first child fills the space left over, and every later child
 * keeps its preferred width at the right edge.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Layout of a property table cell with buttons: the value component fills the cell, and the
 * buttons that follow it keep their preferred widths at the right.
 */
class EditorSource
	implements LayoutManager
{
	@Override
	public void addLayoutComponent( String name, Component comp ) {
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		// The preferred width is the sum of all widths and the height is the tallest child's; e.g.
		// a 100-wide field and a 20-wide button give 120.
		Dimension size = new Dimension();
		for( Component c : parent.getComponents() ) {
			Dimension d = c.getPreferredSize();
			size.width += d.width;
			size.height = Math.max( size.height, d.height );
		}
		return size;
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		// The minimum size is the preferred size, so the layout never asks to be made smaller.
		return preferredLayoutSize( parent );
	}

	@Override
	public void layoutContainer( Container parent ) {
		int count = parent.getComponentCount();
		if( count == 0 )
			return;

		int x = parent.getWidth();
		int height = parent.getHeight();
		// Buttons are placed right to left, starting with the last child; child 0 is left out of
		// this loop.
		for( int i = count - 1; i > 0; i-- ) {
			Component button = parent.getComponent( i );
			int width = button.getPreferredSize().width;
			x -= width;
			button.setBounds( x, 0, width, height );
		}
		// The value component gets what remains, never less than 0. For example, a 200-wide cell
		// with two 20-wide buttons puts them at 180 and 160 and gives the value 160.
		parent.getComponent( 0 ).setBounds( 0, 0, Math.max( x, 0 ), height );
	}
}
