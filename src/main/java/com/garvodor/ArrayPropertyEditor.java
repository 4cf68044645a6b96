/*
 * Presents a string-array property value, either a plain String[] or a FormMessageArray of
 * messages, as a property-sheet editor. getStringValues resolves the value to display strings,
 * which feed both the comma-joined text and the HTML tooltip. getJavaInitializationString instead
 * formats each raw element or message into a String[] array initializer. Typed text is ignored, so
 * edits go through the panel from getCustomEditor, and message-array values get an overlay icon.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;

import java.awt.Component;

import javax.swing.Icon;

public class ArrayPropertyEditor
	extends ObjectPropertyEditor
	implements EditorExtras
{
	/**
	 * Unwraps a LocalizedStringArray, or a message array localized, to its strings; any value that
	 * is not a String[] afterwards, including null, yields null.
	 */
	final String[] getStringValues() {
		Object value = getValue();
		// The LocalizedStringArray exclusion keeps an already-localized array from being localized
		// a second time; localizing resolves the messages against the value model's parent node.
		if( value instanceof FormMessageArray && !(value instanceof LocalizedStringArray) )
			value = FlagIcons.localize( (FormMessageArray) value, getValueModel().getParentNode() );
		if( value instanceof LocalizedStringArray )
			value = ((LocalizedStringArray)value).getStrings();

		return (value instanceof String[]) ? (String[]) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		if( value == null )
			return "null";

		FormModel model = (FormModel) getValueModel().getFormModel();
		FormProject project = getValueModel().getContainer();

		FormMessageArray fmarray = (value instanceof FormMessageArray) ? (FormMessageArray) value : null;
		// The length comes from the message array, else from the String[]; any other value type
		// gives 0 and so an empty initializer, "new String[] {" followed by two newlines and "}".
		int length = (fmarray != null) ? fmarray.getLength() : (value instanceof String[]) ? ((String[]) value).length : 0;
		// Thirty characters per element is only the initial capacity.
		StringBuilder buf = new StringBuilder( length * 30 );
		buf.append( "new String[] {\n" );
		for( int i = 0; i < length; i++ ) {
			if( i > 0 )
				buf.append( ",\n" );

			// Message arrays contribute their FormMessage entries rather than resolved strings, so
			// the formatter decides how each message is written.
			Object valueI = (fmarray != null) ? fmarray.getMessage( i ) : ((String[])value)[i];
			buf.append( '\t' ).append( JavaValueFormatter.format( valueI, model, project ) );
		}
		buf.append( "\n}" );

		return buf.toString();
	}

	@Override
	public String getAsText() {
		String[] strings = getStringValues();
		// When no strings can be resolved, for example for a value that is not an array, the text
		// is empty rather than null.
		return (strings != null) ? StringUtils.join( strings, ", " ) : "";
	}

	@Override
	public void setAsText( String text ) {
		// parsing not supported
	}

	@Override
	public boolean supportsNull() {
		return false;
	}

	@Override
	public String getToolTipText() {
		Object value = getValue();
		if( value == null )
			return null;

		String[] values = getStringValues();

		StringBuilder tip = new StringBuilder( 50 );
		tip.append( "<html>" );
		// At most 20 items are listed; with 25 values the tip shows 20 lines and then "... (20 of
		// 25 items)".
		int amount = 20;
		for( int i = 0; i < values.length; i++ ) {
			if( i >= amount )
				break;

			if( i > 0 )
				tip.append( "<br>" );
			tip.append( StringUtils.toHtml( values[i] ) );
		}
		if( values.length > amount )
			tip.append( "<br>... (" ).append( amount ).append( " of " ).append( values.length ).append( " items)" );

		if( value instanceof FormMessageArray ) {
			FormMessageArray i18nArray = (FormMessageArray) value;

			tip.append( "<br>" );
			if( i18nArray.getBaseName() != null )
				tip.append( "<br><b>Base name:</b> " ).append( i18nArray.getBaseName() );
			// The key is followed by a range suffix running from 1 to the array length.
			tip.append( "<br><b>Key:</b> " ).append( i18nArray.getKey() ).append( ".[1...").append( i18nArray.getLength() ).append( ']' );
		}

		tip.append( "</html>" );

		return tip.toString();
	}

	@Override
	public Icon getDisabledIcon() {
		return (getValue() instanceof FormMessageArray)
				? Icons.loadIcon( "com/garvodor/designer/resources/i18n_ovr.png" )
				: null;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ArrayEditorPanel( this );
	}
}
