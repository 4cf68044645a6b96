package com.garvodor;

import java.util.Arrays;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import lombok.SneakyThrows;
import org.jdom.Element;

/**
 * Imports and exports Preferences to and from JDOM trees.
 */
public class PreferencesXml
{
	private static final String NODE_TAG = "node";
	private static final String ENTRY_TAG = "entry";
	private static final String NAME_ATTR = "name";
	private static final String KEY_ATTR = "key";
	private static final String VALUE_ATTR = "value";

	/**
	 * Imports entries and nodes from the given JDOM element into the given preferences node.
	 *
	 * @param e The element to import from.
	 * @param p The node to import into.
	 */
	public static void importPreferences(Element e, Preferences p)
		throws InvalidPreferencesFormatException
	{
		importNodes(e, p);
	}

	@SneakyThrows
	private static void importNodes(Element e, Preferences p)
	{
		// Unknown tags are ignored. Node elements are imported recursively into child preferences
		// nodes.
		for (Element ee : (List<Element>)e.getChildren())
		{
			String tag = ee.getName();
			if (ENTRY_TAG.equals(tag))
			{
				String key = ee.getAttributeValue(KEY_ATTR);
				String value = ee.getAttributeValue(VALUE_ATTR);
				// A missing attribute throws InvalidPreferencesFormatException. Entries already
				// imported are kept.
				if (key == null)
					throw new InvalidPreferencesFormatException("Missing 'key' attribute.");
				if (value == null)
					throw new InvalidPreferencesFormatException("Missing 'value' attribute.");
				p.put(key, value);
			}
			else if (NODE_TAG.equals(tag))
			{
				String name = ee.getAttributeValue(NAME_ATTR);
				if (name == null)
					throw new InvalidPreferencesFormatException("Missing 'name' attribute.");
				importNodes(ee, p.node(name));
			}
		}
	}

	/**
	 * Exports preferences nodes under the given node to the given JDOM element.
	 *
	 * @param p The node to export from.
	 * @param e The element to export into.
	 */
	public static void exportPreferences(Preferences p, Element e)
		throws BackingStoreException
	{
		exportNodes(p, e);
	}

	@SneakyThrows
	private static void exportNodes(Preferences p, Element e)
	{
		String[] keys = p.keys();
		// Keys and child names are sorted so that the exported XML is in a stable order.
		Arrays.sort(keys);
		for (String key : keys)
		{
			String value = p.get(key, null);
			Element ee = new Element(ENTRY_TAG);
			ee.setAttribute(KEY_ATTR, key);
			ee.setAttribute(VALUE_ATTR, value);
			e.addContent(ee);
		}
		String[] childrenNames = p.childrenNames();
		Arrays.sort(childrenNames);
		for (String name : childrenNames)
		{
			Preferences cp = p.node(name);
			Element ce = new Element(NODE_TAG);
			ce.setAttribute(NAME_ATTR, name);
			exportNodes(cp, ce);
			// ce always has a name attribute, so a child node element is added only if it has
			// content. Nodes with no entries and no exported descendants are dropped.
			if (!ce.getChildren().isEmpty() || ce.getAttributes().isEmpty())
				e.addContent(ce);
		}
	}
}
