/*
 * Keeps builder-related designer settings (a generate-builder-code flag, a
 * transparent-builder-panel flag and a list of column/row templates) in a Preferences node. Values
 * are read into fields once, when the instance is built, and each setter updates its field and
 * writes the change through to the node at once. Instances come from PreferencesCache under
 * SETTINGS_KEY and SETTINGS_PATH, and isEnabled/setEnabled work through the same key, path and
 * ENABLED_KEY flag.
 */
package com.garvodor;

import java.util.prefs.Preferences;

class BuilderSettings extends PreferencesCache {
    public static final Object SETTINGS_KEY = BuilderSettings.class;
    private static final String SETTINGS_PATH = "designer/formlayout";
    private static final String ENABLED_KEY = "_javaSettingsEnabled";

    private static final String GENERATE_BUILDER_KEY = "generatebuildercode";
    private static final String TRANSPARENT_PANEL_KEY = "transparentbuilderpanel";
    private static final String TEMPLATES_KEY = "template";

    static final boolean DISABLED_FLAG_A = false;
    static final boolean DISABLED_FLAG_B = false;

    // --- builder variables ---
    private boolean generateBuilderCode = preferences.getBoolean( GENERATE_BUILDER_KEY, false );
    /**
     * These initializers run after super(preferences) returns, so they depend on the superclass
     * having stored the node by then; a key that is absent reads as false.
     */
    private boolean transparentBuilderPanel = preferences.getBoolean( TRANSPARENT_PANEL_KEY, false );
    /**
     * Templates are decoded once here, and getTemplates hands out this same array until
     * setTemplates replaces it.
     */
    private ComponentSpec[] templates = readTemplates();

    static BuilderSettings getInstance( SettingsScope policy ) {
        return PreferencesCache.getInstance( BuilderSettings.class, SETTINGS_KEY, SETTINGS_PATH, ENABLED_KEY, policy );
    }

    static boolean isEnabled( SettingsScope policy ) {
        return PreferencesCache.hasInstance( SETTINGS_KEY, policy );
    }

    static void setEnabled( boolean enabled, SettingsScope policy ) {
        setPreferenceFlag( enabled, SETTINGS_KEY, SETTINGS_PATH, ENABLED_KEY, policy );
    }

    private BuilderSettings( Preferences preferences ) {
        super( preferences );
    }

    @Override
    protected void remove() {
        // Only the stored values are cleared; the cached fields keep their current values.
        // Templates are reset by writing an empty array rather than by removing the key.
        PreferencesUtils.removeKeys( preferences, new String[] {
            GENERATE_BUILDER_KEY, TRANSPARENT_PANEL_KEY,
        } );
        PreferencesUtils.putStringArray( preferences, TEMPLATES_KEY, new String[0] );
    }

    boolean isGenerateBuilderCode() {
        return generateBuilderCode;
    }

    void setGenerateBuilderCode( boolean generateBuilderCode ) {
        this.generateBuilderCode = generateBuilderCode;
        // The default passed here is false, which matches the default used when the field is read
        // at construction.
        PreferencesUtils.putBooleanOrRemove( preferences, GENERATE_BUILDER_KEY, generateBuilderCode, false );
    }

    boolean isTransparentBuilderPanel() {
        return transparentBuilderPanel;
    }

    void setTransparentBuilderPanel( boolean transparentBuilderPanel ) {
        this.transparentBuilderPanel = transparentBuilderPanel;
        PreferencesUtils.putBooleanOrRemove( preferences, TRANSPARENT_PANEL_KEY, transparentBuilderPanel, false );
    }

    private ComponentSpec[] readTemplates() {
        String[] values = PreferencesUtils.getStringArray( preferences, TEMPLATES_KEY );
        // The result has one spec per stored string, in the order they were stored.
        ComponentSpec[] specs = new ComponentSpec[values.length];
        for( int i = 0; i < values.length; i++ )
            specs[i] = new ComponentSpec( values[i] );
        return specs;
    }

    /**
     * The custom FormLayout column/row templates.
     */
    ComponentSpec[] getTemplates() {
        return templates;
    }

    /**
     * The templates are read back as stored, so that their specs are those that the decoder gives
     * for the same specs of a form, as at the next start.
     */
    void setTemplates( ComponentSpec[] templates ) {
        // Each spec is stored as its toString() text, so a spec survives a restart only as far as
        // new ComponentSpec(text) rebuilds it.
        String[] values = new String[templates.length];
        for( int i = 0; i < templates.length; i++ )
            values[i] = templates[i].toString();
        PreferencesUtils.putStringArray( preferences, TEMPLATES_KEY, values );
        // The caller's array is not kept. For example, passing two specs stores two strings and
        // caches two newly decoded ComponentSpec objects.
        this.templates = readTemplates();
    }
}
