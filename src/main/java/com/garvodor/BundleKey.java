/*
 * Identifies a bundle by resource, name and optional locale, with a hash computed once in init so
 * that lookups in hash-based maps compare cheaply.
 */
package com.garvodor;

import java.util.Locale;

class BundleKey {
	FileResource bundle;
	String name;
	Locale locale;
	private int hash;

	BundleKey() {
	}

	BundleKey(FileResource bundle, String bundleName, Locale locale) {
		init(bundle, bundleName, locale);
	}

	/**
	 * The hash is cached, so fields should change only through init. Bundle and bundleName must be
	 * non-null; a null locale leaves the hash unmixed.
	 */
	void init(FileResource bundle, String bundleName, Locale locale) {
		this.bundle = bundle;
		this.name = bundleName;
		this.locale = locale;
		hash = bundle.hashCode() ^ bundleName.hashCode();
		if (locale != null)
			hash ^= locale.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof BundleKey)) return false;
		BundleKey key = (BundleKey) obj;
		// Comparing cached hashes first rejects most unequal keys cheaply.
		return hash == key.hash &&
			bundle.equals(key.bundle) &&
			name.equals(key.name) &&
			StringUtils.safeEquals(locale, key.locale);
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public String toString() {
		return ResourceBundleCache.bundleFile(bundle, name, locale, ".properties").getParentPath();
	}
}
