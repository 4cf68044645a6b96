/*
 * Lets the user pick files or folders from a tree whose hidden root is a FileTreeNode2;
 * setFileFilter and setFileFilterIndex reload the loaded directories through refreshFiles.
 * Selection changes go to ChangeListeners, and a double-click or Enter on a choosable selection
 * goes to ActionListeners, both kept in the JComponent listener list. findPath turns any File into
 * a tree path by walking up with the FileSystemView and then down from the root. It is used by
 * selectFile, the places combo and the selection helpers. In DIRECTORIES_ONLY mode, selected
 * non-traversable entries are left out of every result.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * File chooser panel that shows the file system as a tree of {@link FileTreeNode}s.
 * With the file filter index {@link #DIRECTORIES_ONLY}, only directories can be chosen.
 */
class FileTreeContext
	extends JPanel
{
	static final int FILES_AND_DIRECTORIES = 0;
	static final int DIRECTORIES_ONLY = 1;

	/**
	 * Falls back to the platform view when the constructor gets null; it also decides which files
	 * are traversable and what their parents are.
	 */
	final FileSystemView fileSystemView;
	final ScaledTree tree;
	FileView fileView;
	/**
	 * Files (not directories) are shown if accepted by this filter, or, without filter, if their
	 * name ends with {@link #extension}.
	 */
	FileFilter fileFilter;
	String extension;
	boolean showHidden;

	private final FileTreeNode2 root;
	private final JComboBox<Object[]> placesCombo = new JComboBox<>();
	private final JLabel descriptionLabel = new JLabel();
	/**
	 * By default both files and directories can be chosen.
	 */
	private int fileFilterIndex = FILES_AND_DIRECTORIES;

	FileTreeContext( FileSystemView fsv ) {
		super( new BorderLayout( 0, ScaleUtil.scale( 5 ) ) );
		fileSystemView = (fsv != null) ? fsv : FileSystemView.getFileSystemView();

		root = new FileTreeNode2( this, null );
		tree = new ScaledTree( new DefaultTreeModel( root ) );
		tree.setRootVisible( false );
		tree.setShowsRootHandles( true );
		tree.setCellRenderer( new FileTreeCellRenderer( this ) );
		tree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
		tree.addTreeSelectionListener( e -> fireStateChanged() );
		tree.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				// Fires only for a double click on an actual row while something choosable is
				// selected; clicks on empty space, or on files in directories-only mode, do
				// nothing.
				if( e.getClickCount() == 2 && tree.getPathForLocation( e.getX(), e.getY() ) != null && getSelectedFiles().length > 0 )
					fireActionPerformed();
			}
		} );
		// Enter likewise fires only when the selection holds something choosable.
		tree.registerKeyboardAction( e -> {
			if( getSelectedFiles().length > 0 )
				fireActionPerformed();
		}, KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), JComponent.WHEN_FOCUSED );

		// The combo stays hidden until addFileEntry adds an entry, and the description label stays
		// hidden until setFileDescription gets text.
		placesCombo.setVisible( false );
		placesCombo.setRenderer( new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
				// Each item is {text, icon, file, level}, as built in addFileEntry.
				Object[] entry = (Object[]) value;
				super.getListCellRendererComponent( list, (entry != null) ? entry[0] : null, index, isSelected, cellHasFocus );
				if( entry != null ) {
					// For example, level 2 gives a 32-pixel indent before scaling.
					setIcon( (Icon) entry[1] );
					// entries are indented by their level, except in the combo box itself
					setBorder( BorderFactory.createEmptyBorder( 0, (index >= 0) ? ScaleUtil.scale( 16 * (Integer) entry[3] ) : 0, 0, 0 ) );
				}
				return this;
			}
		} );
		placesCombo.addActionListener( e -> {
			Object[] entry = (Object[]) placesCombo.getSelectedItem();
			if( entry != null )
				selectFile( (File) entry[2] );
		} );
		descriptionLabel.setVisible( false );

		add( placesCombo, BorderLayout.NORTH );
		add( new JScrollPane( tree ), BorderLayout.CENTER );
		add( descriptionLabel, BorderLayout.SOUTH );
	}

	/**
	 * Adds an entry (e.g. a recently used folder) with the given text, icon and indention level
	 * to the combo box above the tree; choosing it selects the file.
	 */
	void addFileEntry( String path, Icon icon, File file, int level ) {
		placesCombo.addItem( new Object[] { path, icon, file, level } );
		placesCombo.setVisible( true );
	}

	void setFileFilterIndex( int fileFilterIndex ) {
		this.fileFilterIndex = fileFilterIndex;
		// Reloads so the tree shows the new mode.
		refreshFiles();
	}

	void setFileView( FileView fileView ) {
		this.fileView = fileView;
		// A repaint is enough here, whereas filter changes reload the nodes.
		tree.repaint();
	}

	void setFileFilter( FileFilter fileFilter ) {
		this.fileFilter = fileFilter;
		refreshFiles();
	}

	/**
	 * Shows a description of the files to choose below the tree.
	 */
	void setFileDescription( String fileDescription ) {
		descriptionLabel.setText( fileDescription );
		descriptionLabel.setVisible( fileDescription != null );
	}

	/**
	 * Re-reads the loaded directories.
	 */
	void refreshFiles() {
		root.refresh( true );
	}

	/**
	 * The selected files that may be chosen.
	 */
	File[] getSelectedFiles() {
		File[][] groups = getSelectedFileGroups();
		File[] files = new File[groups.length];
		for( int i = 0; i < groups.length; i++ )
			files[i] = groups[i][groups[i].length - 1];
		return files;
	}

	/**
	 * For each selected file that may be chosen, the files on its path from the root of the tree.
	 */
	File[][] getSelectedFileGroups() {
		TreePath[] paths = tree.getSelectionPaths();
		ArrayList<File[]> groups = new ArrayList<>();
		if( paths != null ) {
			for( TreePath path : paths ) {
				File file = ((FileTreeNode) path.getLastPathComponent()).getFile();
				// In directories-only mode, selected items the FileSystemView cannot traverse are
				// dropped.
				if( fileFilterIndex == DIRECTORIES_ONLY && !fileSystemView.isTraversable( file ) )
					continue;

				// Index 0 of a tree path is the hidden root and is skipped, so the path root, /,
				// /a yields {/, /a}.
				File[] group = new File[path.getPathCount() - 1];
				for( int i = 0; i < group.length; i++ )
					group[i] = ((FileTreeNode) path.getPathComponent( i + 1 )).getFile();
				groups.add( group );
			}
		}
		return groups.toArray( new File[groups.size()][] );
	}

	void selectFile( File file ) {
		TreePath path = findPath( file );
		// A null path clears the selection.
		tree.setSelectionPath( path );
		if( path != null )
			tree.scrollPathToVisible( path );
	}

	void addFileToSelection( File file ) {
		setFileSelected( file, true );
	}

	void removeFileFromSelection( File file ) {
		setFileSelected( file, false );
	}

	void setFileSelected( File file, boolean selected ) {
		TreePath path = findPath( file );
		// A file that is not found is ignored, leaving the selection unchanged.
		if( path == null )
			return;
		if( selected )
			tree.addSelectionPath( path );
		else
			tree.removeSelectionPath( path );
	}

	/**
	 * Expands the tree to the given file and scrolls it into view.
	 */
	void ensureFileVisible( File file ) {
		TreePath path = findPath( file );
		if( path == null )
			return;
		tree.makeVisible( path );
		tree.scrollPathToVisible( path );
	}

	/**
	 * The tree path of the given file, loading the directories on the way; null if the file is
	 * not below a root of the tree.
	 */
	private TreePath findPath( File file ) {
		if( file == null )
			return null;

		ArrayList<File> files = new ArrayList<>();
		// Builds the chain from the top down; for example, /a/b gives [/, /a, /a/b] when the view
		// reports those parents.
		for( File f = file; f != null; f = fileSystemView.getParentDirectory( f ) )
			files.add( 0, f );

		// the first files of the chain may lie above the roots of the tree
		for( int start = 0; start < files.size(); start++ ) {
			// The first chain element that is a child of the root anchors the path; elements above
			// the roots are skipped.
			FileTreeNode node = root.findChild( files.get( start ) );
			if( node == null )
				continue;

			TreePath path = new TreePath( root ).pathByAddingChild( node );
			// Descends one level per chain element and stops at the first missing child.
			for( int i = start + 1; i < files.size() && node != null; i++ ) {
				node = node.findChild( files.get( i ) );
				if( node != null )
					path = path.pathByAddingChild( node );
			}
			// A missing step makes the result null rather than a partial path, and no later start
			// position is tried.
			return (node != null) ? path : null;
		}
		return null;
	}

	void addChangeListener( ChangeListener l ) {
		listenerList.add( ChangeListener.class, l );
	}

	void addActionListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}

	private void fireStateChanged() {
		ChangeNotifier2.fireStateChanged( listenerList, this );
	}

	private void fireActionPerformed() {
		ChangeNotifier2.fireActionPerformed( listenerList, this );
	}
}
