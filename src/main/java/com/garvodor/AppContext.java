/*
 * Single application-wide licence record behind the FormItemInfo interface. setPath loads the
 * file's key-value content; every query about a licence answers as if none is present. showEditor
 * lets the user pick a file and always ends with a warning that it is not verified.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.Icon;

/**
 * The application's licence record. It holds the licence file that was set through
 * {@link #setPath}, if that file can be read. A licence counts only when its signature verifies;
 * the verifying key is not part of this program, so no licence ever counts: the record reports
 * no licence.
 */
final class AppContext
	implements FormItemInfo
{
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static final AppContext instance = new AppContext();

	private static final String NOT_VERIFIED_MESSAGE = "The licence in \"{0}\" is not verified:"
		+ " this program has no key to verify a licence, so it accepts none.";

	private String path;
	private KeyValueFile parent;

	static AppContext getInstance() {
		return instance;
	}

	private AppContext() {
	}

	/**
	 * Reads the licence file at the given path; a file that cannot be read or parsed leaves no
	 * licence file.
	 */
	@Override
	public void setPath( String path ) {
		this.path = path;
		try {
			// A null path clears the licence file; parse failures surface as RuntimeExceptions and
			// are caught with read errors.
			parent = (path != null) ? new KeyValueFile( Files.readAllBytes( Paths.get( path ) ) ) : null;
		} catch( IOException | RuntimeException ex ) {
			// The path is kept even when the file cannot be read, so getPath and the warning still
			// show it.
			parent = null;
		}
	}

	@Override
	public String getPath() {
		return path;
	}

	/**
	 * The licence file, or null.
	 */
	@Override
	public KeyValueFile getParent() {
		return parent;
	}

	/**
	 * Whether a verified licence is present: never, since nothing verifies without the key.
	 */
	@Override
	public boolean isModified() {
		return false;
	}

	/**
	 * The names that the licence is registered to: none without a verified licence.
	 */
	@Override
	public String[] getAliases() {
		return new String[0];
	}

	/**
	 * The entry of a licence: for a new entry the user chooses a licence file, which is read as
	 * {@link #setPath} reads it; then the user learns that the licence is not verified, since none
	 * is. Returns false if no file was chosen.
	 */
	@Override
	public boolean showEditor( Component contentArea, boolean create ) {
		String title = PreferencesStrings.getString( PreferencesStrings.PAGE_LICENSE );
		if( create ) {
			File[] files = FileChooser.create()
				.setPreferences( DesignerRegistry.getDesigner().getPreferences(), "license.filechooser" )
				.setDialogTitle( title )
				.showOpenDialog( contentArea );
			// An empty array means the user cancelled, and nothing is changed.
			if( files.length == 0 )
				return false;
			// Only the first chosen file is used.
			setPath( files[0].getPath() );
		}
		// Shown both after choosing and when an existing entry is opened; path fills the {0}
		// placeholder and may be null if no file was ever set.
		MessageDialog.showWarning( contentArea, title, NOT_VERIFIED_MESSAGE, path );
		return true;
	}

	//---- no licence data below, since no licence counts ----

	@Override public String getName() { return null; }
	@Override public Icon getIcon() { return null; }
	@Override public String getId() { return null; }
	@Override public ItemSpec getSpec() { return null; }
	@Override public long getCreatedTime() { return 0; }
	@Override public long getModifiedTime() { return 0; }
	@Override public boolean isVisible() { return false; }
	@Override public boolean isLocked() { return true; }
	@Override public long getSize() { return 0; }
	@Override public String getDescription() { return null; }
	@Override public byte[][] getData() { return new byte[0][]; }
	@Override public long[] getOffsets() { return new long[0]; }
	@Override public ChildItem[] getChildren() { return new ChildItem[0]; }
}
