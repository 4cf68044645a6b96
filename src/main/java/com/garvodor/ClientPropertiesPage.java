/*
 * Settings page that edits the client property definitions in the inherited panel. It stores them
 * as a string array built from each entry's toString, and loading parses each string back into an
 * entry.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

/**
 * Preferences page of the client property types per class, kept in the
 * "designer/clientproperties" node of the user preferences.
 */
public class ClientPropertiesPage
	extends ClientPropertiesPanel
	implements SettingsPage
{
	private static final String PROPERTY_KEY = "property";

	public ClientPropertiesPage() {
		// Filling the panel from the stored values makes a new page start unmodified.
		resetChanges();
	}

	private static Preferences prefs() {
		return DesignerRegistry.getDesigner().getPreferences().node( "designer/clientproperties" );
	}

	/**
	 * The stored client property types.
	 */
	static ClassFilteredEntry[] loadClientProperties() {
		String[] values = PreferencesUtils.getStringArray( prefs(), PROPERTY_KEY );
		ClassFilteredEntry[] entries = new ClassFilteredEntry[values.length];
		for( int i = 0; i < values.length; i++ )
			entries[i] = new ClassFilteredEntry( values[i] );
		return entries;
	}

	@Override
	public boolean applyChanges() {
		ClassFilteredEntry[] entries = getClientProperties();
		String[] values = new String[entries.length];
		for( int i = 0; i < entries.length; i++ )
			values[i] = entries[i].toString();
		PreferencesUtils.putStringArray( prefs(), PROPERTY_KEY, values );
		return true;
	}

	@Override
	public boolean isModified() {
		// Compares against a fresh load from preferences, using ClassFilteredEntry equality
		// element by element; applyChanges always reports success.
		return !Arrays.equals( getClientProperties(), loadClientProperties() );
	}

	@Override
	public void resetChanges() {
		setClientProperties( loadClientProperties() );
	}
}
