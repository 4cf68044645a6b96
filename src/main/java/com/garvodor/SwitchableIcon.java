package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Chooses between the two icons on every call, so painting and size always follow the current
 * ColorUtils.isDarkTheme() setting.
 */
public class SwitchableIcon implements Icon {
	private final Icon icon;
	private final Icon alternateIcon;

	/**
	 * Both icons must be non-null. This is only checked when assertions are enabled.
	 */
	public SwitchableIcon(Icon icon, Icon alternateIcon) {
		assert icon != null;
		assert alternateIcon != null;
		this.icon = icon;
		this.alternateIcon = alternateIcon;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (ColorUtils.isDarkTheme())
			alternateIcon.paintIcon(c, g, x, y);
		else
			icon.paintIcon(c, g, x, y);
	}

	@Override
	public int getIconWidth() {
		return ColorUtils.isDarkTheme() ? alternateIcon.getIconWidth() : icon
				.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return ColorUtils.isDarkTheme() ? alternateIcon.getIconHeight() : icon
				.getIconHeight();
	}
}
