/*
 * Keeps one instance of each settings subclass per effective scope, in a static map keyed first by
 * a caller-chosen key and then weakly by scope. getInstance resolves the scope (its own if its
 * enabled flag is set, otherwise the user scope), then reuses the cached instance or creates one
 * reflectively on the scope's node at the given path. setPreferenceFlag turns a scope's own
 * settings on or off and, when off, drops and clears that scope's instance. init, reset and any
 * ClassTreeRegistry change empty the whole cache, and listeners registered per key hear about
 * changes through notifyListeners.
 */
package com.garvodor;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Base of settings that are cached per scope. A scope whose preferences hold the enabled flag of
 * the settings gets its own instance; every other scope shares the instance of the user scope.
 */
public abstract class PreferencesCache
{
	/** User scope used when no designer is registered. */
	private static final SettingsScope DEFAULT_SCOPE = PreferencesProvider::getPreferences;

	private static SettingsScope userScope;
	/**
	 * The outer key is the caller's key object; the inner WeakHashMap lets a scope's entry go once
	 * nothing else references that scope.
	 */
	private static final Map<Object, Map<SettingsScope, PreferencesCache>> instances = new HashMap<>();
	/**
	 * Copy-on-write lists let notifyListeners iterate without the lock while listeners are added
	 * or removed.
	 */
	private static final Map<Object, List<ConfigListener>> listeners = new HashMap<>();

	static {
		// preferences imported into a scope are read again
		ClassTreeRegistry.getInstance().addChangeListener( e -> {
			synchronized( PreferencesCache.class ) {
				// Dropping every instance makes the next getInstance create fresh ones that read
				// the imported values.
				instances.clear();
			}
		} );
	}

	protected final Preferences preferences;

	protected PreferencesCache( Preferences preferences ) {
		this.preferences = preferences;
	}

	/**
	 * Sets the user scope (the designer) and drops all cached instances.
	 */
	static synchronized void init( SettingsScope designer ) {
		userScope = designer;
		// Instances built for the previous user scope must not be handed out for the new one.
		instances.clear();
	}

	static synchronized void reset() {
		userScope = null;
		instances.clear();
	}

	private static synchronized SettingsScope userScope() {
		return (userScope != null) ? userScope : DEFAULT_SCOPE;
	}

	private static synchronized Map<SettingsScope, PreferencesCache> instancesOf( Object key ) {
		// The inner map is created on the first use of a key.
		return instances.computeIfAbsent( key, k -> new WeakHashMap<>() );
	}

	/**
	 * Returns the settings of the given scope if the scope has enabled its own settings,
	 * otherwise the settings of the user scope. A null scope, or one without preferences (no
	 * project), means the user scope.
	 */
	protected static <T extends PreferencesCache> T getInstance( Class<T> cls, Object key,
		String path, String enabledKey, SettingsScope scope )
	{
		// Locking the caller's key serializes the check-and-create for one settings type, so two
		// threads cannot create two instances for the same scope; access to the shared map itself
		// is guarded by the class lock in instancesOf.
		synchronized( key ) {
			// E.g. a project scope whose node at path lacks enabledKey, or holds false there,
			// falls back to the user scope and shares its instance.
			if( scope == null || scope.getPreferences() == null || !scope.getPreferences().node( path ).getBoolean( enabledKey, false ) )
				scope = userScope();

			Map<SettingsScope, PreferencesCache> map = instancesOf( key );
			PreferencesCache instance = map.get( scope );
			if( instance == null ) {
				try {
					// The subclass must declare a constructor taking a single Preferences; it may
					// be non-public because it is made accessible.
					Constructor<T> constructor = cls.getDeclaredConstructor( Preferences.class );
					constructor.setAccessible( true );
					instance = constructor.newInstance( scope.getPreferences().node( path ) );
				} catch( ReflectiveOperationException ex ) {
					// A missing or failing constructor surfaces as an unchecked exception named
					// after the class.
					throw new IllegalStateException( cls.getName(), ex );
				}
				// Cached, so later calls for the same resolved scope return this same instance.
				map.put( scope, instance );
			}
			return cls.cast( instance );
		}
	}

	/**
	 * Whether an instance of its own exists for the given (non-user) scope.
	 */
	protected static boolean hasInstance( Object key, SettingsScope scope ) {
		synchronized( key ) {
			// The user scope's instance never counts, so this is false for null, for the user
			// scope and for scopes that fall back to it.
			return scope != null && scope != userScope() && instancesOf( key ).containsKey( scope );
		}
	}

	/**
	 * Enables or disables the scope's own settings. Disabling removes the values that the
	 * scope's instance stored.
	 */
	protected static void setPreferenceFlag( boolean enabled, Object key, String path,
		String enabledKey, SettingsScope scope )
	{
		synchronized( key ) {
			PreferencesUtils.putBooleanOrRemove( scope.getPreferences().node( path ), enabledKey, enabled, false );
			// Enabling keeps any cached instance, and the user scope is never cleared here because
			// other scopes share its instance.
			if( enabled || scope == userScope() )
				return;

			// Removing the cached instance first makes the next getInstance fall back to the user
			// scope; the old instance's values are then removed and written out.
			PreferencesCache instance = instancesOf( key ).remove( scope );
			if( instance != null ) {
				instance.remove();
				instance.flush();
			}
		}
	}

	protected static void addListener( Object key, ConfigListener listener ) {
		synchronized( listeners ) {
			listeners.computeIfAbsent( key, k -> new CopyOnWriteArrayList<>() ).add( listener );
		}
	}

	protected static void removeListener( Object key, ConfigListener listener ) {
		synchronized( listeners ) {
			List<ConfigListener> list = listeners.get( key );
			if( list != null )
				list.remove( listener );
		}
	}

	protected void notifyListeners( Object key, String name ) {
		List<ConfigListener> list;
		// Only the lookup is locked; the list is iterated afterwards, and copy-on-write keeps that
		// iteration consistent if a listener changes registrations during notification.
		synchronized( listeners ) {
			list = listeners.get( key );
		}
		if( list != null ) {
			for( ConfigListener l : list )
				l.settingsChanged( this, name );
		}
	}

	/**
	 * Removes the values of these settings from the preferences.
	 */
	protected abstract void remove();

	/**
	 * Writes the preferences to the backing store; a failure is ignored.
	 */
	public void flush() {
		try {
			preferences.flush();
		} catch( BackingStoreException ex ) {
			// ignore
		}
	}
}
