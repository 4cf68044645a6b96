/*
 * Builds the styled text for a multi-part value, with each label in the inactive style followed by
 * its code.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Formats the parts of a value for the property table: each label in grey before its code, or
 * the labels alone when there are no codes.
 */
class ChoiceFormatter
{
	/** Text of an option that stands for null. */
	static final String NULL_TEXT = FormObject.NULL_VALUE.toString();

	static StyledTextBuilder format( String[] labels, String[] codes ) {
		StyledTextBuilder text = new StyledTextBuilder();
		for( int i = 0; i < labels.length; i++ ) {
			// With codes, pairs are separated by two spaces, so labels {top, left} with codes {t,
			// l} give "top t  left l"; without codes the labels are joined by ", ".
			if( i > 0 )
				text.appendString( codes != null ? "  " : ", " );
			text.appendWithStyle( labels[i], StyleSpec.INACTIVE_TEXT );
			// Labels beyond the end of the codes array get no code.
			if( codes != null && i < codes.length )
				text.appendChar( ' ' ).appendString( codes[i] );
		}
		return text;
	}
}
