/*
 * The text lists the map's keys by their string forms, sorted and joined with commas; the tooltip
 * is that text, or none when it is empty.
 */
package com.garvodor;

import java.util.Arrays;

import javax.swing.ActionMap;

/**
 * Property editor that shows the keys of an ActionMap value.
 */
public class ActionMapEditor
	extends ObjectPropertyEditor
{
	@Override
	public String getAsText() {
		Object value = getValue();
		if( !(value instanceof ActionMap) )
			return getNullText();
		Object[] keys = ((ActionMap) value).allKeys();
		// A null from allKeys also shows as empty text.
		if( keys == null )
			return "";
		String[] names = new String[keys.length];
		for( int i = 0; i < keys.length; i++ )
			names[i] = String.valueOf( keys[i] );
		Arrays.sort( names );
		return String.join( ", ", names );
	}

	@Override
	public String getToolTipText() {
		String text = getAsText();
		return text.isEmpty() ? null : text;
	}
}
