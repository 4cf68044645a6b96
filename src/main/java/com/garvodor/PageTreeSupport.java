/*
 * Static registry of page trees; both methods synchronize on the class, and a tree added twice is
 * kept twice.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * Keeps the page trees that are registered for the page dialogs.
 */
class PageTreeSupport
{
	private static final ArrayList<ClassTreeRegistry> registries = new ArrayList<>();

	static synchronized void addListener( ClassTreeRegistry pages ) {
		registries.add( pages );
	}

	static synchronized void removeListener( ClassTreeRegistry pages ) {
		registries.remove( pages );
	}
}
