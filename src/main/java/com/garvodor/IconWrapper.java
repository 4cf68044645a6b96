/*
 * Wraps an icon so that one flag, set from outside, switches painting between the plain icon and a
 * tinted copy; the size always comes from the wrapped icon.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon of a combo box item; while the item is selected, the icon is tinted with the foreground of
 * the renderer so that it stays visible on the selection background.
 */
class IconWrapper
	implements Icon
{
	private final Icon icon;
	private boolean selected;

	IconWrapper( Icon icon ) {
		this.icon = icon;
	}

	/**
	 * The flag stays until changed, so it must be set before each paint to match the item's
	 * current state.
	 */
	void setSelected( boolean selected ) {
		this.selected = selected;
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		// Without a component there is no foreground color to tint with, so the plain icon is
		// painted.
		if( selected && c != null )
			TintedIcon.tint( icon, c.getForeground() ).paintIcon( c, g, x, y );
		else
			icon.paintIcon( c, g, x, y );
	}
}
