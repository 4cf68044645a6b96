/*
 * Binds a property field to a property editor and to a widget that the subclass supplies;
 * subclasses move values between the two, and the enabled state is read and set on the widget. As
 * a FocusListener it replays focus gains and losses to every focus listener registered on the
 * field.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyEditor;

import javax.swing.JComponent;

/**
 * Editor widget of a {@link PropertyField}: a component that shows and edits the value through
 * a property editor. Focus changes of the widget are passed on to the field's focus listeners.
 */
abstract class PropertyEditorComponentBase
	implements FocusListener
{
	final PropertyField field;
	final PropertyEditor propertyEditor;

	PropertyEditorComponentBase( PropertyField field, PropertyEditor propertyEditor ) {
		this.field = field;
		this.propertyEditor = propertyEditor;
	}

	abstract JComponent getEditorComponent();

	abstract Object getValue();

	abstract void setValue( Object value );

	void storeValue( Object value ) {
		// Only the property editor receives the value; the widget is not touched here.
		propertyEditor.setValue( value );
	}

	boolean isEnabled() {
		return getEditorComponent().isEnabled();
	}

	void setEnabled( boolean enabled ) {
		getEditorComponent().setEnabled( enabled );
	}

	/**
	 * Whether the value can be typed; otherwise only the custom editor sets it.
	 */
	boolean isTextEditable() {
		return true;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		// The listener array is fetched for each event, so listeners added to the field later
		// still receive it.
		for( FocusListener l : field.getFocusListeners() )
			l.focusGained( e );
	}

	@Override
	public void focusLost( FocusEvent e ) {
		for( FocusListener l : field.getFocusListeners() )
			l.focusLost( e );
	}
}
