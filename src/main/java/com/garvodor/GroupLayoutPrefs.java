/*
 * Holds the GroupLayout code generation style, stored in a preferences node for each settings
 * scope. From that style and the project's source level it decides whether the Swing Layout
 * Extensions library is used. Instances come from getInstance, and isEnabled reports whether an
 * instance exists for a scope.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Settings for GroupLayout: the style of the generated code (0 by the source level of the project,
 * 1 javax.swing.GroupLayout of Java 6, 2 the Swing Layout Extensions library).
 */
class GroupLayoutPrefs
	extends PreferencesCache
{
	public static final Object KEY = GroupLayoutPrefs.class;

	private static final String NODE = "designer/grouplayout";
	private static final String ENABLED_KEY = "_javaSettingsEnabled";
	private static final String GENERATION_STYLE_KEY = "generationstyle";

	/**
	 * Read once when the instance is built, after the superclass constructor has set preferences;
	 * it is 0 when the key is absent.
	 */
	private int generationStyle = preferences.getInt( GENERATION_STYLE_KEY, 0 );

	static GroupLayoutPrefs getInstance( SettingsScope scope ) {
		return getInstance( GroupLayoutPrefs.class, KEY, NODE, ENABLED_KEY, scope );
	}

	static boolean isEnabled( SettingsScope scope ) {
		return hasInstance( KEY, scope );
	}

	static void setEnabled( boolean enabled, SettingsScope scope ) {
		setPreferenceFlag( enabled, KEY, NODE, ENABLED_KEY, scope );
	}

	private GroupLayoutPrefs( Preferences preferences ) {
		super( preferences );
	}

	@Override
	protected void remove() {
		// With the key removed, a later instance reads the style as 0.
		PreferencesUtils.removeKeys( preferences, GENERATION_STYLE_KEY );
	}

	int getGenerationStyle() {
		return generationStyle;
	}

	void setGenerationStyle( int generationStyle ) {
		this.generationStyle = generationStyle;
		// The field changes at once; 0, the default, is passed as the value that is removed rather
		// than stored.
		PreferencesUtils.putIntOrRemove( preferences, GENERATION_STYLE_KEY, generationStyle, 0 );
	}

	/**
	 * Whether the code for the project uses the Swing Layout Extensions library: so chosen, or
	 * by source compatibility for Java before 6.
	 */
	boolean isSwingLayout( FormProject project ) {
		// Example: style 0 with a project below Java 6 gives true, and style 1 always gives false.
		return generationStyle == 2 || (generationStyle == 0 && !CodeGenUtils.isVersionAtLeast6( project ));
	}
}
