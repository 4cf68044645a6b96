/*
 * Base FormProject implementation that supplies fixed defaults: it reports nothing as loaded or
 * buildable, returns a null preferences node, and ignores component registration. It keeps a
 * client-property map, which it guards with the instance lock, and derives the output folder as a
 * child of the project resources. A static helper turns a Java version string into a major version
 * number.
 */
package com.garvodor;

import java.awt.Component;
import java.util.HashMap;
import java.util.prefs.Preferences;

/**
 * Abstract implementation of <code>FormProject</code>.
 */
public abstract class AbstractEnvironment
		implements FormProject
{
	/**
	 * Created on the first put, so a get that comes before any put returns null without allocating
	 * a map.
	 */
	private HashMap<Object, Object> clientProperties;

	@Override
	public synchronized Object getClientProperty(Object key) {
		return clientProperties != null
				? clientProperties.get(key)
				: null;
	}

	@Override
	public synchronized void putClientProperty(Object key, Object value) {
		if (clientProperties == null)
			clientProperties = new HashMap<>();

		clientProperties.put(key, value);
	}


	//---- class FormProject ---------------------------------------------------

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public FileResource getOutputResources() {
		FileResource projectResources = getResources();
		// A project without resources has no output folder, so callers must handle a null result.
		if (projectResources == null)
			return null;

		return projectResources.resolveChild(".jformdesigner");
	}

	@Override
	public void registerComponent(Component component) {
	}

	@Override
	public void unregisterComponent(Component component) {
	}

	@Override
	public boolean isBuildAvailable() {
		return false;
	}


	//---- class FormProject ---------------------------------------------------

	public synchronized SettingsScope getResourceProvider() {
		return DesignerRegistry.getDesigner();
	}

	@Override
	public Preferences getPreferences() {
		return null;
	}


	//---- static class methods -------------------------------------------------

	/**
	 * Returns the major Java version for the given version string.
	 *
	 * @param javaVersion a Java version string, e.g. "1.8" or "11"
	 * @return the major Java version
	 */
	public static int parseJavaVersion(String javaVersion) {
		// A missing version counts as the oldest level this method knows.
		if (javaVersion == null)
			return 4;

		// The three-character "1.x" form: "1.0" to "1.4" give 4 and "1.5" to "1.8" give their
		// digit, so "1.8" gives 8. "1.9" matches no case and drops to the final return of 14.
		if (javaVersion.length() == 3 && javaVersion.startsWith("1.")) {
			switch (javaVersion.charAt(2)) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
					return 4;
				case '5':
					return 5;
				case '6':
					return 6;
				case '7':
					return 7;
				case '8':
					return 8;
			}
		} else {
			// Only the exact strings "9" to "13" map to themselves. Any other string, such as "17"
			// or "1.10", gets 14.
			switch (javaVersion) {
				case "9":
					return 9;
				case "10":
					return 10;
				case "11":
					return 11;
				case "12":
					return 12;
				case "13":
					return 13;
			}
		}
		return 14; // return the next version if version cannot be determined
	}
}
