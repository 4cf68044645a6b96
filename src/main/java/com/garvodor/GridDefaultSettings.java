/*
 * Keeps the default column and row GridBagSpec of each settings scope in a preferences node,
 * through the instance cache of PreferencesCache. load returns the instance for a scope, and
 * contains asks whether one exists. The setters update both the field and the stored string.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.util.prefs.Preferences;

/**
 * Default column and row specs of new GridBagLayout grids, per settings scope.
 */
class GridDefaultSettings
	extends PreferencesCache
{
	private static final Object KEY = GridDefaultSettings.class;

	private static final String PREFS_NODE = "designer/gridbaglayout/defaults";
	private static final String JAVA_SETTINGS_ENABLED_KEY = "_javaSettingsEnabled";
	private static final String COLUMN_SPEC_KEY = "columnSpec";
	private static final String ROW_SPEC_KEY = "rowSpec";

	static final GridBagSpec DEFAULT_COLUMN_SPEC = GridBagSpec.DEFAULT;
	static final GridBagSpec DEFAULT_ROW_SPEC = GridBagSpec.DEFAULT;

	/**
	 * Field initializers run after the super constructor, so read already sees the preferences
	 * passed to it.
	 */
	private GridBagSpec columnSpec = read( COLUMN_SPEC_KEY, DEFAULT_COLUMN_SPEC );
	private GridBagSpec rowSpec = read( ROW_SPEC_KEY, DEFAULT_ROW_SPEC );

	static GridDefaultSettings load( SettingsScope scope ) {
		return getInstance( GridDefaultSettings.class, KEY, PREFS_NODE, JAVA_SETTINGS_ENABLED_KEY, scope );
	}

	static boolean contains( SettingsScope scope ) {
		return hasInstance( KEY, scope );
	}

	/**
	 * Enables or disables the scope's own defaults.
	 */
	static void remove( boolean enabled, SettingsScope scope ) {
		setPreferenceFlag( enabled, KEY, PREFS_NODE, JAVA_SETTINGS_ENABLED_KEY, scope );
	}

	private GridDefaultSettings( Preferences preferences ) {
		super( preferences );
	}

	/**
	 * A stored spec that cannot be decoded gives the default.
	 */
	private GridBagSpec read( String key, GridBagSpec defaultSpec ) {
		try {
			// A stored value must decode to exactly one spec. An empty list or several specs fall
			// back to the default, just as a parse error does.
			GridBagSpec[] specs = GridBagSpec.decodeSpecs( preferences.get( key, null ) );
			return (specs.length == 1) ? specs[0] : defaultSpec;
		} catch( IllegalArgumentException ex ) {
			return defaultSpec;
		}
	}

	@Override
	protected void remove() {
		// Clears only the two spec keys of this scope's node.
		PreferencesUtils.removeKeys( preferences, COLUMN_SPEC_KEY, ROW_SPEC_KEY );
	}

	GridBagSpec getColumnSpec() {
		return columnSpec;
	}

	void setColumnSpec( GridBagSpec columnSpec ) {
		this.columnSpec = columnSpec;
		// The stored form is the spec's toString text, which read decodes again with decodeSpecs.
		// The default's text is passed alongside for comparison.
		PreferencesUtils.putStringOrRemove( preferences, COLUMN_SPEC_KEY, columnSpec.toString(), DEFAULT_COLUMN_SPEC.toString() );
	}

	GridBagSpec getRowSpec() {
		return rowSpec;
	}

	void setRowSpec( GridBagSpec rowSpec ) {
		this.rowSpec = rowSpec;
		PreferencesUtils.putStringOrRemove( preferences, ROW_SPEC_KEY, rowSpec.toString(), DEFAULT_ROW_SPEC.toString() );
	}
}
