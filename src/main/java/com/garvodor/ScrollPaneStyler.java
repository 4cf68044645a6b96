/*
 * Viewport that paints a styled message over its view. style installs or reuses it on a scroll
 * pane, and setCanvas swaps the message and repaints. paint draws the text only while there is no
 * view or the view is a table with zero rows.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

/**
 * Viewport that shows a (styled) message, its canvas, while its view is missing or is an empty
 * table.
 */
public class ScrollPaneStyler
	extends JViewport
{
	private StyledTextBuilder canvas;

	/**
	 * Shows the message in the viewport of the scroll pane while its table is empty; a viewport
	 * of another type is replaced by a ScrollPaneStyler.
	 */
	public static void style( JScrollPane scrollPane, String message ) {
		ScrollPaneStyler styler;
		// Reusing an installed styler means repeated calls only replace the message.
		if( scrollPane.getViewport() instanceof ScrollPaneStyler )
			styler = (ScrollPaneStyler) scrollPane.getViewport();
		else {
			styler = new ScrollPaneStyler();
			// Moves the current view into the new viewport before it replaces the old one, so the
			// table stays visible.
			styler.setView( scrollPane.getViewport().getView() );
			scrollPane.setViewport( styler );
		}
		styler.setCanvas( new StyledTextBuilder( message ) );
	}

	public StyledTextBuilder getCanvas() {
		return canvas;
	}

	public void setCanvas( StyledTextBuilder canvas ) {
		this.canvas = canvas;
		repaint();
	}

	@Override
	public void paint( Graphics g ) {
		// Painting after super.paint puts the message on top of the empty view area.
		super.paint( g );

		Component view = getView();
		// Checks the row count on every paint, so the message hides once the table has rows and is
		// repainted.
		if( canvas != null && (view == null || (view instanceof JTable && ((JTable) view).getRowCount() == 0)) )
			TextPainter.drawText( this, g, canvas.toString(), 0, SwingConstants.CENTER, canvas.getRanges(), false );
	}
}
