/*
 * Supplies property metadata by name, plus per-project checking and formatting of a value by key.
 */
package com.garvodor;

import java.util.Map;

public interface PropertyResolver {
	Map<String, PropertyInfo> getProperties();
	Boolean checkValue(String key, FormProject project);
	String formatValue(String key, FormProject project);
}
