/*
 * Builds Swing borders on demand; each call makes a new border with the look and feel's colour at
 * that time.
 */
package com.garvodor;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Borders of the designer's panels.
 */
class BorderFactory2
{
	/**
	 * A line below a panel header, in the separator color of the look and feel.
	 */
	static Border createHeaderBorder() {
		return BorderFactory.createMatteBorder( 0, 0, 1, 0, UIManager.getColor( "Separator.foreground" ) );
	}
}
