package com.garvodor;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.Timer;

/**
 * Cache for instances of StringResourceStore which reference .properties or .xml files.
 * Each bundle is loaded together with the bundles of its parent locales.
 * Bundles are removed from the cache when they no longer have holders.
 */
class ResourceBundleCache implements FormModelListener2 {
	// file extension for properties files
	static final String PROPERTIES_SUFFIX = ".properties";

	// file extension for XML files
	static final String XML_SUFFIX = ".xml";

	// the singleton instance
	private static ResourceBundleCache instance;

	// loaded bundles
	private final HashMap<BundleKey, StringResourceStore> bundles = new HashMap<>();

	// helper instance used for lookups (to avoid allocation)
	private static final BundleKey lookupKey = new BundleKey();

	// whether this cache listens to file changes (see registerListeners() and unregisterListeners())
	private boolean listening;

	// Bundles whose files have changed on disk.
	// Reloading is postponed for a short time to combine multiple changes into a single reload per bundle.
	private HashSet<StringResourceStore> pendingBundles;
	/**
	 * Non-null only while a delayed reload is scheduled; flushPendingChanges() clears it together
	 * with pendingBundles.
	 */
	private Timer pendingTimer;
	private static final int TIMER_DELAY = 300;


	/**
	 * Created on first call and never replaced, so every caller shares one cache and one set of
	 * file listeners.
	 */
	static ResourceBundleCache getInstance() {
		if (instance == null)
			instance = new ResourceBundleCache();
		return instance;
	}

	private ResourceBundleCache() {
	}

	/** Load a bundle and bind it to the MessageService. */
	StringResourceStore load(FileResource dir, String baseName, Locale loc, MessageService st) {
		// The holder's suffix decides whether a missing .xml file is preferred over a missing
		// .properties file.
		StringResourceStore bundle = loadBundle(dir, baseName, loc, st.getBundleSuffix(), st.getProject());
		bundle.addHolder(st);
		return bundle;
	}

	/** Load a bundle (preferring a .properties file) and add the given holder to it. */
	StringResourceStore loadFor(FileResource dir, String baseName, Locale loc, Object holder) {
		// With .properties preferred and no project, an .xml file is used only if it exists and no
		// .properties file does.
		StringResourceStore bundle = loadBundle(dir, baseName, loc, PROPERTIES_SUFFIX, null);
		bundle.addHolder(holder);
		return bundle;
	}

	/**
	 * Load a bundle with the given locale plus all ancestor locales.
	 *
	 * @param dir directory to find the resource bundle file
	 * @param baseName base name of the bundle
	 * @param loc locale
	 * @param ext preferred extension
	 * @param fp project passed to the bundle
	 * @return StringResourceStore made up with the given locale and its ancestors
	 */
	private StringResourceStore loadBundle(FileResource dir, String baseName, Locale loc, String ext, FormProject fp) {
		// if bundle is already loaded, just return it
		lookupKey.init(dir, baseName, loc);
		// lookupKey is shared and reinitialized by the recursive call below, so it is only read
		// here; the map always stores a fresh key.
		StringResourceStore bundle = bundles.get(lookupKey);
		if (bundle != null)
			return bundle;

		// load the bundle of the parent locale (recursively)
		StringResourceStore defaultBundle = null;
		// Each step asks FlagIcons for the parent locale and stops at DEFAULT_LOCALE, so all
		// ancestor bundles are cached before this one is created.
		if (!loc.equals(FlagIcons.DEFAULT_LOCALE))
			defaultBundle = loadBundle(dir, baseName, FlagIcons.getParentLocale(loc), ext, fp);

		// load bundle for locale
		// Use the .xml file if no .properties file exists and the .xml file exists or is preferred.
		FileResource f = bundleFile(dir, baseName, loc, PROPERTIES_SUFFIX);
		if (!f.isFile()) {
			FileResource f2 = bundleFile(dir, baseName, loc, XML_SUFFIX);
			if (f2.isFile() || ext == XML_SUFFIX)
				f = f2;
		}
		// f may name a file that does not exist; the store is created anyway.
		bundle = new StringResourceStore(f, loc, defaultBundle, fp);

		// the parent bundle is held by the new bundle
		if (defaultBundle != null) {
			// The parent counts the child as a holder, so removeUnused() never drops an ancestor
			// of a bundle that is still in the cache.
			defaultBundle.addHolder(bundle);
		}

		// remember bundle so that it can be re-used
		bundles.put(new BundleKey(dir, baseName, loc), bundle);

		// Must follow the put(), because registerListeners() does nothing while the map is empty.
		registerListeners();

		// register bundle with the designer
		DesignerRegistry.getDesigner().enqueue(dir, bundle);

		return bundle;
	}

