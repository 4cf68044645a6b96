/*
 * One instance listens for several kinds of events on the anchor. Moves and resizes of the anchor
 * or its ancestors reposition the balloon within its parent. Hiding the anchor, the anchor no
 * longer showing, and the timer's action all hide the balloon.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;

/**
 * Keeps a balloon tip at its anchor when the anchor moves, and hides it when the anchor is hidden,
 * the close timer runs out or the balloon is closed.
 */
class BalloonListener
	extends ComponentAdapter
	implements ActionListener, HierarchyListener, HierarchyBoundsListener
{
	final ClosableTabPanel balloon;
	final JComponent anchor;
	private final boolean inside;

	BalloonListener( ClosableTabPanel balloon, JComponent anchor, boolean inside ) {
		this.balloon = balloon;
		this.anchor = anchor;
		this.inside = inside;
	}

	private void reposition() {
		Container parent = balloon.getParent();
		// A balloon that has no parent has nothing to be positioned against, so the event does
		// nothing.
		if( parent != null )
			BalloonTips.positionBalloon( parent, balloon, anchor, inside );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		BalloonTips.hide( balloon );
	}

	@Override
	public void componentResized( ComponentEvent e ) {
		reposition();
	}

	@Override
	public void componentMoved( ComponentEvent e ) {
		reposition();
	}

	@Override
	public void componentHidden( ComponentEvent e ) {
		BalloonTips.hide( balloon );
	}

	@Override
	public void hierarchyChanged( HierarchyEvent e ) {
		// Only a SHOWING_CHANGED event that leaves the anchor not showing hides the balloon. All
		// other hierarchy changes are ignored.
		if( (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !anchor.isShowing() )
			BalloonTips.hide( balloon );
	}

	@Override
	public void ancestorMoved( HierarchyEvent e ) {
		reposition();
	}

	@Override
	public void ancestorResized( HierarchyEvent e ) {
		reposition();
	}
}
