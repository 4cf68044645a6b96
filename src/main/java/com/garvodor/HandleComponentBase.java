/*
 * Sizes the handle once in the constructor, while paint works from its current size, so a subclass
 * may resize it. hitTest hands each mouse event to createMouseAction, which subclasses override to
 * make the handle react.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

/**
 * A small square handle on a selection frame, filled with its background and outlined in its
 * foreground color. Dragging it does nothing unless a subclass creates a mouse action for it.
 */
public class HandleComponentBase
	extends AbstractEditorBase
{
	/** Background of the handles that do not resize. */
	static final Color BACKGROUND_COLOR = new SwitchableColor( 128, 128, 128, 192, 160, 160, 160, 192 );

	public HandleComponentBase() {
		// The 7 pixel base size is scaled by ScaleUtil.
		int size = ScaleUtil.scale( 7 );
		setSize( size, size );
		setBackground( BACKGROUND_COLOR );
	}

	@Override
	public MouseAction hitTest( MouseEvent e ) {
		// Whatever createMouseAction returns decides the reaction; the default null means none.
		return createMouseAction( e );
	}

	/**
	 * The action of a drag on the handle, or null.
	 */
	public MouseAction createMouseAction( MouseEvent e ) {
		return null;
	}

	/**
	 * The icon that is painted instead of the square; the handles are drawn, so none.
	 */
	protected Icon getHandleIcon() {
		return null;
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( getBackground() );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		if( getForeground() != null ) {
			g.setColor( getForeground() );
			// drawRect covers width plus one pixels, so width - 1 keeps the outline inside; a 7
			// pixel handle gets drawRect(0, 0, 6, 6). Without a foreground there is no outline.
			g.drawRect( 0, 0, getWidth() - 1, getHeight() - 1 );
		}
	}
}
