package com.garvodor;

import java.util.prefs.Preferences;

/**
 * A place that holds settings: the designer (user settings) or a form project (project settings).
 */
public interface SettingsScope
{
	/**
	 * The preferences node under which this scope stores its settings.
	 */
	Preferences getPreferences();
}
