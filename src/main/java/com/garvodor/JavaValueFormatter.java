/*
 * Edits text properties. A plain string passes through unchanged. A FormMessage is shown and
 * edited as the text of the design locale, and saving it gives a LocalizedMessage that keeps the
 * key. For generated code, format quotes a plain value; for a message it builds a bundle
 * expression and a getString call from the root's auxiliary i18n formats or the project's
 * preferences, and uses the built-in formats when both are null.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * Property editor for String values, and the Java code of texts: a string literal, or for a
 * text of a resource bundle the expression that reads it. The form's (or project's) i18n
 * formats may replace that expression: in the bundle format {0} stands for the quoted bundle
 * name, in the string format {0} for the bundle expression and {1} for the quoted key.
 */
public class JavaValueFormatter
	extends ObjectPropertyEditor
{
	private static final String BUNDLE_FORMAT = "ResourceBundle.getBundle({0})";
	private static final String STRING_FORMAT = "{0}.getString({1})";

	/** The text of a localized value is that of the design locale. */
	@Override
	public String getAsText() {
		return (getValue() instanceof FormMessage) ? FlagIcons.localize( (FormMessage) getValue(), getValueModel().getParentNode() ).getText() : super.getAsText();
	}

	/** A localized value keeps its key and gets the text. */
	@Override
	public void setAsText( String text ) {
		// Text typed over a FormMessage becomes a LocalizedMessage made from the localized message
		// and the new text; any other value is replaced by the text itself.
		setValue( (getValue() instanceof FormMessage) ? new LocalizedMessage( FlagIcons.localize( (FormMessage) getValue(), getValueModel().getParentNode() ), text ) : text );
	}

	@Override
	public String getJavaInitializationString() {
		return format( getValue(), getValueModel().getFormModel(), getValueModel().getContainer() );
	}

	/**
	 * The Java code of a String or FormMessage value.
	 */
	static String format( Object value, FormModel model, FormProject project ) {
		if( !(value instanceof FormMessage) )
			return CodeStrings.quote( (value != null) ? value.toString() : null );

		FormMessage message = (FormMessage) value;
		I18nPreferences prefs = I18nPreferences.getInstance( project );
		// Each format is read from the root's auxiliary properties, with the preference value
		// passed along; a null result falls back to the built-in format below.
		String bundleFormat = model.getRoot().getAuxiliaryPropertyString( CodeGeneratorProperties.I18N_GET_BUNDLE_FORMAT,
			prefs.getJavaBundleFormat() );
		String stringFormat = model.getRoot().getAuxiliaryPropertyString( CodeGeneratorProperties.I18N_GET_STRING_FORMAT,
			prefs.getJavaStringFormat() );
		// A message without its own base name uses the form's bundle name. With the built-in
		// formats the result is ResourceBundle.getBundle(B).getString(K), where B and K are the
		// quoted base name and the quoted key.
		String bundle = ((bundleFormat != null) ? bundleFormat : BUNDLE_FORMAT)
			.replace( "{0}", CodeStrings.quote( (message.getBaseName() != null) ? message.getBaseName() : FlagIcons.getResourceBundleName( model ) ) );
		return ((stringFormat != null) ? stringFormat : STRING_FORMAT)
			.replace( "{0}", bundle ).replace( "{1}", CodeStrings.quote( message.getKey() ) );
	}

	/**
	 * Whether the edited value belongs to no component (e.g. to layout constraints), so that it
	 * is not put into a resource bundle.
	 */
	static boolean isSpecial( PropertyEditorContext valueModel ) {
		// Any form object that is not a FormComponent counts as special, including a null form
		// object.
		return !(valueModel.getFormObject() instanceof FormComponent);
	}
}
