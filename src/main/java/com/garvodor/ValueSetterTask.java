/*
 * Stores the owner's computed value, clears its worker reference, and then schedules the
 * completion on the event thread.
 */
package com.garvodor;

import javax.swing.SwingUtilities;

class ValueSetterTask
	implements Runnable
{
	final BackgroundTask owner;
	final Runnable completion;

	ValueSetterTask(BackgroundTask owner, Runnable listener) {
		this.owner = owner;
		completion = listener;
	}

	@Override
	public void run() {
		try
		{
			owner.setValue(owner.compute());
		} finally {
			owner.worker.clear();
		}
		// Reached only when compute and setValue finish without throwing; the worker reference is
		// cleared in every case.
		SwingUtilities.invokeLater(completion);
	}
}
