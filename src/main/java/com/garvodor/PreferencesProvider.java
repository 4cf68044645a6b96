/*
 * Exposes the root and settings preference nodes of a single DesignerEnvironment that is created
 * when the class is initialized and shared by every caller.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * The user preferences of the stand-alone application: the root node and its "prefs" node,
 * the same nodes that {@link DesignerEnvironment} hands to the designer.
 */
public class PreferencesProvider
{
	private static final DesignerEnvironment ENVIRONMENT = new DesignerEnvironment();

	public static Preferences getRoot() {
		return ENVIRONMENT.getRootPreferences();
	}

	public static Preferences getPreferences() {
		return ENVIRONMENT.getPreferences();
	}
}