	/** Compute the resource name of the bundle for a given baseName and Locale. */
	static FileResource bundleFile(FileResource dir, String baseName, Locale loc, String suffix) {
		// Example: "messages" with de_DE gives "messages_de_DE.properties" and with the root
		// locale "messages.properties". A variant-only locale has an empty toString(), so variant
		// "x" gives "messages___x.properties".
		StringBuilder buf = new StringBuilder(baseName);
		String localeString = loc.toString();
		if (localeString.length() > 0)
			buf.append('_').append(localeString);
		else if (loc.getVariant().length() > 0)
			buf.append("___").append(loc.getVariant());
		buf.append(suffix);
		return dir.resolveChild(buf.toString());
	}

	/**
	 * List all properties and XML files in the given directory that are not read-only
	 * and are named like message catalog files.
	 *
	 * @return array of property and XML files
	 */
	static FileResource[] listBundleFiles(FileResource dir) {
		// A directory without readable children yields an empty array, never null.
		FileResource[] children = dir.getChildren();
		if (children == null)
			return new FileResource[0];

		ArrayList<FileResource> bundleFiles = new ArrayList<>();
		for (FileResource child : children) {
			if (child.canWrite()) {
				String name = child.getName();
				// Read-only files are skipped, so only bundles that can be edited are listed.
				if ((name.endsWith(PROPERTIES_SUFFIX) || name.endsWith(XML_SUFFIX)) && FlagIcons.isBundleFileName(name))
					bundleFiles.add(child);
			}
		}

		return bundleFiles.toArray(new FileResource[bundleFiles.size()]);
	}

	/**
	 * Return all locales that are available for the given prefix in the given
	 * directory. If there is no resource bundle file, FlagIcons.DEFAULT_LOCALES
	 * is returned.
	 *
	 * @param baseName The prefix of the resource bundle file(s).
	 * @return An array of available locales.
	 */
	Locale[] getAvailableLocales(FileResource dir, String baseName) {
		ArrayList<Locale> locales = new ArrayList<>();

		FileResource[] files = dir.getChildren();
		if (files == null)
			return FlagIcons.DEFAULT_LOCALES;

		for (FileResource f : files) {
			String fileName = f.getName();
			// Example: baseName "messages" and "messages_de.properties" give "_de" and then "de".
			// "messagesX.properties" and "messages_x.properties" are skipped, because the rest is
			// shorter than three characters or lacks the leading '_'.
			if (!fileName.startsWith(baseName))
				continue;

			String localeString;
			if (fileName.endsWith(PROPERTIES_SUFFIX)) {
				localeString = fileName.substring(baseName.length(), fileName.length()-PROPERTIES_SUFFIX.length());
			} else if (fileName.endsWith(XML_SUFFIX)) {
				localeString = fileName.substring(baseName.length(), fileName.length()-XML_SUFFIX.length());
			} else
				continue;

			// an empty locale string (fileName = baseName) stands for the default locale
			if (localeString.length() > 0) {
				// fileName = baseName_<localeString>
				if (localeString.length() < 3 || localeString.charAt(0) != '_')
					continue;
				localeString = localeString.substring(1);
			}

			locales.add(parseLocale(localeString));
		}

		if (locales.size() == 0)
			return FlagIcons.DEFAULT_LOCALES;
		else
			return locales.toArray(new Locale[locales.size()]);
	}

	/**
	 * Splits at the first two underscores only. "de_DE_win" gives language "de", country "DE",
	 * variant "win"; "de__x" gives an empty country and variant "x".
	 */
	private Locale parseLocale(String localeString) {
		if (localeString.length() == 0)
			return FlagIcons.DEFAULT_LOCALE;

		// otherwise split locale string into parts
		// language part
		int pos1 = localeString.indexOf('_');
		if (pos1 < 0)
			return new Locale(localeString);
		String language = localeString.substring(0, pos1);

		// country part
		String l2 = localeString.substring(pos1 + 1);
		int pos2 = l2.indexOf('_');
		if (pos2 < 0)
			return new Locale(language, l2);
		String country = l2.substring(0, pos2);

		// variant part
		String variant = l2.substring(pos2 + 1);
		return new Locale(language, country, variant);
	}

