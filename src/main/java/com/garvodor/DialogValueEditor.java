package com.garvodor;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * Interface to edit values of a dialog.
 */
public interface DialogValueEditor<T> {

	/**
	 * Checks if the given component should be editable.
	 * 
	 * @param dialog the dialog
	 * @param component the component to check
	 * @return true if editable, else false
	 */
	boolean isEditable(JDialog dialog, Component component);

	/**
	 * Returns the value of a dialog.
	 * 
	 * @param dialog the dialog
	 * @return the dialog value
	 */
	T getValue(JDialog dialog);

	/**
	 * Sets the value of a dialog.
	 * 
	 * @param dialog the dialog
	 * @param value the dialog value
	 */
	void setValue(JDialog dialog, T value);

}
