/*
 * Collects file resources with the owners interested in them and flushes them in a background task
 * driven by a five-second Swing timer. The first new entry starts the timer and removing the last
 * entry stops it. Each tick calls flush, which stops the timer and starts a FlushTask unless one
 * is already running or nothing is queued.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.Timer;

/**
 * Collects pending entries and flushes them periodically with a timer.
 */
public abstract class PendingValueQueue
	extends AbstractListenerSource
{
	private static final int DELAY_MS = 5000;

	final LinkedHashMap<FileResource, OwnerHolder> events = new LinkedHashMap<>();

	Timer timer;

	BackgroundTask<ArrayList<Object>> task;

	@Override
	public void enqueue( FileResource r, Object owner)
	{
		assert owner != null;

		synchronized(events)
		{
			OwnerHolder e = events.get(r);
			if(e != null)
				e.addOwner(owner);
			else
			{
				// The holder type depends on whether the resource is readable when first enqueued;
				// later owners of the same resource are added to that holder.
				e = r.canRead() ? new PropertyTreeHandler( r, owner) : new ModifiedFileListener( r, owner);
				events.put(r, e);

				// start timer
				if(timer == null)
				{
					timer = new Timer(DELAY_MS, (l) -> flush());
					timer.start();
				}
			}
		}
	}

	@Override
	public void dequeue( FileResource r, Object owner)
	{
		assert owner != null;

		synchronized(events)
		{
			OwnerHolder e = events.get(r);
			if(e == null)
				return;

			e.removeOwner(owner);
			// An entry is dropped only once its last owner is removed, which may also stop the
			// timer.
			if(!e.hasOwner())
				removeEntry(r);
		}
	}

	final void removeEntry( FileResource r)
	{
		synchronized(events)
		{
			events.remove(r);

			// stop timer if no entries are left
			if(events.isEmpty())
			{
				if(timer != null)
				{
					timer.stop();
					timer = null;
				}
			}
		}
	}

	static final Object ADDED = 0;
	static final Object REMOVED = 1;
	static final Object CHANGED = 2;


	@Override
	public void flush()
	{
		if(task != null || events.isEmpty())
			return;

		// stop timer to not check too often
		if(timer != null)
			timer.stop();

		// start background task
		task = new FlushTask(this);
		task.start();
	}

}
