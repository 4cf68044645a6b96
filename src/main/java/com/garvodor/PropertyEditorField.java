/*
 * Property editor component that shows its value in a centered integer spinner. The spinner's text
 * field reports focus changes to this component. setValue stores the value, installs the spinner
 * model supplied by the property editor and selects all the text. getValue reads the spinner and
 * falls back to FormPropertyEditor.placeholderValue when the spinner holds null.
 */
package com.garvodor;

import java.beans.PropertyEditor;

import javax.swing.JComponent;

/**
 * Property editor component that edits the value with a spinner.
 */
class PropertyEditorField
    extends PropertyEditorComponentBase
{
    private final IntSpinner editorField;
    final PropertyField owner;

    PropertyEditorField(PropertyField container, PropertyEditor ed) {
        super(container, ed);
        owner = container;
        editorField = new CenteredSpinner(this, container);
        editorField.getTextField().addFocusListener(this);
        // reset the spinner mode when its editor changes
        editorField.addPropertyChangeListener(e -> {
            // JSpinner can replace its editor when setModel installs a new model, as setValue
            // does, so mode 2 is set again on each new editor.
            if ("editor".equals(e.getPropertyName()))
                editorField.setMode(2);
        });
    }

    @Override
	JComponent getEditorComponent() {
        return editorField;
    }

    public @Override
    Object getValue() {
        Object val = editorField.getValue();
        return val != null ? val : FormPropertyEditor.placeholderValue;
    }

    public @Override
    void setValue(Object val) {
        storeValue(val);
        // The cast requires the property editor to be a FormPropertyEditor; any other type fails
        // with a ClassCastException.
        editorField.setModel(((FormPropertyEditor)propertyEditor).getSpinnerModel());
        editorField.getTextField().selectAll();
    }
}
