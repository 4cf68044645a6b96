/*
 * Holds a shared inactive-text color built from two ThemeColor lookups wrapped in a
 * SwitchableColor.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.SystemColor;

public class ColorDefaults {
	public static final Color INACTIVE_TEXT_COLOR =
		new SwitchableColor(
			new ThemeColor( "textInactiveText", SystemColor.textInactiveText ),
			new ThemeColor( "Label.disabledForeground", "textInactiveText", SystemColor.textInactiveText ) );
}
