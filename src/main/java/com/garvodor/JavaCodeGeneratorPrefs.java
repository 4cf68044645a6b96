/*
 * Caches the designer's "javacodegenerator" preference "defaultvariablelocal", reloading it
 * whenever the class tree registry reports a change.
 */
package com.garvodor;

import java.util.prefs.Preferences;

class JavaCodeGeneratorPrefs
	implements Marker
{
	static final boolean DEBUG = false;

	private static Preferences preferences;
	private static boolean defaultVariableLocal;

	static {
		initialize();
		ClassTreeRegistry.getInstance().addChangeListener(e -> initialize());
	}

	static void initialize() {
		preferences = DesignerRegistry.getDesigner().getPreferences()
			.node( "javacodegenerator" );

		// Reads false when the key is unset; isDefaultVariableLocal returns this cached copy until
		// the next change event.
		defaultVariableLocal = preferences.getBoolean( "defaultvariablelocal", false );
	}

	static boolean isDefaultVariableLocal() {
		return defaultVariableLocal;
	}
}
