/*
 * Holds one filterable entry (key, type, optional class names, condition, options, optional flag)
 * and selects, from a list of entries, those that apply to a class or to every class of a set. An
 * entry with no class names applies to any class; one with names applies to a class whose own name
 * or any superclass name is listed. forClass first filters by class and then drops a generic entry
 * wherever a class-specific entry shares its key. forClasses intersects the forClass results of
 * each class, so only entries common to all classes remain.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

public class ClassFilteredEntry {
	public final String key;
	public final String type;
	public final String[] classNames;
	public final String condition;
	public final String[] options;
	public final boolean optional;

	public ClassFilteredEntry(String key, String type, String[] classNames, String condition, String[] options, boolean optional) {
		this.key = key;
		this.type = type;
		this.classNames = classNames;
		this.condition = condition;
		this.options = options;
		this.optional = optional;
	}

	/**
	 * Parses the comma-separated form written by toString, with backslash passed as the escape
	 * character; the first three fields must be present, while condition, options and the optional
	 * flag may be missing, e.g. "k,t,a;b" gives classNames {"a","b"}, condition and options null
	 * and optional false.
	 */
	public ClassFilteredEntry(String str) {
		String[] split = StringUtils.split(str, ',', '\\');
		key = split[0];
		type = split[1];
		classNames = split[2] != null ? StringUtils.split(split[2], ';', '\\') : null;
		condition = (split.length > 3) ?split[3] : null;
		options = (split.length > 4 && split[4] != null) ? StringUtils.split(split[4], ';', '\\') : null;
		// Boolean.valueOf yields true only for "true", ignoring case; any other text gives false.
		optional = (split.length > 5) ? Boolean.valueOf(split[5]) : false;
	}

	@Override
	public String toString() {
		String cn = classNames != null ? StringUtils.join(classNames, ';', '\\') : null;
		String opt = options != null ? StringUtils.join(options, ';', '\\') : null;
		return StringUtils.join(new String[] { key, type, cn, condition, opt, Boolean.toString(optional) }, ',', '\\');
	}

	@Override
	public boolean equals(Object ob) {
		if (this == ob)
			return true;
		if (!(ob instanceof ClassFilteredEntry))
			return false;
		ClassFilteredEntry ce = (ClassFilteredEntry) ob;
		return StringUtils.safeEquals(key, ce.key) &&
			StringUtils.safeEquals(type, ce.type) &&
			Arrays.equals(classNames, ce.classNames) &&
			StringUtils.safeEquals(condition, ce.condition) &&
			Arrays.equals(options, ce.options) &&
			optional == ce.optional;
	}

	/**
	 * Names are compared exactly, with no wildcard or interface check; e.g. the list
	 * {"javax.swing.JComponent"} matches JButton through its superclasses AbstractButton and
	 * JComponent.
	 */
	private boolean matchesClass(Class<?> clazz) {
		if (classNames == null)
			return true;

		do {
			String name = clazz.getName();
			for (String cn : classNames)
				if (cn.equals(name))
					return true;
		} while ((clazz = clazz.getSuperclass()) != null);

		return false;
	}

	public static ClassFilteredEntry[] forClass(ClassFilteredEntry[] entries, Class<?> clazz) {
		if (entries.length == 0)
			return entries;

		// collect matching entries
		ArrayList<ClassFilteredEntry> filtered = new ArrayList<>(entries.length);
		for (ClassFilteredEntry entry : entries)
			if (entry.matchesClass(clazz))
				filtered.add(entry);

		// remove generic entries where a class specific entry with the same key exists
		for (int i = filtered.size() - 1; i >= 0; i--) {
			ClassFilteredEntry entry = filtered.get(i);
			for (int j = i - 1; j >= 0; j--) {
				ClassFilteredEntry other = filtered.get(j);
				if (entry.key.equals(other.key)) {
					if (entry.classNames == null && other.classNames != null) {
						filtered.remove(i);
						break;
					} else if (entry.classNames != null && other.classNames == null) {
						filtered.remove(j);
						i--;
					}
				}
			}
		}

		return filtered.toArray(new ClassFilteredEntry[filtered.size()]);
	}

	public static ClassFilteredEntry[] forClasses(ClassFilteredEntry[] entries, Class<?>[] classes) {
		if (entries.length == 0)
			return entries;

		// A non-empty entries array needs at least one class here; once a result is empty no
		// further intersection is done.
		ClassFilteredEntry[] result = forClass(entries, classes[0]);
		if (classes.length != 1 && result.length != 0) {
			for (int i = 1; i < classes.length; i++)
				result = intersect(result, forClass(entries, classes[i]));
		}

		return result;
	}

	/**
	 * Counts first to size the array exactly, then copies, keeping e1's entries in e1's order.
	 */
	private static ClassFilteredEntry[] intersect(ClassFilteredEntry[] e1, ClassFilteredEntry[] e2) {
		int len = 0;
		for (ClassFilteredEntry e : e1)
			if (containsEntry(e2, e))
				len++;

		ClassFilteredEntry[] result = new ClassFilteredEntry[len];
		int index = 0;
		for (int i = 0; i < e1.length; i++)
			if (containsEntry(e2, e1[i]))
				result[index++] = e1[i];

		return result;
	}

	private static boolean containsEntry(ClassFilteredEntry[] array, ClassFilteredEntry entry) {
		for (ClassFilteredEntry e : array)
			if (sameEntry(e, entry))
				return true;
		return false;
	}

	/**
	 * Unlike equals, class names are ignored, so the same key, type, condition and options found
	 * for different classes count as one entry.
	 */
	private static boolean sameEntry(ClassFilteredEntry e1, ClassFilteredEntry e2) {
		return StringUtils.safeEquals(e1.key, e2.key) &&
			StringUtils.safeEquals(e1.type, e2.type) &&
			StringUtils.safeEquals(e1.condition, e2.condition) &&
			Arrays.equals(e1.options, e2.options) &&
			e1.optional == e2.optional;
	}
}
