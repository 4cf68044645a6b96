/*
 * Edits a Rectangle bean property as text of four comma-separated integers, as a Java initializer
 * expression, or through a custom editor component. Every conversion reads the current value
 * through getRectangle, so a null or non-Rectangle value gives the null text, "null" or no item
 * titles.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Property editor for Rectangle values: text "x, y, width, height" and the
 * {@link RectangleEditor}.
 */
public class RectanglePropertyEditor
	extends ObjectPropertyEditor
{
	/**
	 * Passed to parseValues both as single names and joined as "x, y, width, height".
	 */
	private static final String[] NAMES = { "x", "y", "width", "height" };

	final Rectangle getRectangle() {
		Object value = getValue();
		// Any value that is not a Rectangle, including null, counts as no rectangle.
		return (value instanceof Rectangle) ? (Rectangle) value : null;
	}

	@Override
	public String getAsText() {
		Rectangle r = getRectangle();
		return (r != null)
			? DimensionFormatter.join( DimensionFormatter.toStrings( r.x, r.y, r.width, r.height ) )
			: getNullText();
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();
		// When setFromText reports that it handled the text, the four-value parsing is skipped.
		if( setFromText( text ) )
			return;

		int[] v = DimensionFormatter.parseValues( DimensionFormatter.split( text ), null, 4, String.join( ", ", NAMES ), NAMES );
		// parseValues is asked for exactly 4 values, read in the order x, y, width, height.
		setValue( new Rectangle( v[0], v[1], v[2], v[3] ) );
	}

	@Override
	public String getJavaInitializationString() {
		Rectangle r = getRectangle();
		return (r != null)
			? "new Rectangle(" + r.x + ", " + r.y + ", " + r.width + ", " + r.height + ")"
			: "null";
	}

	@Override
	public String[] getItemTitles() {
		Rectangle r = getRectangle();
		return (r != null) ? new String[] { r.getClass().getName() } : null;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		// A new editor component is created on each call, bound to this property editor.
		return new RectangleEditor( this );
	}
}
