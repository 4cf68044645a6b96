/*
 * Extends ChangeNotifier with a path text field for subclasses to lay out, and a drop hook,
 * onFileDropped, that every subclass must implement.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * A dialog with a path field that takes the path of a file dropped on the dialog
 * (see {@link FileDropHandler}).
 */
abstract class FileFieldPanel
	extends ChangeNotifier
{
	final JTextField pathField = new JTextField();

	FileFieldPanel( Component parent ) {
		super( parent );
	}

	/**
	 * Called after the path of a dropped file was put into {@link #pathField}.
	 */
	abstract void onFileDropped();
}
