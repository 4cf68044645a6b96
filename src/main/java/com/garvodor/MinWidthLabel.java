package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label for a {@link MenuButton} that is at least as wide as the minimum
 * width of the labels of all sibling {@link MenuButton}s.
 */
class MinWidthLabel
	extends JLabel
{
	final MenuButton component;

	MinWidthLabel( MenuButton c, String text ) {
		super( text );
		component = c;
	}

	/**
	 * Returns the super's preferred size, widened to the largest minimum
	 * width of the labels of the sibling {@link MenuButton}s.
	 */
	@Override
	public Dimension getPreferredSize() {
		// The size is copied so that widening it does not change the object returned by super.
		Dimension size = new Dimension( super.getPreferredSize() );
		// The MenuButton must already have a parent, otherwise this throws NullPointerException.
		Container parent = component.getParent();
		int count = parent.getComponentCount();
		for( int i = 0; i < count; i++ ) {
			Component sibling = parent.getComponent( i );
			if( !(sibling instanceof MenuButton) || sibling == component )
				continue;
			MenuButton sb = (MenuButton) sibling;
			if( sb.label != null ) {
				// Siblings' minimum widths are compared. For example, an own width of 60 and
				// sibling widths of 80 and 70 give 80.
				Dimension sibling_size = sb.label.getMinimumSize();
				if( sibling_size.width > size.width )
					size.width = sibling_size.width;
			}
		}
		return size;
	}

	/**
	 * Returns the same as {@link #getPreferredSize()}.
	 */
	@Override
	public Dimension getMaximumSize() {
		// Keeps the label from growing wider than its preferred width.
		return getPreferredSize();
	}
}
