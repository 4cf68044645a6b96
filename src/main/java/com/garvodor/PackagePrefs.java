/*
 * Cached preference for the package of the TableLayout classes in generated code, kept per
 * settings scope. It is stored under a fixed node, and its enabled flag decides whether a scope
 * has its own instance.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Package of the TableLayout classes used in generated code; null means the default package.
 */
class PackagePrefs
	extends PreferencesCache
{
	public static final Object KEY = PackagePrefs.class;

	private static final String NODE = "designer/tablelayout";
	private static final String ENABLED_KEY = "_javaSettingsEnabled";
	private static final String PACKAGE_NAME_KEY = "packagename";

	/**
	 * Read once when the instance is built; afterwards only setPackageName changes it, writing
	 * both this field and the store.
	 */
	private String packageName = preferences.get( PACKAGE_NAME_KEY, null );

	static PackagePrefs getInstance( SettingsScope scope ) {
		return getInstance( PackagePrefs.class, KEY, NODE, ENABLED_KEY, scope );
	}

	static boolean isEnabled( SettingsScope scope ) {
		return hasInstance( KEY, scope );
	}

	static void setEnabled( boolean enabled, SettingsScope scope ) {
		setPreferenceFlag( enabled, KEY, NODE, ENABLED_KEY, scope );
	}

	private PackagePrefs( Preferences preferences ) {
		super( preferences );
	}

	@Override
	protected void remove() {
		// Clears only the package key of the node.
		PreferencesUtils.removeKeys( preferences, PACKAGE_NAME_KEY );
	}

	String getPackageName() {
		return packageName;
	}

	void setPackageName( String packageName ) {
		this.packageName = packageName;
		PreferencesUtils.putStringOrRemove( preferences, PACKAGE_NAME_KEY, packageName, null );
	}
}
