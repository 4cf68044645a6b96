package com.garvodor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Maps multiple values to a key.
 * Multi-values are internally stored as sets.
 */
public final class MultiValueMap
{
	/**
	 * Each key maps either to its single value directly or, once a second distinct value is added,
	 * to a ValueSet. Every reader must check for ValueSet before treating the entry as a plain
	 * value.
	 */
	private final Map map = new HashMap();

	/**
	 * Associates the specified value with the specified key in this map.
	 * If the map previously contained a mapping for this key, the new value is added to the set of values.
	 * If the value was already contained, it is not added (map contains no duplicates).
	 *
	 * @param key key with which the specified value is to be associated
	 * @param value value to be associated with the specified key
	 * @return <tt>true</tt> if value is added to the set of values (not already contained), otherwise <tt>false</tt>
	 */
	public boolean add2( Object key, Object value ) {
		// A null lookup result is taken to mean the key has no values yet.
		Object oldValue = map.get( key );
		if( oldValue == null ) {
			// first value associated with the specified key
			map.put( key, value );
			return true;
		}

		if( oldValue instanceof ValueSet ) {
			// another value associated with the specified key
			return ((ValueSet)oldValue).add( value );
		}

		// probably second value associated with the specified key
		ValueSet set = new ValueSet();
		set.add( oldValue );
		set.add( value );
		map.put( key, set );
		// Adding a value equal to the existing one still turns the entry into a ValueSet. It
		// returns false because no new value was stored.
		return !oldValue.equals( value );
	}

	/**
	 * Removes the mapping from the specified key to the specified value from this map if present.
	 * If the key is currently mapped to one value only and the values are equals, the mapping is removed from this
	 * map.
	 *
	 * @param key key whose mapping is to be removed from the map
	 * @param value value to be removed from the map
	 * @return <tt>true</tt> if value was removed from the map, otherwise <tt>false</tt>
	 */
	public boolean remove2( Object key, Object value ) {
		Object oldValue = map.get( key );
		if( oldValue == null )
			return false;

		if( oldValue instanceof ValueSet ) {
			boolean removed = ((ValueSet)oldValue).remove( value );
			if( ((ValueSet)oldValue).isEmpty() )
				map.remove( key );
			return removed;
		}

		// key is currently mapped to one value only
		if( oldValue.equals( value ) ) {
			map.remove( key );
			return true;
		}
		return false;
	}

	/**
	 * Returns the set of values to which the specified key is mapped, or an empty set
	 * if this map contains no mapping for the key. The set is unmodifiable.
	 *
	 * @param key key whose associated values are to be returned
	 * @return the set of values to which the specified key is mapped
	 */
	public Set get( Object key ) {
		Object oldValue = map.get( key );
		if( oldValue == null )
			return Collections.EMPTY_SET;

		// Returns a read-only view of the stored set, so later adds to this key show through it.
		if( oldValue instanceof ValueSet )
			return Collections.unmodifiableSet( (ValueSet)oldValue );

		// A single value is wrapped in a fresh one-element set so callers always get a Set.
		// Nothing done to that set reaches this map.
		ArrayValueSet set = new ArrayValueSet();
		set.add( oldValue );
		return Collections.unmodifiableSet( set );
	}

	/**
	 * Returns an iterator over the elements in the set that is mapped to the specified key
	 * or an empty iterator if this map contains no mapping for the key.
	 *
	 * @param key key whose associated values are to be returned
	 * @return an iterator over the elements
	 */
	public Iterator iterator2( Object key ) {
		// Iterator.remove on the result throws UnsupportedOperationException because the set is
		// unmodifiable.
		return Collections.unmodifiableSet( get( key ) ).iterator();
	}

	/**
	 * Removes the mapping for this key from this map. Return the mapped value or <tt>null</tt> if from this map
	 * contains no mapping for the key.
	 *
	 * @param key key whose mapping is to be removed from the map
	 * @return the previous value associated with <tt>key</tt>, or <tt>null</tt> if there was no mapping for <tt>key</tt>.
	 */
	public Object removeKey( Object key ) {
		// Returns either the single value or the whole ValueSet, depending on how many values the
		// key had.
		return map.remove( key );
	}

	/**
	 * Returns a set view of the keys contained in this map.
	 *
	 * @return a set view of the keys contained in this map
	 */
	public Set keySet() {
		// This is the live key view of the backing HashMap. Removing a key through it also drops
		// all of that key's values.
		return map.keySet();
	}

	/**
	 * Returns a new set of the sets contained as values in the map.
	 *
	 * @return a set of the sets contained in map
	 */
	public Set getSetOfValueSets() {
		Set set = new HashSet();

		// The keys are copied to an array first, so the loop does not walk the live key set.
		Object[] keys = map.keySet().toArray();
		for( int i = 0; i < keys.length; i++ ) {
			Object value = map.get( keys[i] );
			if( value instanceof ValueSet )
				set.add( new ArrayValueSet( (ValueSet)value ) );
			else if( value != null ) {
				// Single values are wrapped in a one-element set so that every element of the
				// result is a set.
				ArrayValueSet valueSet = new ArrayValueSet();
				valueSet.add( value );
				set.add( valueSet );
			}
		}
		return set;
	}

	/**
	 * Returns a new set of the values contained in the map.
	 *
	 * @return a set of the values contained in the map
	 */
	public Set getAllValues() {
		Set set = new HashSet();

		Object[] keys = map.keySet().toArray();
		for( int i = 0; i < keys.length; i++ ) {
			Object value = map.get( keys[i] );
			// A value stored under several keys appears only once, because the result is a
			// HashSet.
			if( value instanceof ValueSet )
				set.addAll( (ValueSet)value );
			else if( value != null ) {
				set.add( value );
			}
		}
		return set;
	}

	/**
	 * Returns the number of key-value mappings in this map.  If the
	 * map contains more than <tt>Integer.MAX_VALUE</tt> elements, returns
	 * <tt>Integer.MAX_VALUE</tt>.
	 *
	 * @return the number of key-value mappings in this map
	 */
	public int size() {
		// Counts keys, not values: a key holding three values counts once.
		return map.size();
	}

	/**
	 * Removes all mappings from this map.
	 */
	public void clear() {
		map.clear();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * Adds all values to the set of the specified key.
	 *
	 * @param key key with which the values are to be associated
	 * @param values values to be associated with the specified key
	 */
	public void putAll( Object key, Collection values ) {
		for( Iterator it = values.iterator(); it.hasNext(); )
			add2( key, it.next() );
	}

	/**
	 * Copies all of the mappings from the specified MultiValueMap to this map
	 *
	 * @param multiValueMap mappings to be stored in this map
	 */
	public void putAll( MultiValueMap multiValueMap ) {
		for( Iterator it = multiValueMap.keySet().iterator(); it.hasNext(); ) {
			Object key = it.next();
			// Values go through add2 one by one, so values already present under this key are not
			// added twice.
			putAll( key, multiValueMap.get( key ) );
		}
	}

	@Override
	public String toString() {
		return map.toString();
	}
}
