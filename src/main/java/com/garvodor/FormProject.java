package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

/**
 * A form project provides source folders, classpath and settings
 * for form files.
 */
public interface FormProject
	extends SettingsScope
{
	String SOURCE_FOLDERS_KEY = "sourceFolders";
	String CLASSPATH_KEY = "classpath";

	int VERSION_4 = 4;
	int VERSION_5 = 5;
	int VERSION_6 = 6;
	int VERSION_7 = 7;
	int VERSION_8 = 8;
	int VERSION_9 = 9;
	int VERSION_10 = 10;
	int VERSION_11 = 11;
	int VERSION_12 = 12;
	int VERSION_13 = 13;
	int VERSION_14 = 14;

	int VERSION_MAJOR_DEFAULT = 4;
	int VERSION_MINOR_DEFAULT = 4;

	boolean DEFAULT_ENABLED = true;

	String getFileName();

	/**
	 * Project name.
	 */
	String getName();

	/**
	 * Retrieves a user-friendly name to display this project.
	 */
	String getDisplayName();

	Object getClientProperty( Object key );
	void putClientProperty( Object key, Object value );

	/**
	 * Returns the resources holder for this project.
	 */
	FileResource getResources();

	FileResource getOutputResources();

	/**
	 * Retrieves the persistent form project settings.
	 */
	@Override
	Preferences getPreferences();

	SourceFolder[] getSourceFolders();

	/**
	 * Absolute classpath entries.
	 */
	String[] getClassPath( boolean includeOutputFolders );

	String[] getPaths( boolean includeAll, boolean recursive );

	FormProject[] getDependencies();

	/**
	 * The default always returns an empty array and does not consult getDependencies().
	 */
	default FormProject[] getDependenciesOrNone() {
		return new FormProject[0];
	}

	boolean isBuildAvailable();

	void registerComponent( Component c );

	boolean isLoaded();

	void unregisterComponent( Component c );

	/**
	 * Determines whether the project contains the given resource.
	 */
	boolean hasResource( String resource );

	void addSourceFolders( String name, String[] newPaths, String[] newFormatters, String[] newEncoding );

	/**
	 * Lets the user edit the source folders of the project in a dialog.
	 */
	void editSourceFolders( Component owner );

	void runLater( Runnable runnable, String tempName );

	String getLineSeparator();

	int getMajorVersion();

	int getMinorVersion();

	int getRevision();

	boolean isDirty();

	LayoutFormatter getSettings();
}
