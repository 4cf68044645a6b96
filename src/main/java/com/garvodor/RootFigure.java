/*
 * Top of a figure tree inside a Swing canvas. It keeps a single root figure sized to itself and
 * turns figure invalidation and repaint requests into canvas repaints.
 */
package com.garvodor;

import javax.swing.JComponent;

/**
 * The root of the figures of a design canvas: holds the model's root figure at its own size and
 * hands the repaints of the figures on to the canvas.
 */
public class RootFigure
	extends Figure
{
	private final JComponent canvas;
	private Figure root;

	public RootFigure( JComponent canvas ) {
		this.canvas = canvas;
	}

	public void setRoot( Figure root ) {
		// Only one root is a child at a time: the previous one is removed first, and null leaves
		// none.
		if( this.root != null )
			removeChild( this.root );
		this.root = root;
		if( root != null )
			add( root );
	}

	/**
	 * The figures are showing while the root and its canvas are visible.
	 */
	@Override
	public boolean isShowing() {
		return isVisible() && canvas.isVisible();
	}

	@Override
	protected void layout() {
		if( root != null )
			root.setBounds( 0, 0, getWidth(), getHeight() );
	}

	/**
	 * The canvas validates the figures again when it paints.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		canvas.repaint();
	}

	@Override
	public void repaint( int x, int y, int width, int height ) {
		// The region is shifted by this figure's location into canvas coordinates; e.g. a request
		// at (2,3) with the figure at (10,20) repaints from (12,23).
		canvas.repaint( getX() + x, getY() + y, width, height );
	}
}
