/*
 * Ordered set of selected components, kept in a LinkedHashSet. Its only rule is that add moves an
 * entry to the end, so toArray returns the oldest first and the anchor last.
 */
package com.garvodor;

import java.util.LinkedHashSet;

/**
 * The selected components of a design view, in the order they were selected. The last one is
 * the anchor of a range selection.
 */
public class SelectionModel
{
	/**
	 * The set keeps insertion order and drops duplicates, so one component is held at most once.
	 */
	private final LinkedHashSet<MenuProvidingComponent> selection = new LinkedHashSet<>();

	public boolean contains( MenuProvidingComponent component ) {
		return selection.contains( component );
	}

	public int size() {
		return selection.size();
	}

	public MenuProvidingComponent[] toArray() {
		return selection.toArray( new MenuProvidingComponent[selection.size()] );
	}

	/**
	 * Adds the component at the end, so it becomes the anchor even if it was selected before.
	 */
	public void add( MenuProvidingComponent component ) {
		// Removing first is needed because adding an entry already in a LinkedHashSet keeps its
		// old position.
		selection.remove( component );
		selection.add( component );
	}

	public void addAll( MenuProvidingComponent[] components ) {
		// The last array element becomes the anchor.
		for( MenuProvidingComponent component : components )
			add( component );
	}

	public void remove( MenuProvidingComponent component ) {
		selection.remove( component );
	}

	/**
	 * Replaces the selection by the given component.
	 */
	public void set( MenuProvidingComponent component ) {
		// The given component is both the only entry and the anchor.
		selection.clear();
		selection.add( component );
	}

	public void clear() {
		selection.clear();
	}
}
