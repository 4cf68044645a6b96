/*
 * BorderSpec with 12 pixels on top, left, bottom and right.
 */
package com.garvodor;

/**
 * The default empty border around the content of a panel, 12 pixels on each side.
 */
public class DefaultPanelInsets
	extends BorderSpec
{
	public DefaultPanelInsets() {
		super( 12, 12, 12, 12 );
	}
}
