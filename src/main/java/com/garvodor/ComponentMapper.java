package com.garvodor;

/**
 * Maps an operation of the design view (create, move, ...) to the handler that carries it out.
 */
public interface ComponentMapper
{
	/**
	 * The handler of the operation, or null if there is none.
	 */
	ActionHandler map( ActionEventInfo info );
}
