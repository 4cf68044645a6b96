/*
 * Shows a label and a text field for a name, and keeps the dialog open until the given validator
 * accepts the trimmed input. The validator receives the dialog itself as well, so it can show its
 * reasons over it. The caller reads getInputName after the dialog closes with OK.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.function.BiPredicate;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that asks for a name; OK closes it only if the validator accepts the name (the
 * validator tells the user why not).
 */
class NameInputDialog
	extends ChangeNotifier
{
	private final JTextField nameField = new JTextField( 30 );
	private final BiPredicate<String, NameInputDialog> validator;

	NameInputDialog( Component parent, String title, String label, String name,
		BiPredicate<String, NameInputDialog> validator )
	{
		super( parent, title );
		this.validator = validator;

		JPanel content = getContentPanel();
		content.setLayout( new BorderLayout( 0, 4 ) );
		content.add( new JLabel( label ), BorderLayout.NORTH );
		content.add( nameField, BorderLayout.CENTER );
		nameField.setText( name );
		setFocusComponent( nameField );
	}

	/**
	 * The entered name, without surrounding white space.
	 */
	String getInputName() {
		return nameField.getText().trim();
	}

	@Override
	public void onOk() {
		// Validation sees the trimmed name, so "  a " is checked as "a".
		if( validator.test( getInputName(), this ) )
			super.onOk();
	}
}
