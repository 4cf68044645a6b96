/*
 * Properties whose keys are also held in a list in insertion order; each method that hands out
 * keys reads that list, and put, putAt, remove and clear keep it matched to the table.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * {@link Properties} that keeps the insertion order of its keys.
 * <p>
 * Methods {@link #keyAt(int)}, {@link #indexOfKey(String)} and {@link #putAt(int, Object, Object)}
 * give access to the key order.
 */
@SuppressWarnings("serial")
class OrderedProperties
	extends Properties
{
	/**
	 * Each key added through put or putAt appears once; lookups and membership checks are linear
	 * scans.
	 */
	private final ArrayList<Object> orderedKeys = new ArrayList<>();

	String keyAt(int index) {
		return (String) orderedKeys.get(index);
	}

	int indexOfKey(String key) {
		return orderedKeys.indexOf(key);
	}

	/**
	 * A key already present keeps its position and only its value changes; a negative index
	 * appends. With keys [a, b], putAt(0, c, v) gives [c, a, b], and then putAt(2, a, w) leaves
	 * [c, a, b].
	 */
	void putAt(int index, Object k, Object v) {
		if (!orderedKeys.contains(k))
			orderedKeys.add((index >= 0) ? index : orderedKeys.size(), k);

		super.put(k, v);
	}

	@Override
	public Enumeration<?> propertyNames() {
		// Enumerates the live list, so changing the properties while enumerating affects what is
		// returned.
		return Collections.enumeration(orderedKeys);
	}

	@Override
	public Set<String> stringPropertyNames() {
		LinkedHashSet<String> stringKeys = new LinkedHashSet<>(orderedKeys.size() + 16);
		for (Object key : orderedKeys) {
			if (key instanceof String)
				stringKeys.add((String) key);
		}
		return stringKeys;
	}

	@Override
	public synchronized Object put(Object k, Object v) {
		if (!orderedKeys.contains(k))
			orderedKeys.add(k);
		return super.put(k, v);
	}

	@Override
	public synchronized Object remove(Object k) {
		orderedKeys.remove(k);
		return super.remove(k);
	}

	@Override
	public synchronized void clear() {
		orderedKeys.clear();
		super.clear();
	}

	@Override
	public Set<Object> keySet() {
		// Returns a copy in key order; changes to it do not reach the properties.
		return new LinkedHashSet<>(orderedKeys);
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		return Collections.enumeration(orderedKeys);
	}
}
