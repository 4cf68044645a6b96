/*
 * Captures the look and feel font for the key at construction, falling back to Dialog plain 12
 * when the key has none, and keeps the key.
 */
package com.garvodor.model;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * A font from the look and feel defaults.
 */
public class SwingFont
	extends Font
	implements SwingResource
{
	private final String key;

	public SwingFont( String key ) {
		super( (UIManager.getFont( key ) != null) ? UIManager.getFont( key ) : new Font( Font.DIALOG, Font.PLAIN, 12 ) );
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}
}
