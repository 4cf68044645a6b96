package com.garvodor;

import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Registry of keys and component class filters.
 *
 * A key either accepts all components or only components
 * that are instances of the classes registered for it.
 */
public class ComponentFilterRegistry {
	private static ComponentFilterRegistry instance;
	private Set unfilteredKeys = new HashSet();
	private Map classFilters = new HashMap();

	/**
	 * Return the singleton instance.
	 */
	static public synchronized ComponentFilterRegistry getInstance() {
		// Created lazily under the class lock, so concurrent first calls get the same instance.
		if (instance == null)
			instance = new ComponentFilterRegistry();
		return instance;
	}

	private ComponentFilterRegistry() {
		super();
	}

	/**
	 * Registers a key that accepts all components.
	 */
	public synchronized void addUnfilteredKey(ComponentSize key) {
		unfilteredKeys.add(key);
	}

	/**
	 * Registers a class whose instances (including subclasses) are accepted for the key.
	 */
	public synchronized void addClassFilter(ComponentSize key, Class clazz) {
		Set set = (Set) classFilters.get(key);
		if (set == null) {
			set = new HashSet();
			classFilters.put(key, set);
		}
		// Filters are kept in a set, so registering the same class twice has no extra effect.
		set.add(clazz);
	}

	public synchronized void addClassFilters(ComponentSize key, Class[] classes) {
		for (int i = 0, c = classes.length; i < c; ++i) {
			addClassFilter(key, classes[i]);
		}
	}

	public synchronized void removeUnfilteredKey(ComponentSize key) {
		unfilteredKeys.remove(key);
	}

	public synchronized void removeClassFilter(ComponentSize key, Class clazz) {
		Set set = (Set) classFilters.get(key);
		if (set == null)
			return;
		set.remove(clazz);
		// Empty filter sets are dropped, so the map only holds keys with at least one class.
		if (set.size() == 0)
			classFilters.remove(key);
	}

	public synchronized void removeClassFilters(ComponentSize key, Class[] classes) {
		for (int i = 0, c = classes.length; i < c; ++i) {
			removeClassFilter(key, classes[i]);
		}
	}

	public synchronized boolean accepts(ComponentSize key, Component component) {
		// An unfiltered key accepts every component, even when class filters are registered for it
		// too.
		if (unfilteredKeys.contains(key))
			return true;

		Set set = (Set) classFilters.get(key);
		// A key with no registrations rejects every component.
		if (set == null)
			return false;

		// A null component throws here unless the key is unfiltered.
		Class compClass = component.getClass();
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			Class clazz = (Class) iter.next();
			if (clazz.isAssignableFrom(compClass))
				return true;
		}
		return false;
	}

}
