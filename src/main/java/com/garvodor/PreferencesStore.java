package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Holder of a preferences node.
 */
public interface PreferencesStore
{
	public Preferences getPreferences();
	void setPreferences(Preferences preferences);
}
