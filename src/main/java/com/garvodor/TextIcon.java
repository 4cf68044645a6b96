/*
 * Icon that paints a single string in a fixed font and color, sized by that font's metrics, which
 * are measured once at construction.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * An icon that consists of only a text.
 */
public class TextIcon
	implements Icon, SwingConstants
{
	private final String				text;
	private final Font				font;
	private final Color				color;
	private final int					width;
	private final int					height;
	private final int					ascent;


	public TextIcon( String text, Font font, Color color ) {
		this.text = text;
		this.font = font;
		this.color = color;

		FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics( font );
		this.width = fontMetrics.stringWidth( text );
		this.height = fontMetrics.getHeight();
		// drawString takes a baseline, so the ascent is stored to shift the text down and put its
		// top at the icon's top edge.
		this.ascent = fontMetrics.getAscent();
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		ColorUtils.setupRenderingHints( g );

		Font oldFont = g.getFont();
		Color oldColor = g.getColor();

		g.setFont( font );
		g.setColor( color );
		g.drawString( text, x, y + ascent );

		// Font and color are restored so later painting with the same Graphics is unaffected.
		g.setFont( oldFont );
		g.setColor( oldColor );
	}
}
