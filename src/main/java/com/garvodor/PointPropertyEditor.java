/*
 * Edits java.awt.Point values as the text "x,y", as two choice codes, or through PointEditorPanel.
 * setAsText and setChoiceCodes first let the superclass handle the input through setFromText or
 * setFromTags. Only when that returns false do they parse exactly two integers with
 * DimensionFormatter and store a new Point. Any value that is not a Point is handled as null.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Point;

/**
 * Point property editor
 */
public class PointPropertyEditor
	extends ObjectPropertyEditor
{
	private final static String[] tagNames = { "x", "y" };
	private final static String[] fieldNames = { "x", "y" };

	final Point getPointValue() {
		Object value = getValue();
		return value instanceof Point ? (Point) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		Point p = getPointValue();
		// A Point (3, 4) yields "new Point(3, 4)"; null or a non-Point value yields "null".
		return (p == null)
			? "null"
			: "new Point(" + p.x + ", " + p.y + ")";
	}

	@Override
	public String[] getItemTitles() {
		Point p = getPointValue();
		return (p != null)
			? new String[] { p.getClass().getName() }
			: null;
	}

	@Override
	public String getAsText() {
		Point p = getPointValue();
		return (p == null)
			? getNullText()
			: DimensionFormatter.join( DimensionFormatter.toStrings( p.x, p.y ) );
	}

	@Override
	public void setAsText( String text ) {
		// Trimmed first so surrounding blanks reach neither setFromText nor the parser.
		text = text.trim();

		if( setFromText( text ) )
			return;

		// parse "<x>,<y>"
		int[] xy = DimensionFormatter.parseValues( DimensionFormatter.split( text ), null, 2, MessageCatalog.getMessage( 3840 ), fieldNames );
		setValue( new Point( xy[0], xy[1] ) );
	}

	@Override
	public String[] getChoiceLabels() {
		return tagNames;
	}

	@Override
	public String[] getChoiceValues() {
		return fieldNames;
	}

	@Override
	public String[] getChoiceCodes() {
		Point p = getPointValue();
		return (p == null)
			? getNullTags()
			: DimensionFormatter.toStrings( p.x, p.y );
	}

	@Override
	public void setChoiceCodes( String[] codes ) {
		if( setFromTags( codes ) )
			return;

		// parse
		int[] xy = DimensionFormatter.parseValues( codes, null, 2, null, fieldNames );
		setValue( new Point( xy[0], xy[1] ) );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new PointEditorPanel( this );
	}
}
