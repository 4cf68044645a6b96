/*
 * A titled border that carries a resource key alongside its title text.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.beans.ConstructorProperties;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A titled border whose title is the text of a resource bundle key.
 */
public class I18nTitledBorder
	extends TitledBorder
{
	private final String key;

	/**
	 * Names the constructor parameters for bean persistence such as XMLEncoder, which can then
	 * rebuild the border from its getters, getKey included.
	 */
	@ConstructorProperties( { "border", "title", "titleJustification", "titlePosition", "titleFont", "titleColor", "key" } )
	public I18nTitledBorder( Border border, String title, int titleJustification, int titlePosition,
		Font titleFont, Color titleColor, String key )
	{
		super( border, title, titleJustification, titlePosition, titleFont, titleColor );
		// The key is only stored; the title shown is the title passed in.
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
