/*
 * Supplies a combo box's tags from fixed options and maps empty input to the placeholder value.
 * When the choice is optional, a marker string is put ahead of the options.
 */
package com.garvodor;

/**
 * Editor of a string property with predefined values, chosen from a combo box; other values may
 * be typed if the choice is optional.
 */
class ChoicePropertyEditor
	extends ObjectPropertyEditor
{
	/** First tag that makes the combo box editable (see ComboBoxValueAdapter). */
	private static final String EDITABLE_MARKER = "4n7dh08zhu6zsd76gf636g35f38hd786";

	private final String[] tags;

	ChoicePropertyEditor( String[] options, boolean optional ) {
		if( optional ) {
			// Optional: options {a, b} give tags {marker, a, b}; otherwise the given array is used
			// as it is.
			tags = new String[options.length + 1];
			tags[0] = EDITABLE_MARKER;
			System.arraycopy( options, 0, tags, 1, options.length );
		} else
			tags = options;
	}

	@Override
	public String[] getTags() {
		return tags;
	}

	@Override
	public void setAsText( String text ) {
		// Empty text stores the placeholder rather than an empty string.
		setValue( text.length() > 0 ? text : placeholderValue );
	}
}
