/*
 * Abstract sink that is handed each method as a name, an int return type and parameter strings;
 * the descriptor is fixed at construction.
 */
package com.garvodor;

/**
 * Receives methods with their return type and parameters; subclasses decide what to keep.
 */
abstract class ParamCollector
{
	final int descriptor;

	ParamCollector( int descriptor ) {
		this.descriptor = descriptor;
	}

	public abstract void collect( String method, int returnType, String... params );
}
