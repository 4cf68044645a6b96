package com.garvodor;

import javax.swing.Icon;

/**
 * Icon provider.
 */
public
interface IconProvider
{
	/**
	 * Loads an icon identified by a resource path.
	 *
	 * @param resourcePath the resource path of the image
	 * @param loader the class loader used to load the image
	 * @return the icon
	 */
	Icon loadIcon( String resourcePath, ClassLoader loader );

	/**
	 * @return the scale factor
	 */
	float getScaleFactor();
}
