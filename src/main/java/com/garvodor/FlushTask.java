/*
 * Background job of a PendingValueQueue. compute takes a snapshot of the watched entries under the
 * events lock, lets each OwnerHolder collect its changes, and drops the entries that report false.
 * onStart then fires the collected changes in order, clears the queue's task and restarts its
 * timer, so the next check is scheduled only after this one has finished.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Map;

/**
 * Checks the files that a {@link PendingValueQueue} watches on a background thread, then fires
 * the changes found on the event dispatch thread.
 */
class FlushTask
	extends BackgroundTask<ArrayList<Object>>
{
	private final PendingValueQueue queue;

	FlushTask( PendingValueQueue queue ) {
		this.queue = queue;
	}

	/**
	 * Returns pairs of kind ({@link PendingValueQueue#ADDED}, REMOVED or CHANGED) and resource.
	 * Resources that are gone are no longer watched.
	 */
	@Override
	public ArrayList<Object> compute() {
		ArrayList<Map.Entry<FileResource, OwnerHolder>> entries;
		synchronized( queue.events ) {
			// Copying under the lock lets the checks run without holding it while other threads
			// change the map.
			entries = new ArrayList<>( queue.events.entrySet() );
		}

		ArrayList<Object> changes = new ArrayList<>();
		for( Map.Entry<FileResource, OwnerHolder> entry : entries ) {
			// collect appends kind and resource pairs to changes; false means the resource is
			// gone.
			if( !entry.getValue().collect( queue, entry.getKey(), changes ) )
				queue.removeEntry( entry.getKey() );
		}
		return changes;
	}

	/**
	 * Called on the event dispatch thread when {@link #compute()} is done.
	 */
	@Override
	public void onStart() {
		ArrayList<Object> changes = getValue();
		// Steps by two over the flat list: even indexes hold the kind and odd ones the resource.
		// Kinds are compared by identity.
		for( int i = 0; i < changes.size(); i += 2 ) {
			Object kind = changes.get( i );
			FileResource res = (FileResource) changes.get( i + 1 );
			if( kind == PendingValueQueue.ADDED )
				queue.fireSaved( res );
			else if( kind == PendingValueQueue.REMOVED )
				queue.fireClosed( res );
			else
				queue.fireRemoved( res );
		}

		// The task is cleared first; the timer, if still present, is then restarted under the
		// events lock.
		queue.task = null;
		synchronized( queue.events ) {
			if( queue.timer != null )
				queue.timer.restart();
		}
	}
}
