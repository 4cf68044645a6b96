/*
 * Caches Java code generation i18n settings read from preferences and writes each change back,
 * then notifies listeners registered under KEY. Instances come through getInstance for a
 * SettingsScope, and a flag stored under the enabled key tells whether a scope has its own
 * settings. The init-method flag lives in a sibling javacodegenerator node, while the bundle
 * format, string format and excluded list live in this object's own node, so remove and flush
 * handle both nodes.
 */
package com.garvodor;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Holds i18n preferences for Java code generation.
 */
public class I18nPreferences extends PreferencesCache {
	
	/**
	 * The class object serves as the key for the cached instance, the enabled flag and the
	 * listener list.
	 */
	public static final Object KEY = I18nPreferences.class;
	
	private static final String NODE_NAME = "designer";
	
	private static final String SETTINGS_ENABLED_KEY = "_i18nJavaSettingsEnabled";
	
	private static final String USE_I18N_INIT_KEY = "usei18ninitmethod";
	private static final String BUNDLE_FORMAT_KEY = "i18n.javagetbundleformat";
	private static final String STRING_FORMAT_KEY = "i18n.javagetstringformat";
	private static final String EXCLUDED_KEY = "i18n.excludedProperties";
	
	static final boolean DEBUG = false;

	private boolean useI18nInitMethod;
	private String javaBundleFormat;

	private String javaStringFormat;
	private String[] excludedProperties;

	public static I18nPreferences getInstance(SettingsScope settingsScope) {
		return getInstance(I18nPreferences.class, KEY, NODE_NAME,
			 SETTINGS_ENABLED_KEY, settingsScope);
	}
	
	static boolean isSettingsEnabled(SettingsScope settingsScope) {
		return hasInstance(KEY, settingsScope);
	}
	
	static void setSettingsEnabled(boolean value, SettingsScope settingsScope) {
		setPreferenceFlag(value, KEY, NODE_NAME, SETTINGS_ENABLED_KEY,
				settingsScope);
	}
	
	/**
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public static void addChangeListener(ConfigListener listener) {
		addListener(KEY, listener);
	}
	
	/**
	 * 移除监听器
	 * 
	 * @param listener
	 */
	public static void removeChangeListener(ConfigListener listener) {
		removeListener(KEY, listener);
	}
	
	
	private I18nPreferences(Preferences preferences) {
		super(preferences);
		// Reads the init-method flag from the sibling node with default false; the two formats
		// default to null when absent.
		useI18nInitMethod = getPreferences().getBoolean(USE_I18N_INIT_KEY, false);
		javaBundleFormat = this.preferences.get(BUNDLE_FORMAT_KEY, null);
		javaStringFormat = this.preferences.get(STRING_FORMAT_KEY, null);
		excludedProperties = PreferencesUtils.getStringArray(this.preferences, EXCLUDED_KEY);
	}
	
	private Preferences getPreferences() {
		// Preferences.node creates the sibling node if it does not exist yet.
		return preferences.parent().node( "javacodegenerator" );
	}
	
	@Override
	protected void remove() {
		// Clears keys in both nodes and writes an empty excluded list rather than removing that
		// key.
		PreferencesUtils.removeKeys(getPreferences(), USE_I18N_INIT_KEY);
		PreferencesUtils.removeKeys(preferences, new String[] {BUNDLE_FORMAT_KEY, STRING_FORMAT_KEY});
		PreferencesUtils.putStringArray(preferences, EXCLUDED_KEY, new String[0]);
	}
	
	@Override
	public void flush()
	{
		super.flush();
		try {
			// The sibling is a separate Preferences node, so it gets its own flush; a
			// BackingStoreException is ignored.
			getPreferences().flush();
		} catch (BackingStoreException e) {/*ignore*/}
	}
	
	public boolean isUseI18nInitMethod() {

		return useI18nInitMethod;

		}
	
	void setUseI18nInitMethod(boolean value) {
		useI18nInitMethod = value;
		// Each setter updates the cached field first, then writes the store, then notifies
		// listeners with the changed key.
		PreferencesUtils.putBooleanOrRemove(getPreferences(),
			USE_I18N_INIT_KEY, value, false);
		notifyListeners(KEY, USE_I18N_INIT_KEY);
		}
		
		
	String getJavaBundleFormat() {
		return javaBundleFormat;
		}
		
	void setJavaBundleFormat(String value) {
		javaBundleFormat = value;
		PreferencesUtils.putStringOrRemove(preferences, BUNDLE_FORMAT_KEY, value, null);
		notifyListeners(KEY, BUNDLE_FORMAT_KEY);
		}
	

	String getJavaStringFormat() {
		return javaStringFormat;
	}
		
	void setJavaStringFormat(String value) {
		javaStringFormat = value;
		PreferencesUtils.putStringOrRemove(preferences, STRING_FORMAT_KEY, value, null);
		notifyListeners(KEY, STRING_FORMAT_KEY);
		}
	

	/**
	 * Properties that are not externalized, given as "property" or "class#property".
	 */
	String[] getExcludedProperties() {
		return excludedProperties;
	}

	void setExcludedProperties(String[] value) {
		excludedProperties = value;
		PreferencesUtils.putStringArray(preferences, EXCLUDED_KEY, value);
		notifyListeners(KEY, EXCLUDED_KEY);
	}
}
