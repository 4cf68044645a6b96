/*
 * Property editor that shows a null value as empty text and stores
 * FormPropertyEditor.placeholderValue for null or empty input.
 */
package com.garvodor;

public class NullableTextEditor
	extends ObjectPropertyEditor
{
	public NullableTextEditor() {
		super();
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return value != null ? super.getAsText() : "";
	}

	@Override
	public void setAsText(String text) {
		if( text == null || text.length() == 0 ) {
			setValue( FormPropertyEditor.placeholderValue );
			return;
		}

		// applyText is an empty hook here, called before the raw text becomes the value.
		applyText( text );
		setValue( text );
	}

	protected void applyText( String text ) {}
}
