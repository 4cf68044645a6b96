/*
 * Preferences node that keeps its key-value pairs in a map. AbstractPreferences does the locking,
 * key checks, child caching and events, calling the SPI methods here only for storage. Children
 * are created on demand through childSpi and live only in the parent's cache, so the whole tree
 * lives as long as its root object.
 */
package com.garvodor;

import java.util.HashMap;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

/**
 * Preferences tree held in memory only; a project keeps its settings in one and saves it
 * into the project file.
 */
public class MemoryPreferences
	extends AbstractPreferences
{
	/**
	 * Entries of this node only, touched solely by the SPI methods, which AbstractPreferences
	 * calls while holding the node's lock.
	 */
	private final HashMap<String, String> values = new HashMap<>();

	public MemoryPreferences( MemoryPreferences parent, String name ) {
		super( parent, name );
	}

	/**
	 * Whether this node has neither entries nor child nodes.
	 */
	public boolean isEmpty() {
		try {
			// The public methods are used because childrenNames also includes children held in the
			// base class cache.
			return keys().length == 0 && childrenNames().length == 0;
		} catch( BackingStoreException ex ) {
			// The SPI here never throws it, but the checked exception must be handled; a failure
			// would count as non-empty.
			return false;
		}
	}

	@Override
	protected void putSpi( String key, String value ) {
		values.put( key, value );
	}

	@Override
	protected String getSpi( String key ) {
		return values.get( key );
	}

	@Override
	protected void removeSpi( String key ) {
		values.remove( key );
	}

	@Override
	protected void removeNodeSpi() {
		// Clears only this node's entries; the base class removes the descendants first.
		values.clear();
	}

	@Override
	protected String[] keysSpi() {
		return values.keySet().toArray( new String[values.size()] );
	}

	/**
	 * All children live in the cache of the base class, so there are none besides them.
	 */
	@Override
	protected String[] childrenNamesSpi() {
		return new String[0];
	}

	@Override
	protected AbstractPreferences childSpi( String name ) {
		// Returns a new empty node; the base class caches it, so a name does not get a second node
		// while the first one lives.
		return new MemoryPreferences( this, name );
	}

	/** Nothing to read: memory is the store. */
	@Override
	protected void syncSpi() {
	}

	/** Nothing to write: the owner saves the tree (see {@link PreferencesXml}). */
	@Override
	protected void flushSpi() {
	}
}
