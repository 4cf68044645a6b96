/*
 * Static store for designer preferences, mainly the configured look and feels. The look and feels
 * are kept as parallel string arrays (jar path, name, class name) plus one numbered license-code
 * key per entry. They are cached as an array of JarClassInfo. Reloading happens at class load and
 * whenever the class tree registry changes. setLookAndFeels writes the cache and the preferences
 * together. Property-change listeners hear about any change to the array.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.event.SwingPropertyChangeSupport;

public class LookAndFeelPreferences
	implements Marker
{
	public static final String STATIC_CLASSPATH_KEY = "staticClasspath";
	static final String NATIVE_LIBRARY_PATH_KEY = "nativeLibraryPath";
	static final String LOOK_AND_FEELS_PROPERTY = "lookandfeels";
	public static final boolean DEFAULT_LOOK_AND_FEEL_ENABLED = true;

	private static SwingPropertyChangeSupport changeSupport = new SwingPropertyChangeSupport(new Object());
	private static Preferences prefs;
	private static Preferences rootPrefs;
	//---- look-and-feel preferences ------------------------------------------
	private static boolean enabled;
	private static JarClassInfo[] lookAndFeels;

	static
	{
		// Loads without firing: during class initialization no listener can be registered yet.
		loadLookAndFeels(false);
		rootPrefs = DesignerRegistry.getDesigner().getRootPreferences();
		assert("/jformdesigner".equals(rootPrefs.absolutePath())); //$NON-NLS-1$

		ClassTreeRegistry.getInstance().addChangeListener(e -> loadLookAndFeels(true));
	}

	static void loadLookAndFeels(final boolean fire) {
		// Captured before reloading, so the event can carry both the old and the new arrays.
		JarClassInfo[] oldLookAndFeels = lookAndFeels;

		prefs = DesignerRegistry.getDesigner().getPreferences();
		assert("/jformdesigner/prefs".equals(prefs.absolutePath())); //$NON-NLS-1$

		enabled = prefs.getBoolean("lookandfeel.enabled", true); //$NON-NLS-1$
		String[] jarPaths = PreferencesUtils.getStringArray(prefs, "lookandfeel.jarpath"); //$NON-NLS-1$
		String[] names = PreferencesUtils.getStringArray(prefs, "lookandfeel.name"); //$NON-NLS-1$
		String[] classNames = PreferencesUtils.getStringArray(prefs, "lookandfeel.classname"); //$NON-NLS-1$

		// The entry count follows the name array. The jar-path and class-name arrays are read with
		// the same index, so they must be at least as long.
		lookAndFeels = new JarClassInfo[names.length];
		for (int i = 0; i < lookAndFeels.length; i++) {
			lookAndFeels[i] = new JarClassInfo();
			lookAndFeels[i].jarPath = jarPaths[i];
			lookAndFeels[i].name = names[i];
			lookAndFeels[i].className = classNames[i];
			// License keys are numbered from 1: entry 0 reads lookandfeel.licensecode1.
			lookAndFeels[i].licenseCode = prefs.get("lookandfeel.licensecode" + (i + 1), null); //$NON-NLS-1$
		}

		// Arrays.equals compares element by element with equals, so a reload that yields equal
		// entries fires nothing.
		if (fire && !Arrays.equals(oldLookAndFeels, lookAndFeels))
			changeSupport.firePropertyChange(LOOK_AND_FEELS_PROPERTY, oldLookAndFeels, lookAndFeels);
	}

	public static void flush() {
		try {
			// Writes pending changes to the backing store; a failure is dropped and nothing is
			// reported.
			prefs.flush();
		} catch (BackingStoreException ex) {
			// ignore
		}
	}

	//---- all preferences ----------------------------------------------------

	public static Preferences getPrefs() {
		return prefs;
	}

	public static Preferences getRootPrefs() {
		return rootPrefs;
	}

	public static void addChangeListener(final PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public static void removeChangeListener(final PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	//---- look-and-feel preferences ------------------------------------------

	public static boolean isLookAndFeelEnabled() {
		return enabled;
	}

	public static void setLookAndFeelEnabled(final boolean enabled) {
		LookAndFeelPreferences.enabled = enabled;
		PreferencesUtils.putBooleanOrRemove(prefs, "lookandfeel.enabled", enabled, true); //$NON-NLS-1$
	}

	public static JarClassInfo[] getLookAndFeels() {
		// Returns the cached array itself, so callers see later replacements only by calling
		// again.
		return lookAndFeels;
	}

	public static void setLookAndFeels(final JarClassInfo[] lookAndFeels) {
		JarClassInfo[] oldLookAndFeels = LookAndFeelPreferences.lookAndFeels;

		// The cache is updated before the preferences are written, so reads right after this call
		// see the new array.
		LookAndFeelPreferences.lookAndFeels = lookAndFeels;

		String[] jarPaths = new String[lookAndFeels.length];
		String[] names = new String[lookAndFeels.length];
		String[] classNames = new String[lookAndFeels.length];
		for (int i = 0; i < lookAndFeels.length; i++) {
			jarPaths[i] = lookAndFeels[i].jarPath;
			names[i] = lookAndFeels[i].name;
			classNames[i] = lookAndFeels[i].className;
		}
		PreferencesUtils.putStringArray(prefs, "lookandfeel.jarpath", jarPaths); //$NON-NLS-1$
		PreferencesUtils.putStringArray(prefs, "lookandfeel.name", names); //$NON-NLS-1$
		PreferencesUtils.putStringArray(prefs, "lookandfeel.classname", classNames); //$NON-NLS-1$
		for (int i = 0; i < lookAndFeels.length; i++)
			PreferencesUtils.putStringOrRemove(prefs, "lookandfeel.licensecode" + (i + 1), lookAndFeels[i].licenseCode, null); //$NON-NLS-1$
		// Removes the license keys of entries past the new count: shrinking from 5 entries to 3
		// removes licensecode4 and licensecode5.
		for (int i = lookAndFeels.length; i < oldLookAndFeels.length; i++)
			prefs.remove("lookandfeel.licensecode" + (i + 1)); //$NON-NLS-1$

		if (!Arrays.equals(oldLookAndFeels, lookAndFeels))
			changeSupport.firePropertyChange(LOOK_AND_FEELS_PROPERTY, oldLookAndFeels, lookAndFeels);
	}
}
