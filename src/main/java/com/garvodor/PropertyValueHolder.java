/*
 * Edits a value only while it is a ComboBoxModel, and every other value counts as none. Both its
 * text and its generated Java source list the model's items in order. The source builds a
 * DefaultComboBoxModel from a String array, using the diamond only when CodeGenUtils accepts the
 * value's container. ComboBoxModelEditor gets this editor itself as its custom editor.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Property editor for ComboBoxModel values with String items. Its custom editor is the
 * {@link ComboBoxModelEditor}.
 */
public class PropertyValueHolder
	extends ObjectPropertyEditor
{
	final ComboBoxModel<?> getComboBoxModel() {
		Object value = getValue();
		return (value instanceof ComboBoxModel) ? (ComboBoxModel<?>) value : null;
	}

	@Override
	public String getAsText() {
		ComboBoxModel<?> model = getComboBoxModel();
		if( model == null )
			return null;

		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < model.getSize(); i++ )
			buf.append( (i > 0) ? ", " : "" ).append( model.getElementAt( i ) );
		return buf.toString();
	}

	@Override
	public String getJavaInitializationString() {
		ComboBoxModel<?> model = getComboBoxModel();
		if( model == null )
			return "null";

		StringBuilder buf = new StringBuilder( "new DefaultComboBoxModel" );
		// The diamond is added only when CodeGenUtils reports version 7 or later for the value's
		// container.
		if( CodeGenUtils.isVersionAtLeast7( getValueModel().getContainer() ) )
			buf.append( "<>" );
		buf.append( "(new String[] {\n" );
		for( int i = 0; i < model.getSize(); i++ ) {
			if( i > 0 )
				buf.append( ",\n" );
			// Each item goes on its own tab-indented line through CodeStrings.quote.
			// String.valueOf turns a null item into the text "null".
			buf.append( '\t' ).append( CodeStrings.quote( String.valueOf( model.getElementAt( i ) ) ) );
		}
		buf.append( "\n})" );
		return buf.toString();
	}

	@Override
	public String[] getItemTitles() {
		// Offers one title, the DefaultComboBoxModel class name, and only while a model is
		// present.
		return (getComboBoxModel() != null) ? new String[] { DefaultComboBoxModel.class.getName() } : null;
	}

	@Override
	public boolean supportsNull() {
		return false;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ComboBoxModelEditor( this );
	}
}
