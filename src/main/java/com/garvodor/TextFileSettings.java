/*
 * Holds per-scope text file settings backed by a Preferences node. Each field is read from
 * preferences when the instance is created, and every setter updates both the field and the store
 * through a PreferencesUtils put-or-remove helper, given the value's default. forScope,
 * isApplicable and setApplicable go through the PreferencesCache helpers with KEY, the node name
 * and the enabled-flag key.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Code style of generated text files: indent, tabs, line separator and encoding.
 */
class TextFileSettings
	extends PreferencesCache
{
	public static final Object KEY = TextFileSettings.class;

	private static final String NODE = "textfiles";
	private static final String ENABLED_KEY = "_settingsEnabled";
	private static final String INDENT_SIZE_KEY = "indentsize";
	private static final String TAB_SIZE_KEY = "tabsize";
	private static final String USE_TAB_KEY = "usetab";
	private static final String LINE_SEPARATOR_KEY = "lineseparator";
	private static final String ENCODING_KEY = "encoding";

	static final int DEFAULT_INDENT_SIZE = 4;
	static final int DEFAULT_TAB_SIZE = 4;
	static final boolean DEFAULT_USE_TAB = true;

	/**
	 * These initializers run after the superclass constructor returns, so they read the inherited
	 * preferences field as that constructor left it.
	 */
	private int indentSize = preferences.getInt( INDENT_SIZE_KEY, DEFAULT_INDENT_SIZE );
	private int tabSize = preferences.getInt( TAB_SIZE_KEY, DEFAULT_TAB_SIZE );
	private boolean useTab = preferences.getBoolean( USE_TAB_KEY, DEFAULT_USE_TAB );
	/** null means the line separator of the platform or of the existing file. */
	private String lineSeparator = preferences.get( LINE_SEPARATOR_KEY, null );
	/** null means the platform default encoding. */
	private String encoding = preferences.get( ENCODING_KEY, null );

	static TextFileSettings forScope( SettingsScope scope ) {
		// Instances come only from getInstance, with this class, KEY, the node name and the
		// enabled key; the constructor is private.
		return getInstance( TextFileSettings.class, KEY, NODE, ENABLED_KEY, scope );
	}

	static boolean isApplicable( SettingsScope scope ) {
		return hasInstance( KEY, scope );
	}

	static void setApplicable( boolean applicable, SettingsScope scope ) {
		setPreferenceFlag( applicable, KEY, NODE, ENABLED_KEY, scope );
	}

	private TextFileSettings( Preferences preferences ) {
		super( preferences );
	}

	@Override
	protected void remove() {
		// Removes only the value keys; ENABLED_KEY is not among them.
		PreferencesUtils.removeKeys( preferences, INDENT_SIZE_KEY, TAB_SIZE_KEY, USE_TAB_KEY,
			LINE_SEPARATOR_KEY, ENCODING_KEY );
	}

	int getIndentSize() {
		return indentSize;
	}

	void setIndentSize( int indentSize ) {
		this.indentSize = indentSize;
		// The in-memory value changes at once; the stored entry follows through the helper, with
		// DEFAULT_INDENT_SIZE as the default.
		PreferencesUtils.putIntOrRemove( preferences, INDENT_SIZE_KEY, indentSize, DEFAULT_INDENT_SIZE );
	}

	int getTabSize() {
		return tabSize;
	}

	void setTabSize( int tabSize ) {
		this.tabSize = tabSize;
		PreferencesUtils.putIntOrRemove( preferences, TAB_SIZE_KEY, tabSize, DEFAULT_TAB_SIZE );
	}

	boolean isUseTab() {
		return useTab;
	}

	void setUseTab( boolean useTab ) {
		this.useTab = useTab;
		PreferencesUtils.putBooleanOrRemove( preferences, USE_TAB_KEY, useTab, DEFAULT_USE_TAB );
	}

	String getLineSeparator() {
		return lineSeparator;
	}

	void setLineSeparator( String lineSeparator ) {
		this.lineSeparator = lineSeparator;
		// Null is the default here, so setting null goes back to the line separator of the
		// platform or of the existing file.
		PreferencesUtils.putStringOrRemove( preferences, LINE_SEPARATOR_KEY, lineSeparator, null );
	}

	String getEncoding() {
		return encoding;
	}

	void setEncoding( String encoding ) {
		this.encoding = encoding;
		PreferencesUtils.putStringOrRemove( preferences, ENCODING_KEY, encoding, null );
	}
}
