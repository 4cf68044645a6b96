/*
 * A fluent builder: setters store options and return this. showOpenDialog or showSaveDialog then
 * creates a fresh PersistentFileChooser on every call, applies the options and returns the result
 * as an array. The preferences and key go to that chooser. The file checker runs inside the
 * dialog's approval step, so a rejected file keeps the dialog open.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.util.function.Function;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Builds and shows a file dialog that remembers its directory and size in preferences,
 * e.g. {@code FileChooser.create().setFileFilter( f ).showOpenDialog( parent )}.
 */
public class FileChooser
{
	private Preferences preferences;
	private String preferenceKey;
	private String dialogTitle;
	private boolean multiSelectionEnabled;
	/**
	 * The all-files filter stays offered unless it is turned off.
	 */
	private boolean acceptAllFileFilterUsed = true;
	private FileFilter fileFilter;
	private Function<File, String> fileChecker;

	public static FileChooser create() {
		return new FileChooser();
	}

	public FileChooser setPreferences( Preferences preferences, String preferenceKey ) {
		this.preferences = preferences;
		this.preferenceKey = preferenceKey;
		return this;
	}

	public FileChooser setDialogTitle( String dialogTitle ) {
		this.dialogTitle = dialogTitle;
		return this;
	}

	public FileChooser setMultiSelectionEnabled( boolean multiSelectionEnabled ) {
		this.multiSelectionEnabled = multiSelectionEnabled;
		return this;
	}

	public FileChooser setAcceptAllFileFilterUsed( boolean acceptAllFileFilterUsed ) {
		this.acceptAllFileFilterUsed = acceptAllFileFilterUsed;
		return this;
	}

	public FileChooser setFileFilter( FileFilter fileFilter ) {
		this.fileFilter = fileFilter;
		return this;
	}

	/**
	 * The checker returns a message that rejects the chosen file, or null to accept it.
	 */
	public FileChooser setFileChecker( Function<File, String> fileChecker ) {
		this.fileChecker = fileChecker;
		return this;
	}

	/**
	 * Returns the chosen files; none if cancelled.
	 */
	public File[] showOpenDialog( Component parent ) {
		return show( parent, false );
	}

	/**
	 * Returns the chosen files, with the extension of the file filter; none if cancelled.
	 */
	public File[] showSaveDialog( Component parent ) {
		return show( parent, true );
	}

	private File[] show( Component parent, boolean save ) {
		// On approval, each chosen file is checked in order. The first non-null message is shown
		// as a warning under the dialog title and blocks approval; for example, with two files
		// where only the second fails, the warning appears and the dialog stays open.
		PersistentFileChooser chooser = new PersistentFileChooser( preferences, preferenceKey ) {
			@Override
			protected boolean isApprovalAllowed() {
				if( fileChecker == null )
					return true;
				for( File file : getFiles( this ) ) {
					String message = fileChecker.apply( file );
					if( message != null ) {
						MessageDialog.showWarning( this, dialogTitle, message );
						return false;
					}
				}
				return true;
			}
		};
		chooser.setDialogTitle( dialogTitle );
		chooser.setMultiSelectionEnabled( multiSelectionEnabled );
		chooser.setAcceptAllFileFilterUsed( acceptAllFileFilterUsed );
		// Without a filter, the chooser keeps its default one.
		if( fileFilter != null )
			chooser.setFileFilter( fileFilter );

		int result = save ? chooser.showSaveDialog( parent ) : chooser.showOpenDialog( parent );
		// Cancel, close or error all give an empty array, never null.
		return (result == JFileChooser.APPROVE_OPTION) ? getFiles( chooser ) : new File[0];
	}

	private File[] getFiles( JFileChooser chooser ) {
		// In multi-selection mode the array comes straight from the chooser.
		if( multiSelectionEnabled )
			return chooser.getSelectedFiles();
		File file = chooser.getSelectedFile();
		// In single mode the one file is wrapped in an array, or an empty array is returned when
		// nothing is selected.
		return (file != null) ? new File[] { file } : new File[0];
	}
}
