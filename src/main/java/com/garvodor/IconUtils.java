/*
 * Builds one icon from two laid out left to right, for places where Swing takes a single Icon.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon utilities.
 */
public class IconUtils
{
	/**
	 * Combines two icons side by side; either may be null, in which case the other is returned.
	 */
	public static Icon combine( Icon icon1, Icon icon2 ) {
		if( icon1 == null )
			return icon2;
		if( icon2 == null )
			return icon1;

		// The anonymous icon reads both sizes on every call, so later size changes of either icon
		// show up.
		return new Icon() {
			@Override
			public int getIconWidth() {
				return icon1.getIconWidth() + icon2.getIconWidth();
			}

			@Override
			public int getIconHeight() {
				return Math.max( icon1.getIconHeight(), icon2.getIconHeight() );
			}

			@Override
			public void paintIcon( Component c, Graphics g, int x, int y ) {
				// both icons are centered vertically
				int h = getIconHeight();
				// Example: icon1 16 high and icon2 10 high give h 16, so icon1 is drawn at y and
				// icon2 at y + 3.
				icon1.paintIcon( c, g, x, y + (h - icon1.getIconHeight()) / 2 );
				// icon2 starts right after icon1's width.
				icon2.paintIcon( c, g, x + icon1.getIconWidth(), y + (h - icon2.getIconHeight()) / 2 );
			}
		};
	}
}
