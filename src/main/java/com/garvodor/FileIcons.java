/*
 * Edits a project's class path as a list of path strings. resetChanges fills the list from
 * loadPaths, the buttons add, remove and reorder entries, and applyChanges writes the whole list
 * back through savePaths. isModified compares the list with a fresh loadPaths, so the page counts
 * as modified until it is applied or reset. loadPaths and savePaths go to the Project found as a
 * client property, and subclasses may override them. The renderer and the move actions reach the
 * list, model and icons through the package-private fields.
 */
package com.garvodor;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Page of the project properties with the class path of the project: JAR archives and class
 * folders, in search order.
 */
class FileIcons
	extends JPanel
	implements SettingsPage
{
	final Project project;
	final JList<String> list = new JList<>();
	final DefaultListModel<String> items = new DefaultListModel<>();
	final Icon specialIcon = TreeIcons.getNodeIcon( 11 );
	final Icon normalIcon = TreeIcons.getNodeIcon( 13 );

	private final String[] chooserTexts;
	private final boolean archivesAllowed;
	private final ActionButton addButton = new ActionButton();
	private final ActionButton removeButton = new ActionButton();
	private final ActionButton moveUpButton = new ActionButton();
	private final ActionButton moveDownButton = new ActionButton();

	/**
	 * The project is the client property Project.class of the form project.
	 */
	public FileIcons( FormProject formProject ) {
		this( formProject, "Specify the JAR archives and class folders of your project.", new String[] {
			PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_TITLE ),
			PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_PROMPT ),
			PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_DESCRIPTION ) }, true );
	}

	/**
	 * The chooser texts are the title, header title and header description of the dialog that adds
	 * paths; without archives, only folders can be added. Without a form project the paths are
	 * absolute and the subclass loads and saves them.
	 */
	FileIcons( FormProject formProject, String message, String[] chooserTexts, boolean archivesAllowed ) {
		// Without a form project there is no Project, so added paths stay absolute and editing is
		// always allowed.
		project = (formProject != null) ? (Project) formProject.getClientProperty( Project.class ) : null;
		this.chooserTexts = chooserTexts;
		this.archivesAllowed = archivesAllowed;

		MessageTextArea messageArea = new MessageTextArea();
		messageArea.setText( message );
		list.setModel( items );
		list.setCellRenderer( new FileIconRenderer( this ) );
		list.setVisibleRowCount( 10 );
		addButton.setTextWithMnemonic( "&Add..." );
		removeButton.setTextWithMnemonic( "&Remove" );
		moveUpButton.setTextWithMnemonic( "Move &Up" );
		moveDownButton.setTextWithMnemonic( "Move &Down" );

		setLayout( new MigLayout( "insets 0", "[grow,fill][fill]", "[][top][top][top][top,grow]" ) );
		add( messageArea, "cell 0 0 2 1" );
		add( new JScrollPane( list ), "cell 0 1 1 4,grow" );
		add( addButton, "cell 1 1" );
		add( removeButton, "cell 1 2" );
		add( moveUpButton, "cell 1 3" );
		add( moveDownButton, "cell 1 4" );

		addButton.addActionListener( e -> addPaths() );
		removeButton.addActionListener( e -> removePaths() );
		moveUpButton.addActionListener( new MoveUpAction( this ) );
		moveDownButton.addActionListener( new MoveDownAction2( this ) );
		list.addListSelectionListener( e -> updateButtons() );

		// Loads the paths and sets the initial button states.
		resetChanges();
	}

	/**
	 * Whether the file is a JAR or ZIP archive (else a folder).
	 */
	static boolean isSpecialFile( String fileName ) {
		String name = fileName.toLowerCase( Locale.ENGLISH );
		// Locale.ENGLISH keeps lower-casing independent of the default locale; for example,
		// "LIB.ZIP" counts as an archive and "lib.tar" does not.
		return name.endsWith( ".jar" ) || name.endsWith( ".zip" );
	}

	String[] loadPaths() {
		return project.getClasspath();
	}

	void savePaths( String[] paths ) {
		project.setClasspath( paths );
	}

	private String[] getPaths() {
		String[] paths = new String[items.size()];
		items.copyInto( paths );
		return paths;
	}

	private void addPaths() {
		FormFileChooser chooser = new FormFileChooser( this );
		chooser.setTitle( chooserTexts[0] );
		chooser.setTitleText( chooserTexts[1] );
		chooser.setDescriptionText( chooserTexts[2] );
		if( archivesAllowed )
			chooser.setFileFilter( f -> f.isDirectory() || isSpecialFile( f.getName() ) );
		else
			chooser.setFileFilterIndex( FileTreeContext.DIRECTORIES_ONLY );
		String dir = (project != null) ? project.getDirectoryPath() : null;
		if( dir != null )
			chooser.ensureFileVisible( new File( dir ) );
		// Any result other than 0 means the dialog was not approved, and nothing is added.
		if( chooser.showDialog() != 0 )
			return;

		for( File file : chooser.getSelectedFiles() ) {
			// With a project directory, each path is stored relative to it, as computed by
			// StringUtils.relativePath, with '/' turned into the platform separator.
			String path = (dir != null)
				? StringUtils.relativePath( dir, file.getAbsolutePath(), false ).replace( '/', File.separatorChar )
				: file.getAbsolutePath();
			// Paths already in the list are skipped, so choosing a listed archive again changes
			// nothing.
			if( !items.contains( path ) )
				items.addElement( path );
		}
	}

	private void removePaths() {
		int[] indices = list.getSelectedIndices();
		// Removing from the highest index down keeps the lower indices valid; for a selection of
		// [1, 3], removing 1 first would shift the item at 3 to index 2.
		for( int i = indices.length - 1; i >= 0; i-- )
			items.remove( indices[i] );
	}

	private void updateButtons() {
		// a project whose file is not written yet is new, not read-only
		boolean editable = project == null || !project.isReadOnly() || !project.getFile().exists();
		int[] indices = list.getSelectedIndices();
		addButton.setEnabled( editable );
		removeButton.setEnabled( editable && indices.length > 0 );
		moveUpButton.setEnabled( editable && ArrayUtils.findFirstValidIndex( indices, 0 ) >= 0 );
		moveDownButton.setEnabled( editable && ArrayUtils.findLastValidIndex( indices, items.size() ) >= 0 );
	}

	//---- interface SettingsPage ---------------------------------------------

	@Override
	public boolean applyChanges() {
		// Always succeeds, because there is no input to reject, which matches verifyInput.
		savePaths( getPaths() );
		return true;
	}

	@Override
	public boolean verifyInput() {
		return true;
	}

	@Override
	public boolean isModified() {
		return !Arrays.equals( getPaths(), loadPaths() );
	}

	@Override
	public boolean hasDefaults() {
		return false;
	}

	@Override
	public void restoreDefaults() {
	}

	@Override
	public void resetChanges() {
		items.clear();
		for( String path : loadPaths() )
			items.addElement( path );
		updateButtons();
	}
}
