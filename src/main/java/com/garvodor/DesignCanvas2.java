/*
 * Hosts a RootFigure, fed from the DesignModel's model root, on a transparent panel with no layout
 * manager, so reshape sizes the figure itself. The same DesignModel receives the panel's mouse,
 * motion and key events and answers its tooltips. Both validate and paintComponent revalidate the
 * figure before it is used.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Canvas to display form in design mode. Contains {@link RootFigure}.
 *
 */
public class DesignCanvas2
	extends JPanel
{
	private final DesignModel controller;
	private final RootFigure rootComponent;
	private int autoscrollMargin;

	/**
	 * Creates a canvas.
	 */
	public DesignCanvas2() {
		this( new DesignModel() );
	}

	public DesignCanvas2( DesignModel controller ) {
		super( null );

		this.controller = controller;
		setOpaque( false );
		controller.attachCanvas( this );

		// create root component
		rootComponent = new RootFigure( this );
		rootComponent.setRoot( controller.getModelRoot() );

		// listen to events
		addMouseListener( controller );
		addMouseMotionListener( controller );
		addKeyListener( controller );
		ToolTipManager.sharedInstance().registerComponent( this );
	}

	public DesignModel getController() {
		return controller;
	}

	/**
	 * While the margin is greater than 0, a mouse drag that comes that close to the visible edge
	 * scrolls the view.
	 */
	public void setAutoscrollMargin( int margin ) {
		autoscrollMargin = margin;
		setAutoscrolls( margin > 0 );
	}

	@Override
	protected void processMouseMotionEvent( MouseEvent e ) {
		super.processMouseMotionEvent( e );

		if( autoscrollMargin > 0 && e.getID() == MouseEvent.MOUSE_DRAGGED ) {
			// Asks any enclosing scroll view to show a square of side 2*margin centred on the
			// pointer; with margin 20 at (100, 50) that is the rectangle (80, 30, 40, 40).
			scrollRectToVisible( new Rectangle( e.getX() - autoscrollMargin, e.getY() - autoscrollMargin,
				autoscrollMargin * 2, autoscrollMargin * 2 ) );
		}
	}

	// set cursor only if it really changes
	@Override
	public void setCursor( Cursor cursor ) {
		boolean cursorSet = isCursorSet();
		// Calls the superclass when no cursor has been set yet, or when the new cursor is a
		// different object; passing the same cursor again is skipped.
		if( (cursorSet && getCursor() != cursor)
			|| !cursorSet )
		{
			super.setCursor( cursor );
		}
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );
		ColorUtils.setupRenderingHints( g );
		// Validates the figure first so it paints its current layout; any exception is printed
		// rather than escaping paintComponent.
		try {
			rootComponent.validate();
			rootComponent.paint( g );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	@Override
	public void reshape( int x, int y, int w, int h ) {
		super.reshape( x, y, w, h );

		// layout container
		Insets insets = getInsets();
		// Gives the figure the area inside the insets; a 400-wide panel with left and right insets
		// of 5 yields a figure 390 wide at x 5.
		rootComponent.setBounds( insets.left,
			insets.top,
			w - insets.left - insets.right,
			h - insets.top - insets.bottom );
	}

	@Override
	public void validate() {
		super.validate();
		rootComponent.validate();

		controller.updateLayout();
	}

	@Override
	public String getToolTipText( MouseEvent event ) {
		return controller.getToolTipText( event );
	}
}
