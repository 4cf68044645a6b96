/*
 * A file chooser over the project's ArchiveFileSystemView that offers only .properties and .xml
 * files, plus a New... accessory button. The caller may set an initial file or folder, calls
 * getResult to show the open dialog, and then reads the choice either as a root-to-file chain or
 * as a path relative to a folder above it. The New button writes an empty bundle into the current
 * folder through StringResourceStore, then approves it, which ends the dialog as though the user
 * had picked that file.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Chooses a resource bundle file (.properties or .xml) in the source folders of a project, or
 * creates a new one in the shown folder (see {@link BundleFormatPanel}).
 */
class BundleFileChooser
	extends JFileChooser
{
	private final Component parent;
	private final FormProject project;

	BundleFileChooser( Component parent, FormProject project ) {
		// The custom view decides the roots shown and, through isRoot and getParentDirectory,
		// where getSelectedFileSets stops climbing.
		super( new ArchiveFileSystemView( project ) );
		this.parent = parent;
		this.project = project;

		setDialogTitle( "Choose Resource Bundle" );
		// With the accept-all filter removed, only bundle extensions can be listed and chosen.
		setAcceptAllFileFilterUsed( false );
		setFileFilter( new FileNameExtensionFilter( "Resource bundles (*.properties, *.xml)", "properties", "xml" ) );

		ActionButton newButton = new ActionButton();
		newButton.setTextWithMnemonic( "&New..." );
		newButton.addActionListener( e -> createBundle() );
		JPanel accessory = new JPanel( new BorderLayout() );
		accessory.add( newButton, BorderLayout.SOUTH );
		setAccessory( accessory );
	}

	void setInitialSelection( File file ) {
		setSelectedFile( file );
	}

	void setInitialDirectory( File dir ) {
		setCurrentDirectory( dir );
	}

	/**
	 * Shows the chooser; returns {@link #APPROVE_OPTION} if a file was chosen.
	 */
	int getResult() {
		return showOpenDialog( parent );
	}

	/**
	 * The chosen file with the folders above it, from the root of the chooser.
	 */
	File[][] getSelectedFileSets() {
		ArrayList<File> path = new ArrayList<>();
		// Walks upward, inserting at index 0 so the list runs from the root down. It stops after
		// adding a root, or when getParentDirectory gives null. Example: root/src/msg.properties
		// yields [root, src, msg.properties].
		for( File f = getSelectedFile(); f != null; f = getFileSystemView().isRoot( f ) ? null : getFileSystemView().getParentDirectory( f ) )
			path.add( 0, f );
		// Always exactly one set; with nothing selected, its inner array is empty.
		return new File[][] { path.toArray( new File[path.size()] ) };
	}

	/**
	 * The path of the chosen file relative to the given folder above it.
	 */
	String getRelativePath( File dir ) {
		// dir must be above the selected file; the +1 skips the separator. Example: dir /p/src and
		// file /p/src/a/b.properties give a/b.properties. If the file's path is not longer than
		// dir's, substring throws StringIndexOutOfBoundsException.
		return getSelectedFile().getAbsolutePath().substring( dir.getAbsolutePath().length() + 1 );
	}

	/**
	 * Asks for the name and format of a new bundle, creates its (empty) file in the shown folder
	 * and chooses it.
	 */
	private void createBundle() {
		BundleFormatPanel panel = new BundleFormatPanel( this );
		panel.loadFormat();
		// Any result other than 0, the OK option, abandons creation, so saveFormat runs only after
		// OK.
		if( MessageDialog.showDialog( this, "New Resource Bundle", panel, MessageDialog.PLAIN,
				new String[] { ChangeNotifier.OK_TEXT, ChangeNotifier.CANCEL_TEXT }, 0, 1 ) != 0 )
			return;
		panel.saveFormat();

		String fileName = panel.getFileName();
		if( !FlagIcons.isBundleFileName( fileName ) ) {
			// The message gets the name without its extension.
			MessageDialog.showInformation( this, "New Resource Bundle", FlagIcons.getInvalidBundleNameMessage( StringUtils.stripExtension( fileName ) ) );
			return;
		}

		File file = new File( getCurrentDirectory(), fileName );
		// An existing file is not overwritten; it is only selected.
		if( !file.exists() ) {
			try {
				// Saving a store with no entries creates the file. If saving fails, the error is
				// shown and nothing is selected.
				new StringResourceStore( new FileNode( file ), FlagIcons.DEFAULT_LOCALE, null, project ).save();
			} catch( IOException ex ) {
				MessageDialog.showExceptionDialog( this, null, "Failed to create " + file, ex );
				return;
			}
		}
		setSelectedFile( file );
		// Approving closes the dialog with APPROVE_OPTION, so getResult reports the new file as
		// chosen.
		approveSelection();
	}
}
