package com.garvodor;

/**
 * A task that runs in a background thread.
 * <p>
 * To implement this, extend this class, and implement abstract
 * method {@link #compute()}.
 * <p>
 * Then call {@link #start()} to run the task.
 * <p>
 * You can call {@link #awaitResult()} to get the result computed by a
 * background thread when the computation is done. This is blocking.
 *
 * @param <T> result type; use {@code <Void>} if task does not return a meaningful result
 */
public abstract class BackgroundTask<T>
{
	final ThreadRef worker;
	private T value;

	/**
	 * Heavy computation executed on a background thread.
	 *
	 * @return result of the computation (some result object;
	 * or {@code null} if there is no result)
	 */
	public abstract T compute();

	/**
	 * May be overridden; does nothing by default.
	 * <p>
	 * This method is optional.
	 */
	public void onStart() {
	}


	/**
	 * Creates a new task.
	 */
	public BackgroundTask() {
		// The worker thread is created here but only runs after start(). Its priority is one below
		// the creating thread's, but never below MIN_PRIORITY: 5 becomes 4, and 1 stays 1.
		DeferredRunner deferredRunner = new DeferredRunner( this );

		ValueSetterTask valueSetter = new ValueSetterTask( this, deferredRunner );
		Thread workerThread = new Thread( valueSetter );
		workerThread.setPriority( Math.max( workerThread.getPriority() - 1, Thread.MIN_PRIORITY ) );
		worker = new ThreadRef( workerThread );
	}

	/**
	 * Synchronized so that a value set by the worker is visible to the thread reading it.
	 */
	protected synchronized T getValue() {
		return value;
	}

	final synchronized void setValue( T value ) {
		this.value = value;
	}

	/**
	 * Starts the task using a worker thread.
	 */
	public void start() {
		// use local variable because the worker reference may be cleared
		Thread workerThread = worker.getThread();
		if( workerThread != null )
			workerThread.start();
	}

	/**
	 * Cancels the run (interrupts the worker thread).
	 *
	 * @see #isCancelled()
	 */
	public void cancel() {
		// Interrupts first, then clears the reference, so a later start() does nothing and
		// isCancelled() returns true.
		Thread workerThread = worker.getThread();
		if( workerThread != null )
			workerThread.interrupt();
		worker.clear();
	}

	/**
	 * Tests whether the run was cancelled.
	 * Can also be tested by background thread
	 * in order to know when to stop the work.
	 * <p>
	 * Returns {@code true} if there is no worker thread anymore
	 * or the current thread is interrupted.
	 *
	 * @return whether the run was cancelled
	 *
	 * @see #cancel()
	 */
	public boolean isCancelled() {
		// The interrupt check applies to the calling thread, so from a thread other than the
		// worker this reflects that thread's own state.
		return (worker.getThread() == null || Thread.currentThread().isInterrupted());
	}

	/**
	 * Blocks the calling thread until the work is done or cancelled.
	 *
	 * @return value of the completed work or {@code null} if interrupted
	 */
	public T awaitResult() {
		// Re-reads the reference on every pass; only a cleared reference ends the loop, join()
		// alone does not. After cancel() it returns whatever value was set, possibly null.
		optional_work_done: for( ;; ) {
			// use local variable because the worker reference may be cleared
			Thread workerThread = worker.getThread();
			if( workerThread == null )
				break optional_work_done;

			try {
				workerThread.join();
			} catch( InterruptedException ex ) {
				// Catching the exception clears the interrupt flag, so it is restored here for the
				// caller to see.
				Thread.currentThread().interrupt();
				return null;
			}
		}

		return getValue();
	}
}
