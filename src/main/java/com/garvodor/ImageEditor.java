/*
 * Reuses the icon choosing of SwingIconEditor for Image properties and changes only the generated
 * code and the offered item titles.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;

import javax.swing.ImageIcon;

/**
 * Property editor for Image values; they are chosen like icons, from a resource or a file.
 */
public class ImageEditor
	extends SwingIconEditor
{
	@Override
	public String getJavaInitializationString() {
		SwingIcon icon = getSwingIcon();
		if( icon == null )
			return "null";
		// Only icon types 0 and 1 get code: the icon's own initialization code with ".getImage()"
		// appended; any other type yields "???".
		return (icon.getType() == 0 || icon.getType() == 1)
			? toJavaInitCode( icon ) + ".getImage()"
			: "???";
	}

	@Override
	public String[] getItemTitles() {
		// With an icon set, the ImageIcon class name is offered as the one title; without one,
		// null.
		return (getSwingIcon() != null) ? new String[] { ImageIcon.class.getName() } : null;
	}
}
