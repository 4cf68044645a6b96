/*
 * IntSpinner subclass that keeps its host editor field and property field, and left-aligns the
 * text field of the editor it creates.
 */
package com.garvodor;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;

/**
 * Spinner whose editor text is left aligned.
 * 
 */
class CenteredSpinner
	extends IntSpinner
{
	final PropertyEditorField	spinnerHost;

	final PropertyField	propField;

	CenteredSpinner(PropertyEditorField spinnerHost2, PropertyField	field)
	{
		spinnerHost = spinnerHost2;
		propField = field;
	}
	
	@Override
	protected JComponent createEditor(SpinnerModel model)
	{
		JComponent editor = super.createEditor(model);
		// The cast needs the editor from IntSpinner to be a JSpinner.DefaultEditor; any other
		// editor type throws ClassCastException.
		JTextField textField = ((JSpinner.DefaultEditor)editor).getTextField();
		textField.setHorizontalAlignment(JTextField.LEFT);

		return editor;
	} 
}