	/**
	 * @return an array of bundles held by the given MessageService
	 */
	StringResourceStore[] getBundlesFor(MessageService st) {
		ArrayList<StringResourceStore> list = new ArrayList<>();
		for (StringResourceStore bundle : bundles.values()) {
			if (bundle.isHeldBy(st))
				list.add(bundle);
		}
		return list.toArray(new StringResourceStore[list.size()]);
	}

	/** Release all bundles held by this MessageService and remove unused bundles. */
	void refreshFor(MessageService st) {
		for (StringResourceStore bundle : bundles.values()) {
			// Pending changes of this holder are dropped before it stops holding the bundle.
			bundle.discardPending(st);
			bundle.removeHolder(st);
		}
		removeUnused();
	}

	/** Release all bundles held by the given holder and remove unused bundles. */
	void refreshAll(Object holder) {
		for (StringResourceStore bundle : bundles.values()) {
			bundle.removeHolder(holder);
		}
		removeUnused();
	}

	/** Remove all bundles that are no longer used. */
	void removeUnused() {
		// Removal goes through the iterator, so the map can be changed while it is walked. The
		// designer is told before the bundle is disposed.
		for (Iterator<Map.Entry<BundleKey, StringResourceStore>> it = bundles.entrySet().iterator(); it.hasNext();) {
			Map.Entry<BundleKey, StringResourceStore> e = it.next();

			StringResourceStore bundle = e.getValue();
			if (bundle.hasHolders())
				continue;
			BundleKey key = e.getKey();
			DesignerRegistry.getDesigner().dequeue(key.bundle, bundle);
			bundle.dispose();
			it.remove();
		}

		// Only stops listening once the map is empty.
		unregisterListeners();
	}

	/** Remove the given bundle if it is no longer used. */
	void removeBundle(StringResourceStore bundle) {
		// Bundles that are still held are kept. The map is searched by identity, and the search
		// stops at the first match.
		if (bundle.hasHolders())
			return;

		for (Iterator<Map.Entry<BundleKey, StringResourceStore>> it = bundles.entrySet().iterator(); it.hasNext();) {
			Map.Entry<BundleKey, StringResourceStore> e = it.next();

			StringResourceStore existingBundle = e.getValue();
			if (existingBundle != bundle)
				continue;
			BundleKey key = e.getKey();
			DesignerRegistry.getDesigner().dequeue(key.bundle, bundle);
			bundle.dispose();
			it.remove();
			break;
		}

		unregisterListeners();
	}

	/**
	 * Find the StringResourceStore to be updated when the given file is changed on disk.
	 */
	private StringResourceStore findBundle(FileResource file) {
		for (StringResourceStore srs : bundles.values()) {
			if (file.equals(srs.getFile()))
				return srs;
		}
		return null;
	}

	/**
	 * Find the default-locale bundle in the same directory whose base name starts the given file's path.
	 * The locale of the given file is stored in the given holder.
	 */
	private StringResourceStore findBundleWithLocale(FileResource file, MessageList<Locale> locale) {
		// Only default-locale bundles in the same directory are considered. The rest of the path
		// must be empty or '_' followed by at least two characters. locale.value is set only when
		// a bundle is returned.
		FileResource parentDir = file.getParent();
		String path = file.getPath();
		for (Map.Entry<BundleKey, StringResourceStore> e : bundles.entrySet()) {
			BundleKey key = e.getKey();
			if (!key.locale.equals(FlagIcons.DEFAULT_LOCALE))
				continue; // only bundles of the default locale
			if (!parentDir.equals(key.bundle))
				continue;
			if (!path.startsWith(key.name))
				continue;

			StringResourceStore srs = e.getValue();
			String suffix = path.substring(key.name.length());
			if (suffix.length() == 0) {
				locale.value = FlagIcons.DEFAULT_LOCALE;
				return srs;
			} else if (suffix.length() >= 3 && suffix.charAt(0) == '_') {
				locale.value = parseLocale(suffix.substring(1));
				return srs;
			}
		}
		return null;
	}

	/** Start listening to file system changes. */
	private void registerListeners() {
		if (listening)
			return;
		if (bundles.isEmpty())
			return;

		DesignerRegistry.getDesigner().addListener(PROPERTIES_SUFFIX, this);
		DesignerRegistry.getDesigner().addListener(XML_SUFFIX, this);

		listening = true;
	}

