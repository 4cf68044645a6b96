/*
 * Declares what the designer's host must provide: identity and modes, user, root and project
 * preferences, project contexts and class paths, icons, file resources and watching them, change
 * listeners, running tasks, validation output and code generation. It extends SettingsScope, and
 * getPreferences serves as that scope's preferences. The interface fixes only signatures and the
 * stated null cases; each host implements the behavior.
 */
package com.garvodor;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.Icon;

/**
 * The host of the form designer (the stand-alone application or an IDE plug-in), registered
 * with {@link DesignerRegistry}; its preferences are the user scope of the settings.
 */
public interface Designer
	extends SettingsScope
{
	boolean isStandalone();
	boolean isSandboxed();
	boolean isReadOnly();
	boolean isAvailable();
	/**
	 * Sends the named update-check request to the host's update server.
	 */
	void openFormNamed( String name );

	String getAppName();
	String getAppVersion();
	String getAppTitle();
	String getString( int level );

	/**
	 * User preferences of the designer.
	 */
	@Override
	Preferences getPreferences();

	/**
	 * Parent node of {@link #getPreferences()}.
	 */
	Preferences getRootPreferences();

	/**
	 * Preferences of the current project; null if there is none.
	 */
	Preferences getProjectSettings();

	/**
	 * Same as {@link #getPreferences()}.
	 */
	Preferences getUserSettings();

	File getSettingsFile();
	FileResource getSettingsFolder();
	SettingsScope getSettingsScope();

	/**
	 * Returns the form project for the given target (a project of the host), or for the
	 * current target if null.
	 */
	FormProject getProjectContext( Object target );
	FormProject[] getProjectContexts();

	String[] getStaticClasspath();
	String[] getStaticSourcePaths();

	DesignerHost getResourceHost();
	IconProvider getIconProvider();
	Icon getSmallIcon( int type );
	Icon getLargeIcon( int type );

	FileResource createResource( File file, FormProject context );
	FileResource openResource( File file, FormProject context );

	/**
	 * Watches the given file (or folder) for the given owner until {@link #dequeue} is called
	 * for that owner.
	 */
	void enqueue( FileResource res, Object owner );
	/**
	 * enqueue and dequeue pair per owner, so a resource watched for two owners needs a dequeue for
	 * each of them.
	 */
	void dequeue( FileResource res, Object owner );
	void flush();

	void attach( FileResource res, Object context );
	void detach( FileResource res, Object context );
	void refresh();

	/**
	 * Listeners for changes of all files, or of files with the given suffix (e.g. ".properties").
	 */
	void addListener( FormModelListener2 listener );
	void removeListener( FormModelListener2 listener );
	void addListener( String suffix, FormModelListener2 listener );
	void removeListener( String suffix, FormModelListener2 listener );

	/**
	 * Whether the designer runs without user (e.g. from the command line), so no dialogs may be shown.
	 */
	boolean isBatchMode();

	/**
	 * Whether menu items show icons.
	 */
	boolean showMenuIcons();

	/**
	 * Whether projects have their own Java settings (source level).
	 */
	boolean isProjectSettingsEnabled();

	/**
	 * Whether the host can format generated code, and the name of its formatter.
	 */
	boolean isFormattingAvailable();
	String getFormatterName();

	/**
	 * Called before the main window is shown.
	 */
	void beforeShow();

	void printValidation( ValidationResult res );

	void runNow( Runnable runnable );
	void runLater( Runnable runnable );

	void setBindingsGroup( String bindingsGroup );

	/**
	 * The host's Java editor, which adds event handlers to the Java source of forms; null if the
	 * host has none.
	 */
	HandlerGenerator getCodeGenerator();

	/**
	 * The form file whose Java source is shown in the host's Java editor; null if none is.
	 */
	FileResource getCurrentForm();
}
