/*
 * Edits a property value through a pop-down combo box backed by a ComboBoxValueAdapter, which
 * getValue and setValue both go through. The constructor fills the adapter either from value
 * objects with icons, ordered by the comparator, or from plain string tags.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JComponent;

class ComboBoxPropertyEditorComponent
	extends PropertyEditorComponentBase
{
	private final PopDownComboBox<Object> comboBox;
	private final ComboBoxValueAdapter comboModel;
	final PropertyField owner;

	ComboBoxPropertyEditorComponent( PropertyField owner, PropertyEditor editor,
		Object[] values, Icon[] icons, String[] tags, Comparator orderComparator )
	{
		super( owner, editor );
		this.owner = owner;
		comboBox = new PopDownComboBox<>();

		comboBox.addFocusListener( this );

		comboModel = new ComboBoxValueAdapter( comboBox, null );
		// Values take precedence; the tags are used only when values is null.
		if( values != null )
			comboModel.setItems( values, icons, orderComparator );
		else
			comboModel.setStringItems( tags );
	}

	@Override
	JComponent getEditorComponent() {
		return comboBox;
	}

	@Override
	Object getValue() {
		return comboModel.getValue();
	}

	@Override
	void setValue( Object value ) {
		storeValue( value );

		// A null value is replaced by FormObject.NULL_VALUE, so the adapter is never handed null.
		comboModel.setValueFromEditor( (value != null) ? value : FormObject.NULL_VALUE, propertyEditor );
	}
}
