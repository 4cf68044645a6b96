/*
 * A button that lets the user pick a resource bundle file and turns that pick into a dotted bundle
 * name. setContext and setNameField must be called before the button is pressed. The name field
 * supplies the starting bundle and receives the result, and the optional file field receives the
 * chosen file's parent path. Listeners can veto the new name before any field is touched, and
 * afterwards they get property changes for both the name and the chosen file.
 */
package com.garvodor;

import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class BundleNameAction
	extends ActionButton
{
	public static final String PROPERTY_BUNDLE_NAME = "bundleName"; //$NON-NLS-1$
	public static final String PROPERTY_BUNDLE_FILE = "bundleFile"; //$NON-NLS-1$

	private FormProject formContext;
	private FileResource currentFile;
	/**
	 * Required before the button is pressed; it is read for the starting name and overwritten with
	 * the new one.
	 */
	private JTextField nameField;
	/**
	 * Optional; when null, only the name field is updated.
	 */
	private JTextField fileField;

	public BundleNameAction() {
		setTextWithMnemonic( ResourceStrings.getString( 2304 ) );

		addActionListener( e -> selectBundle() );
	}

	public void setContext( FormProject formContext, FileResource currentFile ) {
		this.formContext = formContext;
		this.currentFile = currentFile;
	}

	public JTextField getNameField() {
		return nameField;
	}

	public void setNameField( JTextField nameField ) {
		this.nameField = nameField;
	}

	public JTextField getFileField() {
		return fileField;
	}

	public void setFileField( JTextField fileField ) {
		this.fileField = fileField;
	}

	private void selectBundle() {
		assert formContext != null;

		// find current bundle file
		String initialBundleName = StringUtils.trimToNull( nameField.getText() );
		FileResource parent = null;
		FileResource contentRoot = null;
		if( initialBundleName != null ) {
			MessageList<FileResource> errorList = new MessageList<>();
			// Maps a dotted name to a relative path, for example my.app.Messages becomes
			// my/app/Messages.properties where the separator is a slash. The .xml form is tried
			// only when no properties file is found.
			String path = initialBundleName.replace( '.', File.separatorChar ) + ".properties"; //$NON-NLS-1$
			parent = FormUtils.findBundleFile( formContext, path, true, null, errorList );
			if( parent == null ) {
				path = initialBundleName.replace( '.', File.separatorChar ) + ".xml"; //$NON-NLS-1$
				parent = FormUtils.findBundleFile( formContext, path, true, null, errorList );
			}
			// The value field of the message list passed to both lookups is read back as the
			// content root. When set, it is combined with the start folder below.
			contentRoot = errorList.value;
		} else if( currentFile != null )
			parent = currentFile.canWrite() ? currentFile.getParent() : currentFile;

		// select a properties file in file dialog
		BundleFileChooser fileChooser = new BundleFileChooser( this, formContext );
		if( parent != null ) {
			File initialDir = parent.getFile();
			if( contentRoot != null )
				initialDir = new ParentDirectoryFile( initialDir, contentRoot.getFile() );

			fileChooser.setInitialSelection( initialDir );
			if( initialDir.isDirectory() )
				fileChooser.setInitialDirectory( initialDir );
		}
		// Cancelling the chooser returns at once, leaving the fields unchanged and firing no
		// events.
		if( fileChooser.getResult() != JFileChooser.APPROVE_OPTION )
			return;
		File[] selectedFiles = fileChooser.getSelectedFileSets()[0];
		// The first selected set is a path of files, possibly through archives. Its last element
		// is the chosen file, and findLastArchive picks the last archive on that path, if any.
		File selectedFile = selectedFiles[selectedFiles.length - 1];
		File selectedArchive = ArchiveFileSystemView.findLastArchive( selectedFiles );

		FileResource newParent = DesignerRegistry.getDesigner().createResource(selectedFile, formContext);
		FileResource archiveResource = (selectedArchive != null)
			? DesignerRegistry.getDesigner().openResource(selectedArchive, formContext)
			: null;

		// determine bundle name
		FileResource parentDir = newParent.getParent();
		// Inside an archive, the package comes from the path relative to that archive; otherwise
		// it comes from the parent folder within the project. A null package leaves just the base
		// name, so Messages.properties in folder com/x gives com.x.Messages, and at the root gives
		// Messages.
		String newBundleName = (archiveResource != null)
			? FormUtils.resolveBundleNameIn( archiveResource, fileChooser.getRelativePath( selectedArchive ), parentDir )
			: FormUtils.resolveBundleName( parentDir, formContext, true );
		String baseName = StringUtils.stripExtension( newParent.getName() );
		if( newBundleName != null )
			newBundleName += '.' + baseName;
		else
			newBundleName = baseName;

		// Picking the same bundle again fires nothing.
		if( newBundleName.equals( initialBundleName ) )
			return;

		// A veto from any vetoable listener cancels the change before either field is updated.
		try {
			fireVetoableChange( PROPERTY_BUNDLE_NAME, initialBundleName, newBundleName );
		} catch( PropertyVetoException e ) {
			return;
		}

		nameField.setText( newBundleName );

		if( fileField != null )
			fileField.setText( newParent.getParentPath() );

		// The file event uses null as its old value, so it is delivered every time this point is
		// reached.
		firePropertyChange( PROPERTY_BUNDLE_NAME, initialBundleName, newBundleName );
		firePropertyChange( PROPERTY_BUNDLE_FILE, null, newParent );
	}
}
