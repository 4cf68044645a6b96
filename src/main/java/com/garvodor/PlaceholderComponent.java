/*
 * Paints a red one-pixel frame with the class name inside, using the look and feel's label font
 * and colour, and sizes itself to fit that text.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Stands in the design view for a component whose class could not be instantiated: a box with
 * the class name.
 */
public class PlaceholderComponent
	extends JComponent
{
	private final String className;

	public PlaceholderComponent( String className ) {
		this.className = className;
		setFont( UIManager.getFont( "Label.font" ) );
		setForeground( UIManager.getColor( "Label.foreground" ) );
	}

	@Override
	public Dimension getPreferredSize() {
		if( isPreferredSizeSet() )
			return super.getPreferredSize();
		// Unless a size was set, the width is the text width plus 10 scaled pixels (5 per side,
		// matching the paint offset) and the height is 30 scaled pixels.
		return new Dimension( getFontMetrics( getFont() ).stringWidth( className ) + ScaleUtil.scale( 10 ), ScaleUtil.scale( 30 ) );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		g.setColor( Color.red );
		g.drawRect( 0, 0, getWidth() - 1, getHeight() - 1 );
		g.setColor( getForeground() );
		g.setFont( getFont() );
		// The baseline centres the text vertically, e.g. height 30 and ascent 12 give (30 + 12) /
		// 2 - 1 = 20.
		g.drawString( className, ScaleUtil.scale( 5 ), (getHeight() + g.getFontMetrics().getAscent()) / 2 - 1 );
	}
}
