/*
 * Edits a boolean value with a check box whose label mirrors its state as "true" or "false", and
 * registers this editor as the box's focus listener.
 */
package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class CheckBoxPropertyEditor
	extends PropertyEditorComponentBase
{
	private final JCheckBox checkBox = new JCheckBox( "false" );

	final PropertyField owner;

	CheckBoxPropertyEditor( final PropertyField owner, PropertyEditor editor ) {
		super( owner, editor );
		this.owner = owner;

		checkBox.setOpaque( false );
		checkBox.addItemListener( e -> checkBox.setText( checkBox.isSelected() ? "true" : "false" ) );
		checkBox.addFocusListener( this );
	}

	@Override
	JComponent getEditorComponent() {
		return checkBox;
	}

	@Override
	public Object getValue() {
		return checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}

	@Override
	public void setValue( Object value ) {
		// Anything other than Boolean.TRUE, null included, clears the box.
		checkBox.setSelected( Boolean.TRUE.equals( value ) );
	}
}
