/*
 * Resolves a named child node under the registered designer's preferences, or under the
 * application preferences when no designer is registered.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Nodes below the user preferences of the registered designer (or of the application if no
 * designer is registered).
 */
public class PreferencesRoot
{
	public static Preferences node( String pathName ) {
		Designer designer = DesignerRegistry.getDesigner();
		// The designer is looked up on every call, so a designer registered later takes effect at
		// once.
		Preferences root = (designer != null) ? designer.getPreferences() : PreferencesProvider.getPreferences();
		return root.node( pathName );
	}
}
