/*
 * Stacks two FileIcons path lists on one preferences page. One keeps the native library folders in
 * the look-and-feel preferences under NATIVE_LIBRARY_PATH_KEY, and the other keeps the static
 * class path through ClasspathSettings. Each anonymous subclass supplies where its paths are
 * loaded from and saved to. The page passes apply, modified and reset on to both lists.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Preferences page of the folders of native libraries and of the static class path that the
 * designer adds to that of every project.
 */
public class NativeLibraryPathsPage
	extends JPanel
	implements SettingsPage
{
	final FileIcons nativeFolders = new FileIcons( null, "Specify the folders of the native libraries that components use.", new String[] {
		PreferencesStrings.getString( PreferencesStrings.TEXT_NATIVE_CHOOSER_TITLE ),
		PreferencesStrings.getString( PreferencesStrings.TEXT_NATIVE_CHOOSER_PROMPT ),
		PreferencesStrings.getString( PreferencesStrings.TEXT_NATIVE_CHOOSER_DESCRIPTION ) }, false )
	{
		@Override
		String[] loadPaths() {
			return PreferencesUtils.getStringArray( LookAndFeelPreferences.getPrefs(), LookAndFeelPreferences.NATIVE_LIBRARY_PATH_KEY );
		}

		@Override
		void savePaths( String[] paths ) {
			PreferencesUtils.putStringArray( LookAndFeelPreferences.getPrefs(), LookAndFeelPreferences.NATIVE_LIBRARY_PATH_KEY, paths );
		}
	};
	final FileIcons staticClasspath = new FileIcons( null, "Specify the JAR archives and class folders that every project uses.", new String[] {
		PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_TITLE ),
		PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_PROMPT ),
		PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_DESCRIPTION ) }, true )
	{
		@Override
		String[] loadPaths() {
			return ClasspathSettings.getStaticClasspath();
		}

		@Override
		void savePaths( String[] paths ) {
			ClasspathSettings.setStaticClasspath( paths );
		}
	};

	public NativeLibraryPathsPage() {
		// One column, at least 400 wide, holds both lists; each row grows, with a paragraph gap
		// between the two.
		setLayout( new MigLayout( "insets 0", "[400,grow,fill]", "[grow,fill]para[grow,fill]" ) );
		add( nativeFolders, "cell 0 0" );
		add( staticClasspath, "cell 0 1" );
	}

	@Override
	public boolean applyChanges() {
		// Because && short-circuits, the class path list is applied only if the native folder list
		// applied successfully.
		return nativeFolders.applyChanges() && staticClasspath.applyChanges();
	}

	@Override
	public boolean isModified() {
		return nativeFolders.isModified() || staticClasspath.isModified();
	}

	@Override
	public void resetChanges() {
		// Both lists are always reset, independently of each other.
		nativeFolders.resetChanges();
		staticClasspath.resetChanges();
	}
}
