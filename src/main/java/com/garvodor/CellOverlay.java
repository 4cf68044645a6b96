/*
 * Paints a grid overlay over a container's cells: occupied cells are filled, every cell is
 * outlined, and cell texts are drawn only when the overlay is wider and taller than 50 pixels.
 * Cell rectangles are taken once at construction, and each cell index is mapped through
 * toModelIndex before the model is asked for that cell's item or text.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * An overlay that paints all cells in a container.
 */
class CellOverlay
	extends Figure
{
	private final ContainerNode image;
	private final Rectangle[]	cellBounds;
	final LayoutEditorBase model;

	CellOverlay( LayoutEditorBase model, Point loc, ContainerNode image ) {
		this.model = model;
		this.image = image;

		// The rectangles are captured here, so later layout changes are not reflected in this
		// overlay.
		cellBounds = model.getCellRectangles( true );

		setBounds( loc.x, loc.y, image.getWidth(), image.getHeight() );
	}

	@Override
	public void paint( Graphics g ) {
		// fill occupied cells
		g.setColor( DesignerSettings.getNoInsertColor() );
		for( int i = 0; i < cellBounds.length; i++ ) {
			// A null item marks an empty cell, which stays unfilled.
			Object obj = model.getCellItem( model.toModelIndex( i ) );
			if( obj != null ) {
				Rectangle cellBound = cellBounds[i];
				g.fillRect( cellBound.x, cellBound.y, cellBound.width, cellBound.height );
			}
		}

		// draw cell outlines
		g.setColor( DesignerSettings.getInsert2Color() );
		SelectionFrame2.drawOutline( g, cellBounds );

		// draw strings
		if( image.getWidth() > 50 && image.getHeight() > 50 ) {
			g.setColor( ColorUtils.isDarkTheme() ? Color.lightGray : Color.darkGray );

			for( int i = 0; i < cellBounds.length; i++ ) {
				String str = model.getCellText( model.toModelIndex( i ) );
				drawCellText( g, cellBounds[i], str );
			}
		}
	}

	private void drawCellText( Graphics g, Rectangle cellBound, String text ) {
		int ascent = g.getFontMetrics().getAscent();
		// drawString takes a baseline, so adding the ascent puts the text's top at the cell's top
		// edge, 5 pixels in from the left.
		g.drawString( text, cellBound.x + 5, cellBound.y + ascent );
	}
}
