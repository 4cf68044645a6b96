/*
 * Holds one cached, per-scope setting for GridBagLayout code: whether an empty constraints
 * constructor is used, stored in a preferences node with default false. Instances come from the
 * PreferencesCache lookup keyed by CLASS_KEY and scope, and isEnabled and setEnabled work with a
 * separate flag key for that scope.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Settings for GridBagLayout.
 */
class GridBagLayoutSettings
	extends PreferencesCache
{
	public final static Object CLASS_KEY = GridBagLayoutSettings.class;

	private static final String PREFS_NODE = "designer/gridbaglayout";
	private static final String JAVA_SETTINGS_ENABLED_KEY = "_javaSettingsEnabled";
	private static final String EMPTY_GBC_CONSTRUCTOR_KEY = "emptygbcconstructor";
	static final boolean DEFAULT_EMPTY_GBC_CONSTRUCTOR = false;

	/**
	 * Field initializers run after the superclass constructor, so preferences is already set when
	 * this reads the stored value.
	 */
	private boolean emptyGbcConstructor = preferences.getBoolean( EMPTY_GBC_CONSTRUCTOR_KEY,
		DEFAULT_EMPTY_GBC_CONSTRUCTOR );


	static GridBagLayoutSettings getSettings( SettingsScope scope ) {
		return getInstance( GridBagLayoutSettings.class,
			CLASS_KEY, PREFS_NODE, JAVA_SETTINGS_ENABLED_KEY, scope );
	}

	static boolean isEnabled( SettingsScope scope ) {
		return hasInstance( CLASS_KEY, scope );
	}

	static void setEnabled( boolean enabled, SettingsScope scope ) {
		setPreferenceFlag( enabled, CLASS_KEY, PREFS_NODE, JAVA_SETTINGS_ENABLED_KEY, scope );
	}

	private GridBagLayoutSettings( Preferences preferences ) {
		super( preferences );
	}

	@Override
	protected void remove() {
		// Drops the stored key, so a later read gets the default again.
		PreferencesUtils.removeKeys( preferences, EMPTY_GBC_CONSTRUCTOR_KEY );
	}

	boolean isEmptyGbcConstructor() {
		return emptyGbcConstructor;
	}

	void setEmptyGbcConstructor( boolean emptyGbcConstructor ) {
		// The cached field is updated first, so readers see the new value without reading
		// preferences.
		this.emptyGbcConstructor = emptyGbcConstructor;

		PreferencesUtils.putBooleanOrRemove( preferences,
			EMPTY_GBC_CONSTRUCTOR_KEY, emptyGbcConstructor, DEFAULT_EMPTY_GBC_CONSTRUCTOR );
	}
}
