/*
 * Keeps MigLayout designer settings in a preferences node: the API-constraints flag is read into a
 * field when the instance is built, while custom units are read from and written to preferences on
 * every call. Instances come from the shared PreferencesCache per scope, and each setter notifies
 * the listeners registered under settingsKey, passing the key that changed.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * User preferences for MigLayout settings (cached in memory).
 * <p>
 * Stored in user preferences.
 */
public class MigLayoutSettings2
	extends PreferencesCache
{
	/** key for change notifications */
	public static final Object settingsKey = MigLayoutSettings2.class;

	private static final String SETTINGS_NODE = "designer/miglayout";
	private static final String JAVA_SETTINGS_ENABLED_KEY = "_javaSettingsEnabled";
	private static final String GENERATE_API_KEY = "generateapiconstraints";
	public static final boolean DEFAULT_GENERATE_API_CONSTRAINTS = false;
	/** Each custom unit is stored as "id=value" under this key and its index. */
	private static final String CUSTOM_UNITS_KEY = "customunit";

	/**
	 * Instance field initializers run after the super constructor, so preferences is already set
	 * at this point.
	 */
	private boolean generateApiConstraints = preferences.getBoolean( GENERATE_API_KEY, DEFAULT_GENERATE_API_CONSTRAINTS );

	public static MigLayoutSettings2 getInstance( SettingsScope scope ) {
		return getInstance( MigLayoutSettings2.class, settingsKey, SETTINGS_NODE, JAVA_SETTINGS_ENABLED_KEY, scope );
	}

	public static boolean isEnabled( SettingsScope scope ) {
		return hasInstance( settingsKey, scope );
	}

	public static void setEnabled( boolean enabled, SettingsScope scope ) {
		setPreferenceFlag( enabled, settingsKey, SETTINGS_NODE, JAVA_SETTINGS_ENABLED_KEY, scope );
	}

	public static void addChangeListener( ConfigListener listener ) {
		addListener( settingsKey, listener );
	}

	public static void removeChangeListener( ConfigListener listener ) {
		removeListener( settingsKey, listener );
	}

	private MigLayoutSettings2( Preferences preferences ) {
		super( preferences );
	}

	@Override
	protected void remove() {
		// Clears the stored flag key and writes an empty custom unit list; the cached
		// generateApiConstraints field keeps its value.
		PreferencesUtils.removeKeys( preferences, GENERATE_API_KEY );
		PreferencesUtils.putStringArray( preferences, CUSTOM_UNITS_KEY, new String[0] );
	}

	public boolean isGenerateApiConstraints() {
		return generateApiConstraints;
	}

	public void setGenerateApiConstraints( boolean generateApiConstraints ) {
		this.generateApiConstraints = generateApiConstraints;

		// Both the field and the preferences are updated before listeners are told, and the key
		// passed lets them see which setting changed.
		PreferencesUtils.putBooleanOrRemove( preferences, GENERATE_API_KEY, generateApiConstraints, DEFAULT_GENERATE_API_CONSTRAINTS );
		notifyListeners( settingsKey, GENERATE_API_KEY );
	}

	public CustomUnitEntry[] getCustomUnits() {
		String[] values = PreferencesUtils.getStringArray( preferences, CUSTOM_UNITS_KEY );
		CustomUnitEntry[] units = new CustomUnitEntry[values.length];
		for( int i = 0; i < values.length; i++ ) {
			// Splits at the first '=', so a stored "a=b=c" gives id "a" and value "b=c".
			int sep = values[i].indexOf( '=' );
			units[i] = new CustomUnitEntry( values[i].substring( 0, sep ), values[i].substring( sep + 1 ), null );
		}
		return units;
	}

	public void setCustomUnits( CustomUnitEntry[] units ) {
		String[] values = new String[units.length];
		for( int i = 0; i < units.length; i++ )
			values[i] = units[i].id + '=' + units[i].value;
		PreferencesUtils.putStringArray( preferences, CUSTOM_UNITS_KEY, values );
		notifyListeners( settingsKey, CUSTOM_UNITS_KEY );
	}
}
