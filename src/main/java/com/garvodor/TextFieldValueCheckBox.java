/*
 * Action that writes a fixed value into a text field. It starts selected when the field's trimmed
 * text equals that value.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

public class TextFieldValueCheckBox
	extends BaseAction
{
	private final JTextField textField;
	private final String value;

	public TextFieldValueCheckBox(JTextField textField, String text, String value) {
		super(text, null, 2);
		this.textField = textField;
		this.value = value;

		setSelected( value.equals(textField.getText().trim()) );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		textField.setText( value );
	}
}
