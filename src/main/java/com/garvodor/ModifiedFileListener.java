/*
 * Remembers a file's modification time from construction. On each collect it reports a change or a
 * removal as a kind-and-file pair appended to the result list.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * Watches one file for changes of its modification time and for its removal.
 */
class ModifiedFileListener
	extends OwnerHolder
{
	private long lastModified;

	ModifiedFileListener( FileResource file, Object owner ) {
		super( owner );
		lastModified = file.getLastModified();
	}

	/**
	 * Adds CHANGED or REMOVED and the file to the result if the queue has listeners for its name.
	 * Returns false if the file is gone.
	 */
	@Override
	boolean collect( PendingValueQueue queue, FileResource file, ArrayList<Object> result ) {
		if( !file.isFile() ) {
			if( queue.hasListenerFor( file.getName() ) ) {
				result.add( PendingValueQueue.REMOVED );
				result.add( file );
			}
			// false means the file no longer exists, whether or not a REMOVED pair was added.
			return false;
		}

		long modified = file.getLastModified();
		// The stored time is updated even when no listener wants the name, so a listener added
		// later is not told of an old change.
		if( modified != lastModified ) {
			lastModified = modified;
			if( queue.hasListenerFor( file.getName() ) ) {
				result.add( PendingValueQueue.CHANGED );
				result.add( file );
			}
		}
		return true;
	}
}
