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
	 * Expects the five cells of a border layout in the order center, north, south, west, east, as
	 * LayoutEditorBase.getCellRectangles gives them; the west cell is never read. The outer frame
	 * takes its x, y and width from the north cell and spans the summed heights of the north,
	 * center and south cells.
	 */
	static void drawOutline( Graphics g, Rectangle[] rects )
	{
		Rectangle rectC = rects[0];
		Rectangle rectN = rects[1];
		Rectangle rectS = rects[2];
		Rectangle rectE = rects[4];

		int frmX = rectN.x;
		int frmY = rectN.y;
		int frmWidth  = rectN.width;
		int frmHeight = rectN.height + rectC.height + rectS.height;

		int rectCX = rectC.x;
		int rectEX = rectE.x;
		int rectCY = rectC.y;
		int rectSY = rectS.y;

		PaintUtils.drawRectOutline( g, frmX, frmY, frmWidth, frmHeight );

		// Inner lines are drawn only where an edge does not coincide with the outer frame, so no
		// edge is drawn twice.
		if( rectCY != frmY )
			g.drawLine( frmX, rectCY, frmX + frmWidth, rectCY );
		if( rectSY != frmY + frmHeight )
			g.drawLine( frmX, rectSY, frmX + frmWidth, rectSY );
		if( rectCX != frmX )
			g.drawLine( rectCX, rectCY, rectCX, rectSY );
		if( rectEX != frmX + frmWidth )
			g.drawLine( rectEX, rectCY, rectEX, rectSY );
	}
}