	/** Stop listening to file system changes. */
	private void unregisterListeners() {
		if (!listening)
			return;
		if (!bundles.isEmpty())
			return;

		DesignerRegistry.getDesigner().removeListener(PROPERTIES_SUFFIX, this);
		DesignerRegistry.getDesigner().removeListener(XML_SUFFIX, this);

		listening = false;
	}

	//---- interface FormModelListener ----------------------------------------
	// All methods are called in EDT.
	@Override
	public void onComponentAdded(FileResource file) {
		assert EventQueue.isDispatchThread();

		// reload bundle and notify holders (MessageService)
		StringResourceStore bundle = findBundle(file);
		if (bundle == null)
			return;

		// Holders are notified only if reload() reports a change.
		if (bundle.reload()) {
			for (MessageService st : bundle.collectIds())
				st.fireBundleChanged(bundle);
		}
	}

	@Override
	public void onComponentRemoved(FileResource file) {
		assert EventQueue.isDispatchThread();

		StringResourceStore bundle = findBundle(file);
		if (bundle != null) {
			// The reload result is ignored here; the locale-removed notice below goes to the
			// holders of the default-locale bundle.
			bundle.reload();
		}

		MessageList<Locale> info = new MessageList<>();

		// notify holders of the default-locale bundle with the same base name
		StringResourceStore srs = findBundleWithLocale(file, info);
		if (srs != null) {
			for (MessageService st : srs.collectIds())
				st.fireLocaleRemoved(info.value);
		}
	}

	@Override
	public void onComponentMoved(FileResource file) {
		assert EventQueue.isDispatchThread();

		StringResourceStore bundle = findBundle(file);
		if (bundle != null) {
			bundle.clearCaches();

			for (MessageService st : bundle.collectIds())
				st.fireBundleMoved(bundle);
		}

		MessageList<Locale> info = new MessageList<>();

		// notify holders of the default-locale bundle with the same base name
		StringResourceStore srs = findBundleWithLocale(file, info);
		if (srs != null) {
			for (MessageService st : srs.collectIds())
				st.fireLocaleMoved(info.value);
		}
	}

	@Override
	public void onComponentResized(FileResource file) {
		assert EventQueue.isDispatchThread();

		StringResourceStore bundle = findBundle(file);
		if (bundle == null)
			return;

		// No reload here; a flush is only triggered if the bundle has pending changes.
		bundle.scheduleFlushIfPending();
	}

	@Override
	public void onPropertyChanged(FileResource file) {
		onComponentAdded(file);
	}

	@Override
	public void onSelectionChanged(FileResource file) {
		assert EventQueue.isDispatchThread();

		StringResourceStore bundle = findBundle(file);
		// Changes reported while the bundle is saving are ignored.
		if (bundle == null || bundle.isSaving())
			return;

		if (pendingBundles == null)
			pendingBundles = new HashSet<>();
		// The set keeps one entry per bundle, however many changes arrive.
		pendingBundles.add(bundle);

		if (pendingTimer == null) {
			// reload the pending bundles after a short delay
			pendingTimer = new Timer(TIMER_DELAY, e -> flushPendingChanges());
			pendingTimer.setRepeats(false);
			pendingTimer.start();
		} else {
			// postpone the reload
			pendingTimer.restart();
		}
	}

	private void flushPendingChanges() {
		// Guards against a second run after the batch has already been flushed.
		if (pendingTimer == null)
			return;

		pendingTimer.stop();
		pendingTimer = null;

		// Copy and clear first, so changes that arrive during the reloads start a new batch.
		StringResourceStore[] bundleArr = pendingBundles.toArray(new StringResourceStore[pendingBundles.size()]);
		pendingBundles = null;

		// reload bundles
		for (int i = 0; i < bundleArr.length; i++) {
			StringResourceStore bundle = bundleArr[i];
			if (!bundle.refreshFromDisk())
				bundleArr[i] = null; // don't notify holders (MessageService)
		}

		// All bundles are reloaded before any holder is notified, so listeners never see a
		// half-updated batch.
		for (StringResourceStore bundle : bundleArr) {
			if (bundle != null) {
				for (MessageService st : bundle.collectIds())
					st.fireBundleChanged(bundle);
			}
		}
	}

	//---- interface FormModelListener (end)
}
