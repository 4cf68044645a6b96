/*
 * Property editor for java.awt.Insets values. It converts them to and from text, Java code and
 * four per-side fields in top, left, bottom, right order, and it offers a custom editor component.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Insets;

public class InsetsEditor
	extends ObjectPropertyEditor
{
	/**
	 * Labels and names for the four sides, in the same top, left, bottom, right order used by
	 * every conversion below.
	 */
	private static final String[] shortSideNames = new String[] {
		"t", "l", "b", "r"
	};

	private static final String[] sideNames = new String[] {
		"top", "left", "bottom", "right"
	};

	public InsetsEditor() {
		super();
	}

	final Insets getInsets() {
		Object val = getValue();
		return (val instanceof Insets) ? (Insets) val : null;
	}

	@Override
 public String getJavaInitializationString() {
		Insets i = getInsets();
		if (i == null)
			return "null";
		return "new Insets(" + CodeStrings.formatInsets(i) + ')';
	}

	@Override
 public String[] getItemTitles() {
		Insets i = getInsets();
		return i != null
			? new String[] { i.getClass().getName() }
			: null;
	}


	@Override
 public String getAsText() {
		Insets val = getInsets();
		return val == null ? getNullText() : DimensionFormatter.join( DimensionFormatter.toStrings( val.top, val.left, val.bottom, val.right ) );
	}

	@Override
 public void setAsText( String text ) {
		// Trimmed text that setFromText does not handle is split and parsed as four ints in side
		// order. For example, values 1, 2, 3, 4 give Insets(1, 2, 3, 4).
		text = text.trim();

		if( setFromText( text ) )
			return;

		String valueStrings[] = DimensionFormatter.split( text );
		int values[] = DimensionFormatter.parseValues( valueStrings, null, 4, MessageCatalog.getMessage( 512 ), sideNames );
		setValue( new Insets( values[ 0 ], values[ 1 ], values[ 2 ], values[ 3 ] ) );
	}

	@Override
 public String[] getChoiceLabels() {
		return shortSideNames;
	}

	@Override
 public String[] getChoiceValues() {
		return sideNames;
	}

	@Override
 public String[] getChoiceCodes() {
		Insets val = getInsets();
		return (val == null)
			? getNullTags()
			: DimensionFormatter.toStrings( val.top, val.left, val.bottom, val.right );
	}

	@Override
 public void setChoiceCodes( String[] values ) {
		// Uses the same four-value parse as setAsText, passing null where setAsText passes a
		// catalog message.
		if( setFromTags( values ) )
			return;

		int[] iv = DimensionFormatter.parseValues( values, null, 4, null, sideNames );
		setValue( new Insets( iv[ 0 ], iv[ 1 ], iv[ 2 ], iv[ 3 ] ) );
	}

	@Override
 public boolean supportsCustomEditor() {
		return true;
	}

	@Override
 public Component getCustomEditor() {
		return new InsetsEditorComponent( this );
	}
}
