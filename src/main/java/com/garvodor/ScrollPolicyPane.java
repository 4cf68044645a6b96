/*
 * Forwards wheel events to the parent of owner while vertical scrolling is off, so the outer
 * palette scrolls instead of this pane.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Scroll pane of a palette category. While it shows no vertical scroll bar, it passes the mouse
 * wheel to the enclosing scroll pane of the palette.
 */
class ScrollPolicyPane
	extends JScrollPane
{
	final TableScrollPanel owner;
	final ComponentHost2 host;

	ScrollPolicyPane( TableScrollPanel owner, Component view, int vsbPolicy, int hsbPolicy, ComponentHost2 host ) {
		super( view, vsbPolicy, hsbPolicy );
		this.owner = owner;
		this.host = host;
	}

	@Override
	protected void processMouseWheelEvent( MouseWheelEvent e ) {
		// The check reads only the policy, not whether a bar is currently visible. Without a
		// parent of owner, the event stays here.
		if( getVerticalScrollBarPolicy() == VERTICAL_SCROLLBAR_NEVER && owner.getParent() != null ) {
			// Converts the event into the parent's coordinates before dispatching it, so the
			// position is correct there.
			owner.getParent().dispatchEvent( SwingUtilities.convertMouseEvent( this, e, owner.getParent() ) );
			return;
		}
		super.processMouseWheelEvent( e );
	}
}
