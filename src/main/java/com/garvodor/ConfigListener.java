package com.garvodor;

import java.util.EventListener;

/**
 * Listener notified when a value of cached settings changes.
 */
public interface ConfigListener
	extends EventListener
{
	/**
	 * @param settings the settings instance that changed
	 * @param key      the preferences key of the changed value
	 */
	void settingsChanged( Object settings, String key );
}
