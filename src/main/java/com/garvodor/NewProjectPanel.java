/*
 * Settings page for a project's name, location and description, backed by the Project stored as a
 * client property of the given FormProject. A project without a file counts as new: name and
 * location stay editable, and applyChanges turns them into the project file. An existing project
 * allows only its description to change, and a read-only project disables everything. The
 * preferences passed to setPreferences also receive the directory chosen in browseLocation.
 */
package com.garvodor;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with the name, location and description of a project.
 */
public class NewProjectPanel
	extends JPanel
	implements PreferencesStore, SettingsPage
{
	private final Project owner;
	private final boolean isNewProject;
	private Preferences preferences;

	public NewProjectPanel( FormProject formProject ) {
		// The Project must be present under this key, because the constructor dereferences it
		// immediately.
		owner = (Project) formProject.getClientProperty( Project.class );

		initComponents();

		// initialize components
		browseButton.addActionListener( e -> browseLocation() );

		// Decided once here; setting the file in applyChanges does not turn this panel into an
		// existing-project panel.
		isNewProject = (owner.getFile() == null);
		if( owner.isReadOnly() ) {
			projectNameLabel.setEnabled( false );
			projectNameField.setEditable( false );
			locationLabel.setEnabled( false );
			locationField.setEditable( false );
			browseButton.setEnabled( false );
			descriptionLabel.setEnabled( false );
			descriptionArea.setEditable( false );
		} else {
			projectNameField.setEditable( isNewProject );
			locationField.setEditable( isNewProject );
			browseButton.setEnabled( isNewProject );
		}

		// Runs after isNewProject is set, because loadFields reads it.
		loadFields();

	}

	@Override
	public Preferences getPreferences() {
		return preferences;
	}

	@Override
	public void setPreferences( Preferences preferences ) {
		this.preferences = preferences;
	}

	@Override
	public boolean applyChanges() {
		// save fields to project
		saveFields();
		return true;
	}

	@Override
	public boolean verifyInput() {
		return true;
	}

	@Override
	public boolean isModified() {
		if( isNewProject ) {
			// A new project always reports a change, so applyChanges runs and its file gets set.
			return true;
		}
		// Blank text trims to null, so whitespace typed over a null description does not count as
		// a change.
		return !StringUtils.safeEquals( StringUtils.trimToNull( descriptionArea.getText() ),
			owner.getDescription() );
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
		loadFields();
	}

	//---- private ------------------------------------------------------------

	private void loadFields() {
		// For a new project, the name and location fields keep what the user typed, so resetChanges()
		// does not clear them.
		if( !isNewProject ) {
			projectNameField.setText( owner.getName() );
			locationField.setText( owner.getDirectoryPath() );
		}
		descriptionArea.setText( owner.getDescription() );
		// Puts the caret at the start instead of after the loaded text.
		descriptionArea.select( 0, 0 );
	}

	private void saveFields() {
		if( isNewProject ) {
			owner.setFile( getProjectFile() );
		}
		owner.setDescription( StringUtils.trimToNull( descriptionArea.getText() ) );
	}

	private File getProjectFile() {
		String location = locationField.getText();
		String projectName = projectNameField.getText();
		// The file is the location folder plus the name with .jfdproj appended, so location /work
		// and name Demo give /work/Demo.jfdproj.
		return new File( location, projectName + ".jfdproj" );
	}

	@SuppressWarnings("nls")
	private void browseLocation() {
		FormFileChooser fileChooser = new FormFileChooser( this );
		fileChooser.setTitle( Messages3.getString( 262 ) );
		fileChooser.setTitleText( Messages3.getString( 263 ) );
		fileChooser.setDescriptionText( Messages3.getString( 264 ) );
		fileChooser.setFileFilterIndex( 1 );

		Preferences prefs = PreferencesProvider.getPreferences();
		String lastChoosPathStr = prefs.get( "dirchooser.lastpath", null );
		if( lastChoosPathStr != null ) {
			File selectedFile = new File( lastChoosPathStr );
			// A stored path that names a file is opened at its parent folder.
			File lastChooserPath = selectedFile.isFile() ? selectedFile.getParentFile() : selectedFile;
			fileChooser.ensureFileVisible( lastChooserPath );
		}

		// Any result other than 0 leaves the location unchanged.
		if( fileChooser.showDialog() != 0 ) {
			return;
		}

		File file = fileChooser.getSelectedFiles()[0];

		locationField.setText( file.getAbsolutePath() );

		prefs.put( "dirchooser.lastpath", file.getAbsolutePath() );
		// The chosen folder is stored twice, and this second store needs setPreferences to have
		// been called before browsing.
		this.preferences.put( "dirchooser.lastpath", file.getAbsolutePath() );
	}

	@SuppressWarnings("all")
	private void initComponents() {
		MessageTextArea messageArea = new MessageTextArea();
		projectNameLabel = new MnemonicLabel();
		projectNameField = new TextField();
		locationLabel = new MnemonicLabel();
		locationField = new TextField();
		browseButton = new ActionButton();
		descriptionLabel = new MnemonicLabel();
		JScrollPane descriptionScrollPane = new JScrollPane();
		descriptionArea = new ValidatingTextArea();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[][grow,fill][fill]",
			// rows
			"[center]" +
			"unrel" +
			"[center]" +
			"[center]" +
			"[]" ) );

		//---- messageArea ----
		messageArea.setText( "Specify the name and location of your project." );
		add( messageArea, "cell 0 0 3 1,growx" );

		//---- projectNameLabel ----
		projectNameLabel.setTextWithMnemonic( "Project &name:" );
		projectNameLabel.setLabelFor( projectNameField );
		add( projectNameLabel, "cell 0 1" );

		//---- projectNameField ----
		projectNameField.setColumns( 30 );
		projectNameField.setSelectAllOnFocus( true );
		add( projectNameField, "cell 1 1 2 1" );

		//---- locationLabel ----
		locationLabel.setTextWithMnemonic( "&Location:" );
		locationLabel.setLabelFor( locationField );
		add( locationLabel, "cell 0 2" );

		//---- locationField ----
		locationField.setColumns( 25 );
		locationField.setSelectAllOnFocus( true );
		add( locationField, "cell 1 2" );

		//---- browseButton ----
		browseButton.setTextWithMnemonic( "&Browse..." );
		add( browseButton, "cell 2 2" );

		//---- descriptionLabel ----
		descriptionLabel.setTextWithMnemonic( "&Description:" );
		descriptionLabel.setLabelFor( descriptionArea );
		add( descriptionLabel, "cell 0 3" );

		//======== descriptionScrollPane ========
		{

			//---- descriptionArea ----
			descriptionArea.setColumns( 30 );
			descriptionArea.setRows( 4 );
			descriptionArea.setLineWrap( true );
			descriptionArea.setWrapStyleWord( true );
			descriptionScrollPane.setViewportView( descriptionArea );
		}
		add( descriptionScrollPane, "cell 1 3 2 1" );
		// //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicLabel projectNameLabel;
	private TextField projectNameField;
	private MnemonicLabel locationLabel;
	private TextField locationField;
	private ActionButton browseButton;
	private MnemonicLabel descriptionLabel;
	private ValidatingTextArea descriptionArea;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
