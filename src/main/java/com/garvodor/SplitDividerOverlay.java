/*
 * Overlay figure for a split pane that shades occupied cells, outlines both cells and labels them
 * by orientation. The cell bounds are computed once, when the overlay is created and sized to the
 * container at its glass pane location, so later layout changes do not show in it.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

class SplitDividerOverlay
	extends Figure
{
	final SplitPaneLayout splitter;
	private final Container container;

	private final Rectangle[] rectangles;

	SplitDividerOverlay( SplitPaneLayout splitter, Point containerLocationOnGlassPane, Container container ) {
		this.splitter = splitter;
		this.container = container;

		rectangles = splitter.computeCellBounds( true );

		setBounds( containerLocationOnGlassPane.x, containerLocationOnGlassPane.y,
			container.getWidth(), container.getHeight() );
	}

	@Override
	public void paint( Graphics g ) {
		// fill areas that already hold a component
		g.setColor( DesignerSettings.getNoInsertColor() );
		// Index 0 is the left or top cell and index 1 is the right or bottom cell, matching the
		// labels drawn below.
		if( splitter.leftComponent != null ) {
			Rectangle rect = rectangles[0];
			g.fillRect( rect.x, rect.y, rect.width, rect.height );
		}
		if( splitter.rightComponent != null ) {
			Rectangle rect = rectangles[1];
			g.fillRect( rect.x, rect.y, rect.width, rect.height );
		}

		// paint rectangle outlines
		g.setColor( DesignerSettings.getInsert2Color() );
		for( Rectangle rect : rectangles )
			PaintUtils.drawRectOutline( g, rect.x, rect.y, rect.width, rect.height );

		// Labels are skipped unless the container is wider and taller than 50 pixels.
		if( container.getWidth() > 50 && container.getHeight() > 50 ) {
			boolean isSideBySide = splitter.isSideBySide();
			drawLabel( g, rectangles[0], isSideBySide ? "Left" : "Top" );
			drawLabel( g, rectangles[1], isSideBySide ? "Right" : "Bottom" );
		}
	}

	private void drawLabel( Graphics g, Rectangle rect, String text ) {
		int ascent = g.getFontMetrics().getAscent();
		g.setColor( ColorUtils.isDarkTheme() ? Color.lightGray : Color.darkGray );
		// The baseline sits one ascent below the cell top, so the text starts at the top edge, 5
		// pixels in from the left.
		g.drawString( text, rect.x + 5, rect.y + ascent );
	}
}
