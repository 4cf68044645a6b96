/*
 * Edits a value made of parts as a list of codes in a text field that splits on space and comma.
 * setValue stores the value in the property editor and shows its codes. Each validation pushes the
 * typed codes back into the choice editor, and getValue reads the result from there. The value
 * therefore follows the last list that validated.
 */
package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Editor widget for values made of parts, such as insets: the parts are edited as a list of
 * codes, and the tooltip names them.
 */
class ChoicePropertyEditorComponent
	extends PropertyEditorComponentBase
	implements Validator2
{
	private final FocusableText listEditor = new FocusableText();
	private final FormPropertyEditor choiceEditor;

	ChoicePropertyEditorComponent( PropertyField field, FormPropertyEditor choiceEditor ) {
		// The choice editor must also be a PropertyEditor, or this cast throws.
		super( field, (PropertyEditor) choiceEditor );
		this.choiceEditor = choiceEditor;

		listEditor.setListMode( true );
		listEditor.addSeparatorKey( KeyStroke.getKeyStroke( ' ' ) );
		listEditor.addSeparatorKey( KeyStroke.getKeyStroke( ',' ) );
		listEditor.setValidator( this );
		// Only labels are passed, so the tooltip lists them separated by commas.
		listEditor.setToolTipText( ChoiceFormatter.format( choiceEditor.getChoiceLabels(), null ).toString() );
		listEditor.addFocusListener( this );
	}

	@Override
	JComponent getEditorComponent() {
		return listEditor;
	}

	/**
	 * An empty list leaves the property unchanged.
	 */
	@Override
	Object getValue() {
		Object value = propertyEditor.getValue();
		// The placeholder means nothing usable was entered, so the property is left unchanged.
		return (value != FormPropertyEditor.placeholderValue) ? value : EditorValues.UNCHANGED;
	}

	@Override
	void setValue( Object value ) {
		storeValue( value );
		listEditor.setValues( choiceEditor.getChoiceCodes() );
	}

	@Override
	public ValidationResult validate( Object text ) {
		try {
			// Setting the codes parses them; a failure becomes an error status with its message,
			// and null means the text is valid.
			choiceEditor.setChoiceCodes( listEditor.getValues( true ) );
			return null;
		} catch( Exception ex ) {
			return new Status( ex.getMessage(), ex );
		}
	}
}
