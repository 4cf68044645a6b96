/*
 * Abstract base whose only concrete method, add, forwards batches to the subclass's processItem;
 * lookup and resource adding are left entirely to subclasses.
 */
package com.garvodor;

import java.util.Collection;
import java.util.Set;

/**
 * Resolves the items of a type.
 */
public abstract class AbstractResolver {
	protected abstract void processItem( ItemBatch item );

	public abstract Set findItems( String message );

	public abstract boolean addItems( String tagName, Collection resources );

	//--- helper methods -----------------------------------------------------

	public final void add( ItemBatch tag ) {
		// A null batch returns at once, so processItem never receives null through this path.
		if( tag == null )
			return;
		processItem( tag );
	}

}
