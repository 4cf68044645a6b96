/*
 * Lays out a field as one editor filling the inner area, with an optional EllipsisButton at the
 * right edge. Sizes add the widths of all children, take the tallest height and add the insets.
 * layoutContainer takes the button's preferred width from the right end first, and every other
 * child gets the remaining area.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of a {@link PropertyField}: the editor fills the field, and the ellipsis button, if any,
 * keeps its preferred width at the right.
 */
class PropertyFieldLayout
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
		return layoutSize( parent, true );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return layoutSize( parent, false );
	}

	/**
	 * For example, an editor preferring 100x20 and a button preferring 24x22, with insets of 2 on
	 * every side, give 100+24+4 = 128 wide and max(20,22)+4 = 26 high.
	 */
	private Dimension layoutSize( Container parent, boolean preferred ) {
		Dimension size = new Dimension();
		for( Component c : parent.getComponents() ) {
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			size.width += d.width;
			size.height = Math.max( size.height, d.height );
		}
		Insets insets = parent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		int x = insets.left;
		int y = insets.top;
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;

		Component[] components = parent.getComponents();
		// The button is recognised only as the last child, and only when there is more than one
		// child, so a lone EllipsisButton fills the whole field like an editor.
		Component button = (components.length > 1 && components[components.length - 1] instanceof EllipsisButton)
			? components[components.length - 1]
			: null;
		if( button != null ) {
			int buttonWidth = button.getPreferredSize().width;
			width -= buttonWidth;
			// The button sits flush with the right inset at full inner height. Any earlier
			// children share the reduced width and overlap at the same bounds.
			button.setBounds( x + width, y, buttonWidth, height );
		}
		for( Component c : components ) {
			if( c != button )
				c.setBounds( x, y, width, height );
		}
	}
}
