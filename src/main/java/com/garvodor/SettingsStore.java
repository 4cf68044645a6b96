/*
 * Settings storage written by prefix and name, read back as one string map.
 */
package com.garvodor;

import java.util.Map;

public interface SettingsStore
{
	void setIntProperty(String prefix, String name, int value);
	void setProperty(String prefix, String name, String value, int protectedID);
	Map<String, String> getProperties();
	void flush();
}
