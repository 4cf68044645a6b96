/*
 * Displays a paint property in a read-only text field. setValue stores the value and shows the
 * editor's text unless the editor paints the value itself.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Color;
import java.beans.PropertyEditor;

import javax.swing.JComponent;

class PaintEditorComponent extends PropertyEditorComponentBase {
	private final TextField textField;
	final PropertyField host;
	
	PaintEditorComponent(PropertyField host, PropertyEditor editor) {
		super(host, editor);
		this.host = host;

        textField = new PaintTextField(this, host);
		textField.setEditable(false);
		// The background follows the theme: black in a dark theme, white otherwise.
		textField.setBackground(ColorUtils.isDarkTheme() ? Color.BLACK : Color.WHITE);
	}

	@Override
    JComponent getEditorComponent() {
		return textField;
	}
	
	@Override
    boolean isTextEditable() {
		return false;
	}
	
	@Override
    Object getValue() {
		return propertyEditor.getValue();
	}
	
	@Override
    void setValue(Object value) {
		storeValue(value);
        String valueText = null;
        // For a paintable editor the text stays null, so the field shows no value text.
        if (!propertyEditor.isPaintable()) {
			valueText = propertyEditor.getAsText();
			// An empty editor text falls back to the value's toString, or to the text of
			// FormObject.NULL_VALUE when the value is null.
			if (valueText == null || valueText.length() == 0) {
				valueText = value != null ? value.toString() : FormObject.NULL_VALUE.toString();
			}
		}
		textField.setText(valueText);
		textField.setToolTipText(propertyEditor instanceof FormPropertyEditor ? ((FormPropertyEditor) propertyEditor).getToolTipText() : null);
		textField.repaint();
	}
}
