/*
 * Resolves a color lazily from UIManager and resolves it again whenever the shared
 * globalGeneration counter differs from the one this instance saw last.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Changeable color.
 */
public class ThemeColor
	extends ThemeColorBase
{
	// used to track theme changes
	static int globalGeneration = 1;

	private final String key;
	private final String fallbackKey;
	private final Color defaultColor;
	private int generation;

	public ThemeColor( String key, Color defaultColor ) {
		this( key, null, defaultColor );
	}

	public ThemeColor( String key, String fallbackKey, Color defaultColor ) {
		this.key = key;
		this.fallbackKey = fallbackKey;
		this.defaultColor = defaultColor;
	}

	@Override
	protected void ensureResolved() {
		// reload color if theme changed
		if( generation != globalGeneration ) {
			// Instances start at generation 0 against a global 1, so the first call always
			// resolves; lookup order is key, fallbackKey, defaultColor, then red.
			generation = globalGeneration;
			delegate = UIManager.getColor( key );
			if( delegate == null && fallbackKey != null )
				delegate = UIManager.getColor( fallbackKey );
			if( delegate == null )
				delegate = defaultColor;
			if( delegate == null )
				delegate = Color.red; // error indicator
		}
	}
}
