/*
 * Integer property editor that shows the value -1 as "Preferred", maps that text back to -1, and
 * offers it as a tag.
 */
package com.garvodor;

/**
 * Integer editor that shows and accepts "Preferred" for the value -1.
 */
public class PreferredSizeEditor
	extends IntegerEditorBase
{
	private static final String PREFERRED_TEXT="Preferred"; // NON-NLS

	@Override
	public String getAsText() {
		Object v= getValue();
		if( v instanceof Number && ((Number)v).intValue() == -1 )
			return PREFERRED_TEXT;
		return super.getAsText();
	}

	@Override
	public void setAsText( String text ) {
		if( PREFERRED_TEXT.equals( text ) )
			text="-1";
		super.setAsText( text );
	}

	@Override
	public String[] getTags() {
		return new String[] {
			"4n7dh08zhu6zsd76gf636g35f38hd786",
			PREFERRED_TEXT
		};
	}

	@Override
	public boolean supportsNull() {
		// Null is refused, so -1 is the only way to express the preferred size.
		return false;
	}
}
