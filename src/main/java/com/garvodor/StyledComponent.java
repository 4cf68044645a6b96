/*
 * setup stores the grid style and sizes the figure to the grid. paint turns the style's column and
 * row positions, given in container coordinates, into figure coordinates by subtracting the grid
 * origin. The positions come in pairs: each pair draws two lines, and the space before the next
 * pair is shaded. Subclasses can change the colors through getLineColor.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Figure that paints the lines of a layout grid, placed at a location in the design view. The
 * gaps between the lines are shaded.
 */
abstract class StyledComponent
	extends Figure
{
	private BorderStyle style;

	StyledComponent( Point location, BorderStyle style ) {
		setup( location, style );
	}

	/**
	 * Places the figure over the grid, at the given location of the grid's container.
	 */
	public void setup( Point location, BorderStyle style ) {
		this.style = style;
		// One pixel is added to width and height so that a line at the far edge, at x = width,
		// still lies inside the bounds.
		setBounds( location.x + style.getX(), location.y + style.getY(), style.getWidth() + 1, style.getHeight() + 1 );
	}

	protected Color getBaseColor() {
		// The figure's own foreground wins; otherwise the grid color from the settings is used.
		return hasForeground() ? getForeground() : DesignerSettings.getGridColor();
	}

	protected Color getLineColor() {
		return getBaseColor();
	}

	@Override
	public void paint( Graphics g ) {
		int x0 = style.getX();
		int y0 = style.getY();
		int width = style.getWidth();
		int height = style.getHeight();

		g.setColor( getLineColor() );
		int[] xs = style.columns.positions;
		// With x0 = 10 and positions {10, 50, 60, 100}, lines go at 0, 40, 50 and 90, and 41..49
		// is shaded. A trailing unpaired position is ignored.
		for( int i = 0; i + 1 < xs.length; i += 2 ) {
			g.drawLine( xs[i] - x0, 0, xs[i] - x0, height );
			g.drawLine( xs[i + 1] - x0, 0, xs[i + 1] - x0, height );
			if( i + 2 < xs.length )
				paintHorizontalGap( g, xs[i + 1] - x0 + 1, xs[i + 2] - x0 - 1 );
		}
		int[] ys = style.rows.positions;
		for( int i = 0; i + 1 < ys.length; i += 2 ) {
			g.drawLine( 0, ys[i] - y0, width, ys[i] - y0 );
			g.drawLine( 0, ys[i + 1] - y0, width, ys[i + 1] - y0 );
			if( i + 2 < ys.length )
				paintVerticalGap( g, ys[i + 1] - y0 + 1, ys[i + 2] - y0 - 1 );
		}

		// Children are painted last so that they cover the grid lines.
		paintChildren( g );
	}

	/**
	 * Shades the columns from x1 to x2 over the grid height.
	 */
	protected void paintHorizontalGap( Graphics g, int x1, int x2 ) {
		// Neighbouring pairs one pixel apart give x2 < x1, e.g. 50 and 51 give 41..40, and nothing
		// is shaded.
		if( x2 < x1 )
			return;
		// The old color is restored so that the loop's following lines keep the line color.
		Color old = g.getColor();
		Color c = getLineColor();
		// An alpha of 48 out of 255 keeps the shading translucent over the lines' color.
		g.setColor( new Color( c.getRed(), c.getGreen(), c.getBlue(), 48 ) );
		g.fillRect( x1, 0, x2 - x1 + 1, style.getHeight() );
		g.setColor( old );
	}

	/**
	 * Shades the rows from y1 to y2 over the grid width.
	 */
	protected void paintVerticalGap( Graphics g, int y1, int y2 ) {
		if( y2 < y1 )
			return;
		Color old = g.getColor();
		Color c = getLineColor();
		g.setColor( new Color( c.getRed(), c.getGreen(), c.getBlue(), 48 ) );
		g.fillRect( 0, y1, style.getWidth(), y2 - y1 + 1 );
		g.setColor( old );
	}
}
