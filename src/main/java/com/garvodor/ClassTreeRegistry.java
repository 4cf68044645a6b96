package com.garvodor;

import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.event.ChangeListener;

/**
 * A global registry for a tree of nodes, addressed by dot-separated paths,
 * and for string properties.
 */
public class ClassTreeRegistry {

	private static final String SEPARATOR = ".";

	/**
	 * The shared instance.
	 */
	private static ClassTreeRegistry instance;

	/**
	 * Notifies change listeners.
	 */
	private final ChangeNotifier2 changeSupport = new ChangeNotifier2( this );

	/**
	 * The root has an empty name, and paths are resolved below it.
	 */
	private final ComponentTreeNode2 root = new ComponentTreeNode2("", "root", (Class)null);
	private final HashMap<String,String> properties = new HashMap<>();

	/**
	 * Returns the shared instance.
	 *
	 * @return the shared instance of this class
	 */
	public static ClassTreeRegistry getInstance() {
		// Created on the first call.
		if( instance == null )
			instance = new ClassTreeRegistry();
		return instance;
	}

	/**
	 * Returns the root of this registry.
	 *
	 * @return the root object
	 */
	public ComponentTreeNode2 getRoot() {
		return root;
	}

	/**
	 * Adds the given node as child to the root of this registry.
	 *
	 * @param classNode node to add
	 */
	public void addClass(ComponentTreeNode2 classNode) {
		// No listeners are notified here; callers use fireChange.
		root.addChild(classNode);
	}

	/**
	 * Adds a node to this registry as child of the node at <code>classesTreePath</code>.
	 *
	 * @param classesTreePath dot-separated path of the parent node. If there is no
	 *                            such path in this tree, the tree is not changed.
	 * @param node the node to be added
	 * @return true if the node was added
	 */
	public boolean register(String classesTreePath, ComponentTreeNode2 node) {
		// When the parent path does not resolve, the tree is left unchanged and false is returned.
		ComponentTreeNode2 parent = findByPath(classesTreePath);
		if (parent == null)
			return false;
		else
			parent.addChild(node);
		return true;
	}

	/**
	 * Returns the node at the path <code>classesTreePath</code>.
	 *
	 * @param classesTreePath dot-separated path of the node
	 * @return the node, or null if there is no such node
	 */
	public ComponentTreeNode2 findByPath(String classesTreePath) {
		// StringTokenizer skips empty tokens, so "a..b", ".a.b" and "a.b." resolve like "a.b". An
		// empty path or "." yields the root, so register("", node) adds to the root.
		StringTokenizer st = new StringTokenizer(classesTreePath, SEPARATOR);
		ComponentTreeNode2 currentRoot = root;
		while (st.hasMoreTokens()) {
			currentRoot = currentRoot.findChild(st.nextToken());
			if (currentRoot == null)
				return null;
		}
		return currentRoot;
	}

	/**
	 * Searches in the whole tree for the node called <code>className</code>.
	 *
	 * @param className the name for which should be searched
	 * @return the found node
	 */
	public ComponentTreeNode2 findByName(String className) {
		return root.findDescendant(className);
	}

	/**
	 * Sets a property.
	 */
	public void putProperty(String key, String value) {
		// Replaces any existing value. Listeners are not notified.
		properties.put(key, value);
	}

	/**
	 * Removes a property.
	 */
	public void removeProperty(String key) {
		properties.remove(key);
	}

	/**
	 * Returns the names of all properties.
	 *
	 * @return the names of all properties that are registered in the registry
	 */
	public String[] propertyNames() {
		// Returns a new array each time, in HashMap order, which is unspecified.
		return properties.keySet().toArray(new String[properties.size()]);
	}

	/**
	 * Returns the value of a property.
	 */
	public String getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * Registers a listener to be invoked on {@link #fireChange()}.
	 *
	 * @param listener a {@link javax.swing.event.ChangeListener} object
	 */
	public void addChangeListener(ChangeListener listener) {
		changeSupport.addChangeListener(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		changeSupport.removeChangeListener(listener);
	}

	/**
	 * Notifies all ChangeListeners regarding a change.
	 */
	public void fireChange() {
		changeSupport.fireChanged();
	}
}
