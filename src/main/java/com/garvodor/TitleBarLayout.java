/*
 * Lays out up to three named parts: a close button at the top-right corner, a title across the top
 * and content filling the rest below. Components are registered under the CONTENT, TITLE and
 * CLOSE_BUTTON names. Minimum and preferred sizes share one computation that stacks the title
 * above the content and adds the close button beside them, and any part may be absent.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout manager for the title bar of visual components.
 *
 * Contains the following components: CONTENT, TITLE, CLOSE_BUTTON.
 */
class TitleBarLayout
	implements LayoutManager
{
	static final String CONTENT = "content";
	static final String TITLE = "title";
	static final String CLOSE_BUTTON = "closeButton";

	private static final int TITLE_GAP = 10;
	private static final int CLOSE_OVERLAP = 4;

	private Component contentComponent;
	private Component titleComponent;
	private Component closeButtonComponent;

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		// Names are compared by reference, so callers pass these constants; any other name is
		// ignored.
		if( name == CONTENT )
			contentComponent = comp;
		else if( name == TITLE )
			titleComponent = comp;
		else if( name == CLOSE_BUTTON )
			closeButtonComponent = comp;
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		if( comp == contentComponent )
			contentComponent = null;
		else if( comp == titleComponent )
			titleComponent = null;
		else if( comp == closeButtonComponent )
			closeButtonComponent = null;
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		// Here x0 and y1 are the top and bottom edges, and x1 and y2 the left and right edges.
		int x0 = insets.top;
		int y1 = parent.getHeight() - insets.bottom;
		int x1 = insets.left;
		int y2 = parent.getWidth() - insets.right;

		// close button
		if( closeButtonComponent != null ) {
			Dimension pref = closeButtonComponent.getPreferredSize();

			// The button sticks out CLOSE_OVERLAP pixels past the right and top insets, and title
			// and content end where it starts; for width 200, no insets and a button 20 wide, y2
			// becomes 184 and the button spans 184 to 204.
			y2 -= pref.width - CLOSE_OVERLAP;

			closeButtonComponent.setBounds( y2, x0 - CLOSE_OVERLAP, pref.width, pref.height );
		}

		// title
		if( titleComponent != null ) {
			Dimension pref = titleComponent.getPreferredSize();

			titleComponent.setBounds( x1, x0, y2 - x1, pref.height );

			// Content starts TITLE_GAP pixels below the title.
			x0 += pref.height + TITLE_GAP;
		}

		// content
		if( contentComponent != null )
			contentComponent.setBounds( x1, x0, y2 - x1, y1 - x0 );
	}

	@Override
	public Dimension minimumLayoutSize( Container theContainer ) {
		return computeSize( theContainer, false );
	}

	@Override
	public Dimension preferredLayoutSize( Container theContainer ) {
		return computeSize( theContainer, true );
	}

	private Dimension computeSize( Container parent, boolean preferred ) {
		Dimension size = new Dimension();

		if( contentComponent != null )
			size.setSize( sizeOf( contentComponent, preferred ) );

		if( titleComponent != null ) {
			Dimension titleSize = sizeOf( titleComponent, preferred );
			size.width = Math.max( size.width, titleSize.width );
			size.height += titleSize.height + TITLE_GAP;
		}

		if( closeButtonComponent != null ) {
			Dimension closeSize = sizeOf( closeButtonComponent, preferred );
			// Mirrors the overlap in layoutContainer: the button adds its width minus
			// CLOSE_OVERLAP, and the height must only cover its height minus CLOSE_OVERLAP.
			size.width += closeSize.width - CLOSE_OVERLAP;
			size.height = Math.max( size.height, closeSize.height - CLOSE_OVERLAP );
		}

		Insets insets = parent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;

		return size;
	}

	private static Dimension sizeOf( Component c, boolean preferred ) {
		return preferred ? c.getPreferredSize() : c.getMinimumSize();
	}
}
