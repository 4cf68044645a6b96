/*
 * Adds one FormEventHandler to DesignerRegistry; the synchronized flag makes later or concurrent
 * calls return without adding another.
 */
package com.garvodor;

/**
 * One-time set-up of project class loading.
 */
class Startup
{
	private static boolean initialized;

	/**
	 * Registers the listener that drops the class loader of a closed project.
	 */
	static synchronized void initialize() {
		if( initialized )
			return;
		initialized = true;
		DesignerRegistry.addDesignListener( new FormEventHandler() );
	}
}
