package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * A file choose dialog that can remember preferences
 * (like current directory of last usage and dialog size).
 */
public class PersistentFileChooser
	extends JFileChooser
{
	static {
		// initialize the Windows shell folder desktop (platform-specific, private method)
		try {
			// Runs once when the class loads. If this class is missing or access is refused, the
			// exception is swallowed and nothing changes.
			Method getDesktopMethod = Class.forName( "sun.awt.shell.Win32ShellFolderManager2" ).getDeclaredMethod( "getDesktop" );

			// method is private
			getDesktopMethod.setAccessible( true );
			getDesktopMethod.invoke( null );

		} catch( Exception ex ) {
			// ignore
		}
	}

	private final Preferences preferences;
	private final String preferenceKey;
	/**
	 * Non-null only while showDialog is running.
	 */
	private ChangeNotifier chooserDialog;

	public PersistentFileChooser(Preferences preferences, String preferenceKey) {
		this( null, preferences, preferenceKey );
	}

	public PersistentFileChooser(FileSystemView fsv, Preferences preferences, String preferenceKey) {
		super( fsv );

		this.preferences = preferences;
		this.preferenceKey = preferenceKey;

		loadPreferences();
	}

	@Override
	public int showDialog(Component parent, String approveButtonText) {
		// A second showDialog while one is open returns ERROR_OPTION instead of nesting.
		if( chooserDialog != null )
			return JFileChooser.ERROR_OPTION;

		// set approve button text and dialog type
		if( approveButtonText != null ) {
			// Custom text switches to CUSTOM_DIALOG, so the open and save checks in
			// approveSelection no longer run.
			setApproveButtonText( approveButtonText );
			setDialogType( JFileChooser.CUSTOM_DIALOG );
		}

		// create dialog
		chooserDialog = new ComponentPanelWrapper( this, parent, getDialogTitle() );

		// re-scan the current directory
		rescanCurrentDirectory();

		// show dialog
		int result = chooserDialog.showDialog();

		chooserDialog.removeAll();
		// Cleared after closing so a later showDialog is allowed again.
		chooserDialog = null;

		// dialog result 0 means OK
		if( result == 0 )
			savePreferences();

		// Any non-zero result maps to CANCEL_OPTION; ERROR_OPTION comes only from the reentry
		// check.
		return (result == 0)
			? JFileChooser.APPROVE_OPTION
			: JFileChooser.CANCEL_OPTION;
	}

	@Override
	public void setDialogTitle(String dialogTitle) {
		// Keeps the title of an open dialog in sync.
		if( chooserDialog != null )
			chooserDialog.setTitle( dialogTitle );
		super.setDialogTitle( dialogTitle );
	}

	@Override
	public void approveSelection() {
		// check if selection is valid
		File[] chosenFiles = getChosenFiles();
		// Open dialogs require every file to exist. Save dialogs add extensions and confirm
		// overwrites. Other types skip both.
		if( getDialogType() == JFileChooser.OPEN_DIALOG ) {
			if( !confirmExistence( chosenFiles ) )
				return;

		} else if( getDialogType() == JFileChooser.SAVE_DIALOG ) {
			if( !validateSelection( chosenFiles ) )
				return;
		}

		// check if user has further restrictions
		if( !isApprovalAllowed() )
			return;

		// close dialog
		if( chooserDialog != null )
			chooserDialog.onOk();

		super.approveSelection();
	}

	@Override
	public void cancelSelection() {
		// close dialog
		if( chooserDialog != null )
			chooserDialog.onCancel();

		super.cancelSelection();
	}

	/**
	 * Hook for extra checks; returning false keeps the dialog open.
	 */
	protected boolean isApprovalAllowed() {
		return true;
	}

	/**
	 * Stops at the first missing file and shows one message; an empty array passes.
	 */
	private boolean confirmExistence(File[] files) {
		for( File file : files ) {
			if( !file.exists() ) {
				// show warning dialog
				MessageDialog.showInformation( this, null, FileChooserMessages.format( 0, new Object[] { file.getPath() } ) );
				return false;
			}
		}

		return true;
	}

	/**
	 * Validates selection of save dialog
	 * - add default extension if missing
	 * - ask user whether to overwrite existing files
	 *
	 * return whether selection is valid
	 */
	private boolean validateSelection(File[] files) {
		ExtensionFileFilter extFileFilter = (getFileFilter() instanceof ExtensionFileFilter)
			? (ExtensionFileFilter) getFileFilter()
			: null;
		boolean filesChanged = false;

		for( int i = 0; i < files.length; i++ ) {
			File file = files[i];

			// add default extension if missing
			if( extFileFilter != null ) {
				File newFile = extFileFilter.withExtension( file );
				// Identity comparison: the same object back means no extension was added.
				if( newFile != file ) {
					files[i] = newFile;
					file = newFile;
					filesChanged = true;
				}
			}

			// ask user if already exists
			if( file.exists() && !confirmFile( file ) )
				return false;
		}

		// set new files (with default extension)
		if( filesChanged ) {
			// In single-selection mode, only the first file is written back.
			if( isMultiSelectionEnabled() )
				setSelectedFiles( files );
			else
				setSelectedFile( files[0] );
		}

		return true;
	}

	/**
	 * Returns the user's answer; false aborts the whole save selection.
	 */
	protected boolean confirmFile(File file) {
		return MessageDialog.showQuestionAlt( this, null, FileChooserMessages.format( 1, new Object[] { file.getPath() } ) );
	}

	private File[] getChosenFiles() {
		if( isMultiSelectionEnabled() )
			return getSelectedFiles();

		File selectedFile = getSelectedFile();
		// No selection gives an empty array, so the existence and overwrite checks pass.
		return (selectedFile != null) ? new File[] { selectedFile } : new File[0];
	}

//---- preferences -----

	private void loadPreferences() {
		// Without preferences, nothing is loaded or saved.
		if( preferences == null )
			return;

		// last used directory
		String lastdirpath = preferences.get( preferenceKey + ".lastdirpath", null );

		// dialog size
		Dimension dialogSize = ScaleUtil.scale( PreferencesUtils.getDimension( preferences, preferenceKey + ".size", (Dimension) null ) );

		// use settings from preferences
		if( lastdirpath != null )
			setCurrentDirectory( new File( lastdirpath ) );
		// Stored sizes are unscaled and get scaled here. They are used only if both sides exceed
		// 100 scaled pixels.
		if( dialogSize != null && dialogSize.width > ScaleUtil.scale( 100 ) && dialogSize.height > ScaleUtil.scale( 100 ) )
			setPreferredSize( dialogSize );
	}

	/**
	 * Runs only after OK. The size is stored unscaled so it restores correctly at other scale
	 * factors, and the keys match loadPreferences.
	 */
	private void savePreferences() {
		if( preferences == null )
			return;

		// last used directory
		preferences.put( preferenceKey + ".lastdirpath", getCurrentDirectory().getAbsolutePath() );

		// dialog size (unscale)
		PreferencesUtils.putDimension( preferences, preferenceKey + ".size", ScaleUtil.unscale( getSize() ) );
	}
}
