/*
 * Edits Cursor values by the names of the predefined cursor constants; the index of a name in
 * NAMES equals its cursor type, so HAND_CURSOR at index 12 is type 12.
 */
package com.garvodor;

import java.awt.Cursor;

/**
 * Property editor for Cursor values: the predefined cursors.
 */
public class CursorPropertyEditor
	extends ObjectPropertyEditor
{
	private static final String[] NAMES = {
		"DEFAULT_CURSOR", "CROSSHAIR_CURSOR", "TEXT_CURSOR", "WAIT_CURSOR", "SW_RESIZE_CURSOR",
		"SE_RESIZE_CURSOR", "NW_RESIZE_CURSOR", "NE_RESIZE_CURSOR", "N_RESIZE_CURSOR",
		"S_RESIZE_CURSOR", "W_RESIZE_CURSOR", "E_RESIZE_CURSOR", "HAND_CURSOR", "MOVE_CURSOR",
	};

	/**
	 * The type of a predefined cursor, or -1 (CUSTOM_CURSOR).
	 */
	private int getCursorType() {
		Object value = getValue();
		// A value that is not a Cursor counts as custom, the same as a custom cursor.
		return (value instanceof Cursor) ? ((Cursor) value).getType() : Cursor.CUSTOM_CURSOR;
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		if( value == null )
			return getNullText();
		int type = getCursorType();
		// A custom cursor shows its own name, which setAsText cannot read back.
		return (type >= 0) ? NAMES[type] : ((Cursor) value).getName();
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();
		// setFromText gets the trimmed text first; only text it does not take is matched against
		// the names.
		if( setFromText( text ) )
			return;
		for( int type = 0; type < NAMES.length; type++ ) {
			if( NAMES[type].equals( text ) ) {
				// The matched index is used directly as the cursor type.
				setValue( Cursor.getPredefinedCursor( type ) );
				return;
			}
		}
		throw new IllegalArgumentException( ErrorMessages.formatMessage( ErrorMessages.INVALID_VALUE_TEMPLATE, text, "cursor" ) );
	}

	@Override
	public String[] getTags() {
		// Cloned so callers cannot change the shared array.
		return NAMES.clone();
	}

	@Override
	public String getJavaInitializationString() {
		int type = getCursorType();
		if( type >= 0 )
			return "Cursor.getPredefinedCursor(Cursor." + NAMES[type] + ")";
		// A custom cursor has no initializer this editor can write, so it yields "???".
		return (getValue() == null) ? "null" : "???";
	}

	@Override
	public String[] getItemTitles() {
		return (getValue() != null) ? new String[] { Cursor.class.getName() } : null;
	}
}
