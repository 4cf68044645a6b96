/*
 * A table model with a key column followed by one column per locale, where each locale cell is its
 * LocaleBundle's lookupString for the row's key. Rows show either every key found in any locale's
 * bundle, sorted case-insensitively, or only the keys referenced by the form's message bindings,
 * as chosen by setSortAscending. linkFallbacks gives each bundle a parent, the nearest ancestor
 * locale that also has a column. Cells report not editable, but setValueAt stores an override when
 * the value differs. dispose passes this model to the bundle cache's refreshAll.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

class LocaleTableModel extends LocaleTableModel2 {
	/**
	 * Builds one column per locale of the form's bundle, also those not saved yet, plus the union
	 * of keys across all bundles and the set of keys the form references.
	 */
	LocaleTableModel(FileResource main_bundle_file, Locale[] locales, FormModel model) {
		FileResource temp_dir = main_bundle_file.getParent();
		String filename = main_bundle_file.getPath();
		ResourceBundleCache bundle_cache = ResourceBundleCache.getInstance();

		localeEntries = new LocaleBundle[locales.length];
		for (int i = 0; i < locales.length; i++)
			localeEntries[i] = new LocaleBundle(locales[i], bundle_cache.loadFor(temp_dir, filename, locales[i], this));
		// Sorted by LocaleBundle's natural order, so column order can differ from the locales
		// argument, and getLocales returns the sorted order.
		Arrays.sort(localeEntries);

		// Must run after localeEntries is filled and sorted, since it maps every entry by its
		// locale.
		linkFallbacks();

		HashSet<String> keys = new HashSet<>();
		// Builds the union of keys; duplicates across locales collapse in the set.
		for (final Locale element : locales) {
			Iterator<String> iterator = bundle_cache.loadFor(temp_dir, filename, element, this).keyIterator();
			while (iterator.hasNext())
				keys.add(iterator.next());

		}

		allKeys = keys.toArray(new String[keys.size()]);
		// Case-insensitive order, for example "Apple", "banana", "Cherry".
		Arrays.sort(allKeys, String.CASE_INSENSITIVE_ORDER);
		// visibleKeys sharing the very same array as allKeys marks the show-all state, which
		// addKey tests by identity.
		visibleKeys = allKeys;
		MessageBinding messagebinding[] = FlagIcons.collectMessageBindings(model.getRoot(), true);
		usedKeys = new HashSet<>(messagebinding.length);
		// Keys referenced by the form may be missing from every bundle, and those rows still
		// appear in used-only mode.
		for (final MessageBinding binding : messagebinding)
			usedKeys.add(binding.message.getKey());

	}

	void dispose() {
		ResourceBundleCache.getInstance().refreshAll(this);
	}

	private void linkFallbacks() {
		HashMap<Locale, LocaleBundle> hashmap = new HashMap<>();
		for (final LocaleBundle element : localeEntries)
			hashmap.put(element.getLocale(), element);

		// Each entry's parent is the first ancestor, reached by applying FlagIcons.getParentLocale
		// repeatedly, that has its own column; entries with no such ancestor keep a null parent.
		for (final LocaleBundle element : localeEntries) {
			element.parent = null;
			Locale locale = element.getLocale();
			while ((locale = FlagIcons.getParentLocale(locale)) != null) {
				Object obj = hashmap.get(locale);
				if (obj != null) {
					element.parent = (LocaleBundle) obj;
					break;
				}
			}
		}

	}

	@Override
	void setSortAscending(boolean usedOnly) {
		// Used-only rows are sorted with case-sensitive natural order, unlike the all-keys view,
		// and a new array is built on each call.
		if (usedOnly) {
			visibleKeys = usedKeys.toArray(new String[usedKeys.size()]);
			Arrays.sort(visibleKeys);
		} else {
			visibleKeys = allKeys;
		}
		fireTableDataChanged();
	}

	/**
	 * Adds a row for a new key; it is shown unless only used keys are.
	 */
	void addKey(String key) {
		// Tested before allKeys is replaced, since the identity check would fail afterwards.
		boolean showingAll = (visibleKeys == allKeys);
		// A key that is already present is added again as a second row.
		allKeys = Arrays.copyOf(allKeys, allKeys.length + 1);
		allKeys[allKeys.length - 1] = key;
		Arrays.sort(allKeys, String.CASE_INSENSITIVE_ORDER);
		// In used-only mode the new key stays hidden, because usedKeys is not changed.
		if (showingAll)
			visibleKeys = allKeys;
		fireTableDataChanged();
	}

	@Override
	void refresh() {
	}

	@Override
	int compareLocales(Locale locale, Locale other) {
		throw new IllegalStateException();
	}

	@Override
	int indexOfLocale(Locale locale) {
		throw new IllegalStateException();
	}

	@Override
	Locale[] getLocales() {
		Locale locales[] = new Locale[localeEntries.length];
		for (int i = 0; i < localeEntries.length; i++)
			locales[i] = localeEntries[i].getLocale();

		return locales;
	}

	@Override
	Locale getLocale2(int i) {
		// Table column i maps to localeEntries[i - 1], since column 0 is the key column.
		return localeEntries[i - 1].getLocale();
	}

	@Override
	public int getColumnCount() {
		return 1 + localeEntries.length;
	}

	@Override
	public int getRowCount() {
		return visibleKeys.length;
	}

	@Override
	public String getColumnName(int i) {
		return (i != 0) ? localeEntries[i - 1].name : Strings.get(0);
	}

	@Override
	public Object getValueAt(int i, int j) {
		return j == 0 ? (Object) visibleKeys[i] : localeEntries[j - 1].lookupString(visibleKeys[i]);
	}

	@Override
	public void setValueAt(Object value, int i, int j) {
		// The key column is never written. An equal value, compared with safeEquals, is ignored,
		// so no update event fires.
		if (j == 0)
			return;
		if (StringUtils.safeEquals(getValueAt(i, j), value))
			return;
		// A value that is not a String throws ClassCastException.
		localeEntries[j - 1].putOverride(visibleKeys[i], (String) value);
		fireTableRowsUpdated(i, i);
	}

	@Override
	public boolean isCellEditable(int i, int j) {
		// Always false, so a JTable never starts an editor and setValueAt is reached only through
		// direct calls.
		return false;
	}

	@Override
	boolean isLocaleEnabled(int i) {
		// The argument is a row index; the result is true when the form references that row's key.
		return usedKeys.contains(visibleKeys[i]);
	}

	@Override
	Locale getCellLocale(int i, int j) {
		// Null for the key column, otherwise the locale that findLocaleOf reports for the key in
		// that column's bundle.
		return j != 0 ? localeEntries[j - 1].findLocaleOf(visibleKeys[i]) : null;
	}

	private final LocaleBundle localeEntries[];
	private String allKeys[];
	private String visibleKeys[];
	private final HashSet<String> usedKeys;
}
