/*
 * Wraps a file chooser that has no buttons of its own in a dialog; approving a file in the chooser
 * presses the dialog's first button. onOk accepts the file only if it lies inside a source folder
 * of one of the projects, and keeps its relative path for getSelectedPath. The source folders are
 * collected afresh from the projects every time they are needed.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog that chooses an image file in the source folders of the projects; the result is its
 * path relative to the source folder.
 */
class IconChooserDialog
	extends ChangeNotifier
{
	private final FormProject[] projects;
	private final JFileChooser fileChooser = new JFileChooser();
	private String selectedPath;

	IconChooserDialog( Component parent, FormProject[] projects ) {
		super( parent );
		this.projects = projects;

		fileChooser.setControlButtonsAreShown( false );
		// The description and the extensions are catalog messages, with the extensions given as
		// one comma-separated text.
		fileChooser.setFileFilter( new FileNameExtensionFilter( MessageCatalog.getMessage( 2562 ),
			MessageCatalog.getMessage( 2563 ).split( "," ) ) );
		fileChooser.setAccessory( new FilePreviewPanel( null, fileChooser ) );
		fileChooser.addActionListener( e -> {
			// Approving a file in the chooser, for example by double-clicking it, presses the
			// dialog's first button.
			if( JFileChooser.APPROVE_SELECTION.equals( e.getActionCommand() ) )
				pressButton( 0 );
		} );
		File[] roots = getSourceRoots();
		// Starts in the first source folder; when there is none, the chooser keeps its default
		// directory.
		if( roots.length > 0 )
			fileChooser.setCurrentDirectory( roots[0] );
	}

	@Override
	protected JComponent createContentPanel() {
		return fileChooser;
	}

	void setHelpTopic( String helpTopic ) {
		setHelpId( helpTopic );
	}

	/**
	 * Selects the file of a resource path, e.g. "/com/x/open.png", if a source folder has it.
	 */
	void setInitialFile( String path ) {
		// The leading slash is dropped so the path resolves inside each root. The first root that
		// has the file wins, and no match leaves the selection unchanged.
		String name = path.startsWith( "/" ) ? path.substring( 1 ) : path;
		for( File root : getSourceRoots() ) {
			File file = new File( root, name );
			if( file.isFile() ) {
				fileChooser.setSelectedFile( file );
				return;
			}
		}
	}

	/**
	 * The chosen file relative to its source folder, with '/' separators, e.g. "com/x/open.png".
	 */
	String getSelectedPath() {
		return selectedPath;
	}

	/**
	 * Accepts only a file in a source folder.
	 */
	@Override
	public void onOk() {
		File file = fileChooser.getSelectedFile();
		// With no file selected nothing happens.
		if( file == null )
			return;

		try {
			// Canonical paths let differently spelled paths to the same file, such as ones with
			// "..", compare equal.
			String path = file.getCanonicalPath();
			for( File root : getSourceRoots() ) {
				// The separator is appended so that root "/p/src" does not match "/p/src2/a.png".
				// With "/p/src/com/x/open.png" the result is "com/x/open.png".
				String rootPath = root.getCanonicalPath() + File.separator;
				if( path.startsWith( rootPath ) ) {
					selectedPath = path.substring( rootPath.length() ).replace( File.separatorChar, '/' );
					// Only an accepted file reaches super.onOk.
					super.onOk();
					return;
				}
			}
		} catch( IOException ex ) {
			// not in a source folder
		}
		// Reached when no root matches or a canonical path cannot be built.
		MessageDialog.showError( this, getTitle(), "The file \"" + file.getPath() + "\" is not in a source folder of the project." );
	}

	private File[] getSourceRoots() {
		ArrayList<File> roots = new ArrayList<>();
		for( FormProject project : projects ) {
			// Null projects are skipped.
			if( project == null )
				continue;
			for( SourceFolder folder : project.getSourceFolders() )
				roots.add( new File( folder.getRoot().getPath() ) );
		}
		return roots.toArray( new File[roots.size()] );
	}
}
