/*
 * Caps a requested minimum size to the screen bounds found for the window's graphics
 * configuration.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Keeps the minimum size of a window within the usable area of its screen, so that the window
 * fits on the screen even when its content asks for more.
 */
final class MinimumSizeHelper
{
	static Dimension adjustMinimumSize( Dimension minSize, Window window ) {
		Rectangle screenBounds = ColorUtils.getScreenBounds( window.getGraphicsConfiguration(), Toolkit.getDefaultToolkit() );
		// Each axis is capped on its own: a minimum of 1600 x 600 on bounds of 1440 x 900 gives
		// 1440 x 600.
		return new Dimension( Math.min( minSize.width, screenBounds.width ),
			Math.min( minSize.height, screenBounds.height ) );
	}
}
