/*
 * Resolves localized strings through a chain of bundles, each keyed by its locale and labelled
 * with that locale's display name. A lookup tries the bundle's own overrides, then its resource
 * store, then the parent bundle, recursively. Overrides are edited with putOverride, and
 * findLocaleOf reports which ancestor locale actually supplies a key.
 */
package com.garvodor;

import java.util.HashMap;
import java.util.Locale;

class LocaleBundle
    extends NamedValue {
    LocaleBundle parent;
    StringResourceStore resources;

    HashMap<String, String> overrides;

    public LocaleBundle(Locale locale, StringResourceStore resources) {
        super(FlagIcons.getDisplayName(locale), locale);
        this.resources = resources;
    }

    Locale getLocale() {
        return (Locale) value;
    }

    /**
     * An override mapped to null means "inherit": it skips this bundle's resource store and goes
     * straight to the parent.
     */
    String lookupString(String key) {
        String value = null;

        // look for override
        if (overrides != null) {
            value = overrides.get(key);
            if (value == null && overrides.containsKey(key)) {
                // overridden with null value -> use parent value
                return (parent != null) ? parent.lookupString(key) : null;
            }
        }

        // lookup in resource string store
        if (value == null && resources != null) {
            value = resources.lookup(key, false);
        }

        // lookup in parent
        if (value == null && parent != null) {
            value = parent.lookupString(key);
        }

        return value;
    }

    void putOverride(String key, String value) {
        if (overrides == null)
            overrides = new HashMap<>();
        // An empty string is stored as null, so clearing a text falls back to the parent value
        // rather than yielding "".
        if (value != null && value.length() == 0)
            value = null;
        overrides.put(key, value);
    }

    /**
     * Returns null when this bundle supplies the key itself or has no parent; otherwise the locale
     * of the nearest ancestor supplying it, or of the topmost ancestor when none does.
     */
    Locale findLocaleOf(String key) {
        // override
        if (overrides != null && overrides.containsKey(key)) {
            if (overrides.get(key) != null)
                return null;
        }
        else if (resources != null && resources.lookup(key, false) != null)
            return null;

        if (parent != null) {
            Locale l = parent.findLocaleOf(key);
            return (l != null) ? l : (Locale) parent.value;
        }

        return null;
    }
}
