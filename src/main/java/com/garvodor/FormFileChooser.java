/*
 * A dialog whose content is a FileTreeContext that lists file entries for selection. The filter
 * index, file view, filter and description are stored in fields. They are forwarded at once if the
 * content already exists, and otherwise applied in createContentPanel when it is built. Methods
 * that touch the content call initDialog first so that fileChooser is set before use. The OK
 * button is enabled only while files are selected, an action from the content presses OK, and
 * showDialog refreshes the file list before showing.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileFilter;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public class FormFileChooser
	extends HeaderPanel
{
	private final FileSystemView fileSystemView;
	private FileTreeContext fileChooser;
	/**
	 * -1 means no index was set, so createContentPanel keeps the content's own default.
	 */
	private int fileFilterIndex = -1;
	private FileView fileView;
	private FileFilter fileFilter;
	private String fileDescription;

	public FormFileChooser( Component parent ) {
		this( parent, null );
	}

	public FormFileChooser( Component parent, FileSystemView fsv ) {
		super( parent );

		this.fileSystemView = fsv;
	}

	public FormFileChooser( Window parent ) {
		this( parent, null );
	}

	public FormFileChooser( Window parent, FileSystemView fsv ) {
		super( parent );

		this.fileSystemView = fsv;
	}

	/**
	 * Entries may be added before the dialog is shown; initDialog runs first so that fileChooser
	 * exists.
	 */
	public void addFileEntry( String path, Icon icon, File file, int level ) {
		initDialog();
		fileChooser.addFileEntry( path, icon, file, level );
	}

	public FileSystemView getFileSystemView() {
		return fileSystemView;
	}

	public void setFileFilterIndex( int fileFilterIndex ) {
		this.fileFilterIndex = fileFilterIndex;
		if( fileChooser != null )
			fileChooser.setFileFilterIndex( this.fileFilterIndex );
	}

	public void setFileView( FileView fileView ) {
		this.fileView = fileView;
		if( fileChooser != null )
			fileChooser.setFileView( this.fileView );
    }

	public void setFileFilter( FileFilter fileFilter ) {
		this.fileFilter = fileFilter;
		if( fileChooser != null )
			fileChooser.setFileFilter( this.fileFilter );
	}

	public void setFileDescription( String fileDescription ) {
		this.fileDescription = fileDescription;
		if( fileChooser != null )
			fileChooser.setFileDescription( this.fileDescription );
	}

	/**
	 * Unlike the selection setters, these getters do not call initDialog, so they need the content
	 * to have been built already.
	 */
	public File[] getSelectedFiles() {
		return fileChooser.getSelectedFiles();
	}

	public File[][] getSelectedFileGroups() {
		return fileChooser.getSelectedFileGroups();
	}

	public void selectFile( File file ) {
		initDialog();
		fileChooser.selectFile( file );
		ensureFileVisible( file );
	}

	public void addFileToSelection( File file ) {
		initDialog();
		fileChooser.addFileToSelection( file );
	}

	public void removeFileFromSelection( File file ) {
		initDialog();
		fileChooser.removeFileFromSelection( file );
	}

	public void ensureFileVisible( File file ) {
		initDialog();

		// Deferred to the event queue so that validate() lays out the content before it scrolls to
		// the file.
		EventQueue.invokeLater( () -> {
			validate();
			fileChooser.ensureFileVisible( file );
		} );
	}

	public void setFileSelected( File file, boolean selected ) {
		initDialog();
		fileChooser.setFileSelected( file, selected );
	}

	protected void updateButtonState() {
		// OK is enabled only while at least one file is selected; the content, which reports
		// changes while it is built, comes before the buttons.
		JButton okButton = getButton( JOptionPane.OK_OPTION );
		if( okButton != null )
			okButton.setEnabled( fileChooser.getSelectedFiles().length > 0 );
	}

	@Override
	protected void onOpened() {
		updateButtonState();
	}

	@Override
	protected JComponent createContentPanel() {
		fileChooser = new FileTreeContext( fileSystemView );
		fileChooser.addChangeListener( e -> updateButtonState() );
		// An action event from the content is treated like a click on OK.
		fileChooser.addActionListener( e -> pressButton( JOptionPane.OK_OPTION ) );
		if( fileFilterIndex != -1 )
			fileChooser.setFileFilterIndex( fileFilterIndex );
		if( fileView != null )
			fileChooser.setFileView( fileView );
		if( fileFilter != null )
			fileChooser.setFileFilter( fileFilter );
		if( fileDescription != null )
			fileChooser.setFileDescription( fileDescription );
		// Preferred size is 400 x 400 before ScaleUtil scaling.
		fileChooser.setPreferredSize( new Dimension(
			ScaleUtil.scale( 400 ), ScaleUtil.scale( 400 ) ) );
		return fileChooser;
	}

	@Override
	public int showDialog() {
		initDialog();

		// The file list is refreshed on every showDialog call, not only when the content is first
		// created.
		fileChooser.refreshFiles();

		return super.showDialog();
	}
}
