package com.garvodor;

import java.awt.Component;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

/**
 * Property editor for a field/method/class modifiers literal.
 * Can handle a mix of <code>public|private|protected static|final|transient|volatile</code>.
 *
 */
public class ModifierPropertyEditor
	extends ObjectPropertyEditor
{
	@Override
	public String getJavaInitializationString() {
		// The initialization code is the modifier text itself, for example "private static".
		return getAsText();
	}

	final int getModifierBits() {
		Object value = getValue();
		if( value instanceof Integer )
			return ((Integer)value).intValue();

		// Any non-Integer value, null included, reads as private.
		return Modifier.PRIVATE;
	}

	@Override
	public String getAsText() {
		return Modifier.toString( getModifierBits() );
	}

	@Override
	public void setAsText( String text ) {
		// Tokens are split on spaces only, so a tab stays inside a token and is rejected. Empty
		// text gives 0. Access keywords replace each other, so "public private" ends as private.
		int modifiers = 0;

		// text format: modifiers separated with spaces
		for( StringTokenizer st = new StringTokenizer( text, " " ); st.hasMoreTokens(); ) {
			String token = st.nextToken();

			switch( token ) {
				case "public":
					// remove private and protected bits because public and private and protected are exclusive
					modifiers = (modifiers & ~(Modifier.PRIVATE|Modifier.PROTECTED)) | Modifier.PUBLIC;
					break;
				case "protected":
					// remove public and private bits because public and private and protected are exclusive
					modifiers = (modifiers & ~(Modifier.PUBLIC|Modifier.PRIVATE)) | Modifier.PROTECTED;
					break;
				case "private":
					// remove public and protected bits because public and private and protected are exclusive
					modifiers = (modifiers & ~(Modifier.PUBLIC|Modifier.PROTECTED)) | Modifier.PRIVATE;
					break;
				case "static":
					modifiers |= Modifier.STATIC;
					break;
				case "final":
					modifiers |= Modifier.FINAL;
					break;
				case "transient":
					modifiers |= Modifier.TRANSIENT;
					break;
				case "volatile":
					modifiers |= Modifier.VOLATILE;
					break;
				default:
					// setValue is never reached here, so the current value is kept after an
					// unknown token.
					throw new IllegalArgumentException( "Unknown modifier: \"" + token + "\"" );
			}
		}

		setValue( modifiers );
	}

	@Override
	public Object[] getItems() {
		// Entries come in groups of three. "default" stands for no access bits (0).
		return new Object[] {
			"public",	Modifier.PUBLIC, "???",
			"default",	0, "???",
			"protected",	Modifier.PROTECTED, "???",
			"private",	Modifier.PRIVATE, "???"
		};
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ValueSyncTask( this );
	}
}
