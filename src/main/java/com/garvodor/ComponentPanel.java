package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A rectangle of the design canvas, e.g. the marquee or the feedback of a drop: an outline in the
 * foreground color, filled with its own background color if it has one.
 */
public class ComponentPanel
	extends Figure
{
	private JComponent content;

	public ComponentPanel() {
	}

	public ComponentPanel( Color lineColor ) {
		setForeground( lineColor );
	}

	public ComponentPanel( Color lineColor, Color fillColor ) {
		setForeground( lineColor );
		setBackground( fillColor );
	}

	/**
	 * Shows the component, e.g. a label with a component's icon and name, at the top left.
	 */
	public void setContent( JComponent content ) {
		this.content = content;
		repaint();
	}

	@Override
	public void paint( Graphics g ) {
		if( hasBackground() ) {
			g.setColor( getBackground() );
			g.fillRect( 0, 0, getWidth(), getHeight() );
		}

		Color lineColor = getForeground();
		if( lineColor != null ) {
			g.setColor( lineColor );
			PaintUtils.drawRectOutline( g, 0, 0, getWidth() - 1, getHeight() - 1 );
		}

		if( content != null ) {
			content.setSize( content.getPreferredSize() );
			content.paint( g );
		}

		paintChildren( g );
	}
}
