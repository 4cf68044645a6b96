/*
 * Creates and caches one ComponentBinding per resource path inside a class path entry, using a
 * jar: URL for archive files and a file path for directories.
 */
package com.garvodor;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

class JarResourceCache {
	final FormProject host;
	final String rootPath;
	final String jarPrefix;
	final String baseName;

	private final HashMap<String, ComponentBinding> resources;

	JarResourceCache(FormProject host, ClassEntry entry, String baseName) {
		resources = new HashMap<>();

		this.host = host;
		this.baseName = baseName;

		File file = entry.getFile();
		this.rootPath = file.getAbsolutePath();
		// Example: /libs/a.jar gives the prefix jar:file:/libs/a.jar!/, so resource x/y.png maps
		// to jar:file:/libs/a.jar!/x/y.png; a directory leaves this null.
		this.jarPrefix = !file.isDirectory() ? "jar:" + file.toURI() + "!/" : null;
	}

	ComponentBinding getResource(final String withExt) {
		return resources.computeIfAbsent(withExt, key -> {
			if (jarPrefix != null) {
				try {
					return new ComponentBinding(new URL(jarPrefix.concat(withExt)));
				} catch (MalformedURLException e) {
					// computeIfAbsent records nothing for a null result, so a malformed URL is
					// retried on the next call.
					return null;
				}
			}
			String fullPath = rootPath + "/" + withExt;
			return new ComponentBinding(fullPath);
		});
	}
}
