/*
 * Text property editor for FormLayout column or row specs. The validator passed to the superclass
 * decodes the text with the context's spec decoder and turns a decoding error into a Status
 * carrying its message. The custom editor decodes the current text into a specs editor panel. It
 * writes every later change there back as comma-separated encoded specs.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecParser.FormLayoutParseException;
import com.jgoodies.forms.layout.RowSpec;
import com.garvodor.runtime.FormSpecCoder;

import java.awt.Component;
import java.beans.PropertyEditor;

/**
 * Property editor of the column or row specs of a FormLayout: the encoded specs as text, and the
 * specs editor as custom editor.
 */
class FormSpecsEditor
	extends StringPropertyEditor
{
	private final CodeGenContext context;
	private final boolean columns;

	FormSpecsEditor( CodeGenContext context, boolean columns ) {
		super( text -> {
			try {
				decode( context, columns, text );
				// Null means the text is valid.
				return null;
			} catch( IllegalArgumentException | FormLayoutParseException ex ) {
				return new Status( ex.getMessage(), ex );
			}
		} );
		this.context = context;
		this.columns = columns;
	}

	private static FormSpec[] decode( CodeGenContext context, boolean columns, String text ) {
		return columns ? context.getSpecDecoder().decodeColumnSpecs( text ) : context.getSpecDecoder().decodeRowSpecs( text );
	}

	@Override
	public PropertyEditor createEditor() {
		// The new editor gets the context and mode, not the current value.
		return new FormSpecsEditor( context, columns );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	/**
	 * The specs editor; each change of the specs there becomes the value.
	 */
	@Override
	public Component getCustomEditor() {
		SpecsEditorPanel editor = new SpecsEditorPanel( context );
		// Unlike the validator, this decode catches nothing, so invalid current text makes
		// getCustomEditor throw.
		FormSpec[] specs = decode( context, columns, getAsText() );
		if( columns )
			editor.setColumnSpecs( (ColumnSpec[]) specs );
		else
			editor.setRowSpecs( (RowSpec[]) specs );
		// Specs A and B are joined as "A, B", using the column or row encoder that matches the
		// mode.
		editor.getSpecsPanel().addPropertyChangeListener( ListNavigator.SPECS_PROPERTY, e -> {
			StringBuilder buf = new StringBuilder();
			for( FormSpec spec : (FormSpec[]) e.getNewValue() ) {
				if( buf.length() > 0 )
					buf.append( ", " );
				buf.append( columns ? FormSpecCoder.encodeColumnSpec( (ColumnSpec) spec ) : FormSpecCoder.encodeRowSpec( (RowSpec) spec ) );
			}
			setValue( buf.toString() );
		} );
		return editor;
	}
}
