/*
 * Edits a String[] cell value as a list, where a space or a comma separates entries. The editor
 * also serves as its own validator: validation reads the entries and passes them to the owner's
 * property editor as choice codes. It returns null on success and otherwise a Status carrying the
 * exception's message.
 */
package com.garvodor;

import javax.swing.DefaultCellEditor;
import javax.swing.KeyStroke;

class StringArrayCellEditor
	extends ButtonEditorOwner.Delegate
	implements Validator2
{
	final FocusableText listEditor = new FocusableText();

	final  ButtonEditorOwner owner;

	StringArrayCellEditor( ButtonEditorOwner owner )
	{
		// Delegate is an inner class of ButtonEditorOwner, so it must be constructed against the
		// owner instance.
		owner.super();

		this.owner = owner;

		// configure the editor component
		listEditor.setBorder( ButtonEditorOwner.EDITOR_BORDER );
		listEditor.setListMode( true );
		listEditor.addSeparatorKey( KeyStroke.getKeyStroke( ' ' ) );
		listEditor.addSeparatorKey( KeyStroke.getKeyStroke( ',' ) );
		listEditor.setValidator( this );
		listEditor.addActionListener( this );
	}

	// EditorDelegate methods

	@Override
	public void setValue( Object value ) {
		listEditor.setValues( (String[]) value );
	}

	@Override
	public Object getCellEditorValue() {
		return listEditor.getValues( true );
	}

	// validation

	public ValidationResult saveValues( String errorFieldName )
	{
		try {
			String[] list = listEditor.getValues( true );
			((FormPropertyEditor) owner.propertyEditor).setChoiceCodes( list );
			return null;
		} catch( Exception ex ) {
			// Any exception from reading or storing the list becomes a Status, so validation never
			// throws.
			return new Status( ex.getMessage(), ex );
		}
	}

	@Override
	public ValidationResult validate( Object errorField ) {
		return saveValues( (String) errorField );
	}
}
