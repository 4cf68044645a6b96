/*
 * Reads the gap item's named sizes as a flat array of triples and converts between names and size
 * values: getTags lists the names, getAsText maps a value back to its name, and setAsText accepts
 * a name or validated text.
 */
package com.garvodor;

import java.beans.PropertyEditorSupport;

/**
 * Editor of the size of a gap: shows the named default sizes of the gap by name and takes a name
 * or a number of pixels.
 */
class PropertyEditorImpl
	extends PropertyEditorSupport
{
	private final DirectionalItem item;

	PropertyEditorImpl( DirectionalItem item ) {
		this.item = item;
	}

	/** name, reserved size and description of each named size */
	private Object[] items() {
		SizeConstants sc = item.resolveResult;
		// Empty when no size constants are resolved, so there are no tags and every text goes
		// through validation.
		return (sc != null && sc.items != null) ? sc.items : new Object[0];
	}

	@Override
	public String[] getTags() {
		Object[] items = items();
		// One tag per triple, e.g. 9 items give tags taken from indexes 0, 3 and 6.
		String[] tags = new String[items.length / 3];
		for( int i = 0; i < tags.length; i++ )
			tags[i] = (String) items[i * 3];
		return tags;
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		Object[] items = items();
		for( int i = 0; i < items.length; i += 3 ) {
			// The value is compared with each reserved size; a match shows the name, otherwise the
			// value's own text, or an empty string for null.
			if( items[i + 1].equals( value ) )
				return (String) items[i];
		}
		return (value != null) ? value.toString() : "";
	}

	@Override
	public void setAsText( String text ) {
		Object[] items = items();
		for( int i = 0; i < items.length; i += 3 ) {
			// Names are tried before parsing, so a name wins over text that would also parse.
			if( items[i].equals( text ) ) {
				setValue( items[i + 1] );
				return;
			}
		}
		// A non-null result means the text is invalid; its message becomes the exception and the
		// value stays unchanged.
		ValidationResult result = GapSpecHelper.validateGapObject( text, items );
		if( result != null )
			throw new IllegalArgumentException( result.getMessage() );
		setValue( GapSpecHelper.toGapSize( text ) );
	}
}
