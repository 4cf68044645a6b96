/*
 * Applies the options chosen in a layout's options panel to a layout manager through a chain of
 * default methods.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

/**
 * Panel with the options of a layout manager, shown when a layout is chosen for a new container.
 * Implementations override one of the apply methods.
 */
public interface LayoutOptions
{
	/**
	 * Sets the chosen options on the layout manager; with setDefaults, also the defaults of the
	 * layout's preferences.
	 */
	default void applyTo( FormLayoutManager layoutManager, boolean setDefaults ) {
		// Each default method forwards to the next, so whichever one an implementation overrides
		// receives the calls made to the ones above it.
		applyLayout( layoutManager, setDefaults );
	}

	default void applyLayout( FormLayoutManager layoutManager, boolean setDefaults ) {
		applyOptions( layoutManager, setDefaults );
	}

	default void applyOptions( FormLayoutManager layoutManager, boolean setDefaults ) {
		initLayoutManager( layoutManager, setDefaults );
	}

	/**
	 * The last of the chain; every implementation overrides it or one of the methods above.
	 */
	default void initLayoutManager( FormLayoutManager layoutManager, boolean setDefaults ) {
	}
}
