/*
 * Keeps the two static path lists in memory, mirrored from string arrays in the designer
 * preferences node. It notifies PropertyChange listeners when a reload changes either list. The
 * static initializer loads once without events and then reloads, with events, whenever the
 * ClassTreeRegistry reports a change; setStaticClasspath writes the preference and reloads the
 * same way.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.prefs.Preferences;

/**
 * Static holder of the static class path and source paths that the stand-alone designer adds to
 * those of every project, kept under the "designer" preferences node; reloaded when preferences
 * are imported.
 */
class ClasspathSettings
{
	static final String STATIC_CLASSPATH_PROPERTY = "staticClasspath";
	static final String STATIC_SOURCE_PATHS_PROPERTY = "staticSourcePaths";

	private static final PropertyChangeSupport changeSupport = new PropertyChangeSupport( ClasspathSettings.class );

	private static String[] staticClasspath;
	private static String[] staticSourcePaths;

	static {
		// No events on the first load: the old values are still null, and any listener can only
		// register after this initializer has run.
		load( false );
		ClassTreeRegistry.getInstance().addChangeListener( e -> load( true ) );
	}

	private static void load( boolean fire ) {
		String[] oldClasspath = staticClasspath;
		String[] oldSourcePaths = staticSourcePaths;

		Preferences prefs = prefs();
		staticClasspath = PreferencesUtils.getStringArray( prefs, "staticclasspath" );
		staticSourcePaths = PreferencesUtils.getStringArray( prefs, "staticsourcepaths" );

		// Arrays.equals compares contents, so rewriting identical paths fires nothing; the source
		// paths have no setter here and change only through a reload.
		if( fire && !Arrays.equals( oldClasspath, staticClasspath ) )
			changeSupport.firePropertyChange( STATIC_CLASSPATH_PROPERTY, oldClasspath, staticClasspath );
		if( fire && !Arrays.equals( oldSourcePaths, staticSourcePaths ) )
			changeSupport.firePropertyChange( STATIC_SOURCE_PATHS_PROPERTY, oldSourcePaths, staticSourcePaths );
	}

	private static Preferences prefs() {
		return PreferencesProvider.getPreferences().node( "designer" );
	}

	static void setStaticClasspath( String[] paths ) {
		PreferencesUtils.putStringArray( prefs(), "staticclasspath", paths );
		load( true );
	}

	static String[] getStaticClasspath() {
		return staticClasspath;
	}

	static String[] getStaticSourcePaths() {
		return staticSourcePaths;
	}

	static void addPropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.addPropertyChangeListener( l );
	}
}
