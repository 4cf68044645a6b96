/*
 * Presents a Project as a designer environment: names, preferences, resource folder, source
 * folders and class path come from the project, with its relative paths joined to the project
 * directory. Each public method that reads the project checks it for null first and then returns
 * null, an empty array, false or does nothing. The constructor subscribes to the project's
 * property changes and close removes that subscription, so close must be called when the context
 * is discarded; until then source folder and class path changes are forwarded to DesignerRegistry.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.prefs.Preferences;

class ProjectDesignerContext
	extends AbstractEnvironment
{
	private final Project project;
	private final PropertyChangeListener projectListener = this::onPropertyChange;

	ProjectDesignerContext( Project project ) {
		this.project = project;

		if( project != null ) {
			project.addPropertyChangeListener( projectListener );
		}
	}

	void close() {
		if( project != null )
			project.removePropertyChangeListener( projectListener );
	}

	@Override
	public String getFileName() { return "Project"; }

	@Override
	public String getName() { return (project != null) ? project.getName() : null; }

	@Override
	public String getDisplayName() { return (project != null) ? project.getName() : null; }

	@Override
	public FileResource getResources() {
		// The resource root is the folder that contains the project file.
		return (project != null) ? new FileNode( project.getFile().getParentFile() ) : null;
	}

	@Override
	public Preferences getPreferences() {
		return (project != null) ? project.getPreferences() : null;
	}

	@Override
	public SourceFolder[] getSourceFolders() {
		// Each source folder path is made absolute against the project directory and wrapped with
		// a null second argument; a null project yields an empty array.
		String[] paths = (project != null) ? resolvePaths( project.getSourceFolders() ) : new String[0];
		SourceFolder[] sourceFolders = new SourceFolder[paths.length];
		for( int i = 0; i < sourceFolders.length; i++ )
			sourceFolders[i] = new SourceFolder( new FileNode( new File( paths[i] ) ), null );
		return sourceFolders;
	}

	@Override
	public String[] getClassPath( boolean recursive ) {
		return getPaths( true, recursive );
	}

	@Override
	public String[] getPaths( boolean includeBinaries, boolean recursive ) {
		// Both flags are ignored: the result is the project's class path joined to the project
		// directory.
		return (project != null) ? resolvePaths( project.getClasspath() ) : (new String[0]);
	}

	/**
	 * Requires a non-null project, which every caller checks before calling.
	 */
	private String[] resolvePaths( String[] paths ) {
		String baseDir = project.getDirectoryPath();
		String[] result = new String[paths.length];
		for( int i = 0; i < paths.length; i++ )
			result[i] = StringUtils.joinPath( baseDir, paths[i] );
		return result;
	}

	@Override
	public FormProject[] getDependencies() {
		return new FormProject[0];
	}

	@Override
	public boolean isBuildAvailable() {
		return (project != null);
	}

	@Override
	public void runLater( Runnable run, String message ) {
		// Runs the task at once on the calling thread; message is not used.
		run.run();
	}

	@Override
	public void editSourceFolders( Component owner ) {
		if( project != null ) {
			ProjectPropertiesDialog dialog = new ProjectPropertiesDialog( owner, project );
			dialog.selectPage( "sourcefolders" );
			dialog.showDialog();
		}
	}

	@Override
	public void addSourceFolders( String projectName, String[] names, String[] folders, String[] absolutePaths ) {
	}

	@Override
	public boolean isLoaded() {
		return (project != null);
	}

	@Override
	public void unregisterComponent( Component owner ) {
		if( project != null ) {
			ProjectPropertiesDialog dialog = new ProjectPropertiesDialog( owner, project );
			dialog.selectPage( "classpath" );
			dialog.showDialog();
		}
	}

	@Override
	public boolean hasResource( String name ) {
		return false;
	}

	@Override
	public String getLineSeparator() {
		// A separator configured for this scope wins; otherwise the JVM's line.separator property,
		// and "\n" if even that is unset.
		String separator = TextFileSettings.forScope( this ).getLineSeparator();
		if( separator != null )
			return separator;

		return System.getProperty( "line.separator", "\n" );
	}

	@Override
	public int getMajorVersion() {
		return 8;
	}

	@Override
	public int getMinorVersion() {
		return TextFileSettings.forScope( this ).getIndentSize();
	}

	@Override
	public int getRevision() {
		return TextFileSettings.forScope( this ).getTabSize();
	}

	@Override
	public boolean isDirty() {
		return TextFileSettings.forScope( this ).isUseTab();
	}

	@Override
	public LayoutFormatter getSettings() {
		return null;
	}

	/**
	 * Only source folder and class path changes are forwarded, without old or new values; other
	 * property names fall through the switch unhandled.
	 */
	private void onPropertyChange( PropertyChangeEvent e ) {
		switch( e.getPropertyName() ) {
			case "sourceFolders":
				DesignerRegistry.firePropertyChange( this, "sourceFolders", null, null );
				break;

			case "classpath":
				DesignerRegistry.firePropertyChange( this, "classpath", null, null );
				break;
		}
	}
}
