/*
 * Renders an InputMap property as sorted "key: action" pairs and reuses that text as the tool tip.
 */
package com.garvodor;

import java.util.Arrays;

import javax.swing.InputMap;
import javax.swing.KeyStroke;

/**
 * Property editor that shows the key bindings of an InputMap value, e.g. "ctrl C: copy".
 */
public class InputMapEditor
	extends ObjectPropertyEditor
{
	@Override
	public String getAsText() {
		Object value = getValue();
		// Null values and values of another type show the editor's null text.
		if( !(value instanceof InputMap) )
			return getNullText();
		InputMap map = (InputMap) value;
		KeyStroke[] keys = map.allKeys();
		// allKeys returns null for a map without bindings, which is shown as empty text.
		if( keys == null )
			return "";
		String[] bindings = new String[keys.length];
		for( int i = 0; i < keys.length; i++ )
			bindings[i] = KeyStrokePropertyEditor.toDisplayText( keys[i] ) + ": " + map.get( keys[i] );
		// Sorting makes the text independent of the map's key order.
		Arrays.sort( bindings );
		return String.join( ", ", bindings );
	}

	@Override
	public String getToolTipText() {
		String text = getAsText();
		// Empty text means no bindings, so no tool tip is shown.
		return text.isEmpty() ? null : text;
	}
}
