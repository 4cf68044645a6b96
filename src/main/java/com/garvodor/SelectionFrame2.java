package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Frame around one or multiple components to indicate selection.
 */
class SelectionFrame2
    extends Figure
{
	private Rectangle[] rects;

	public SelectionFrame2( Point p, DesignContainer c, Rectangle[] rects )
	{
		setRectangles( p, c, rects );
	}

	public void setRectangles( Point p, DesignContainer c, Rectangle[] rects )
	{
		this.rects = rects;
		// The position comes from p but the size comes from the container.
		setBounds( p.x, p.y, c.getWidth(), c.getHeight() );
	}

	@Override
	public void paint( Graphics g )
	{
		g.setColor( getForeground() );

		drawOutline( g, rects );
	}

	/**
	 * Expects at least five rectangles, and index 3 is never read. The outer frame takes its x and
	 * width from rects[1], starts at its y, and spans the summed heights of rects[0], [1] and [2].
	 */
	static void drawOutline( Graphics g, Rectangle[] rects )
	{
		Rectangle rectN = rects[0];
		Rectangle rectC = rects[1];
		Rectangle rectS = rects[2];
		Rectangle rectE = rects[4];

		int frmX = rectC.x;
		int frmY = rectC.y;
		int frmWidth  = rectC.width;
		int frmHeight = rectC.height + rectN.height + rectS.height;

		int rectNX = rectN.x;
		int rectEX = rectE.x;
		int rectNY = rectN.y;
		int rectSY = rectS.y;

		PaintUtils.drawRectOutline( g, frmX, frmY, frmWidth, frmHeight );

		// Inner lines are drawn only where an edge does not coincide with the outer frame, so no
		// edge is drawn twice.
		if( rectNY != frmY )
			g.drawLine( frmX, rectNY, frmX + frmWidth, rectNY );
		if( rectSY != frmY + frmHeight )
			g.drawLine( frmX, rectSY, frmX + frmWidth, rectSY );
		if( rectNX != frmX )
			g.drawLine( rectNX, rectNY, rectNX, rectSY );
		if( rectEX != frmX + frmWidth )
			g.drawLine( rectEX, rectNY, rectEX, rectSY );
	}
}
