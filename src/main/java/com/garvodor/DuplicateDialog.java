/*
 * Used in this order: setSource, then getResult to ask for the name, then isConfirmed and getModel
 * to build the copy. The entered name is kept between these calls.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks for the name of a copy of a palette and makes the copy.
 */
class DuplicateDialog
{
	private final Component owner;
	private final FormContext2 designer;
	private ComponentModel source;
	private String name;

	DuplicateDialog( Component owner, FormContext2 designer ) {
		this.owner = owner;
		this.designer = designer;
	}

	void setSource( ComponentModel source ) {
		this.source = source;
	}

	/**
	 * Shows the dialog: 0 if the user confirmed it, else 1.
	 */
	int getResult() {
		// Without an owner the dialog is placed over the designer; the source's name is the
		// initial text, and the title loses its "&" mnemonic markers.
		name = (String) JOptionPane.showInputDialog( (owner != null) ? owner : designer,
			null, Messages.get( 15360 ).replace( "&", "" ), JOptionPane.QUESTION_MESSAGE, null, null, source.getName() );
		return (name != null) ? 0 : 1;
	}

	/**
	 * Whether a name was entered.
	 */
	boolean isConfirmed() {
		// A name of spaces only makes getResult return 0, but it isn't confirmed.
		return name != null && name.trim().length() > 0;
	}

	ComponentModel getModel() {
		ComponentModel copy = new ComponentModel( source );
		// Needs a confirmed name; the copy gets the name trimmed.
		copy.setName( name.trim() );
		return copy;
	}
}
