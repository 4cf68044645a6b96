package com.garvodor;

/**
 * Runs a background thread that periodically performs some work.
 *
 */
public abstract class PeriodicTimer
	implements Runnable
{
	private final int period;
	private volatile boolean requested;
	private volatile boolean disposed;
	private volatile boolean restartPending;

	private final String name;
	private volatile boolean sleepBetweenRuns = true;
	private volatile boolean slept = false;
	private TaskInvoker thread;
	private Exception interruptCause;

	private final Object lock = new Object();

	/**
	 * Creates the timer.
	 *
	 * @param name name of the timer
	 * @param period delay between runs (in milliseconds)
	 */
	public PeriodicTimer( String name, int period ) {
		this.name = name;
		this.period = period;
	}

	/**
	 * Configures whether there should be a sleep before the first run of {@link #doWork()}.
	 * Default is true - meaning sleep.
	 */
	public void setSleepBetweenRuns( boolean sleepBetweenRuns ) {
		this.sleepBetweenRuns = sleepBetweenRuns;
	}

	public final int getPeriod() {
		return period;
	}

	/**
	 * requested is set even while a worker exists, which cancels a pending stop. The null check
	 * under the lock allows at most one worker thread.
	 */
	public final void startWorker() {
		synchronized( lock ) {
			requested = true;
			if( thread != null )
				return;

			this.thread = new ThreadTaskRunner();
			thread.execute( this );
		}
	}

	@Override
	public final void run() {
		try {
			while( true ) {
				// stop timer if requested
				synchronized( lock ) {
					// The thread is cleared under the same lock that startWorker checks, so a
					// later start creates a new worker.
					if( !requested || disposed ) {
						thread = null;
						resetFlags();
						return;
					}
				}

				// sleep only between consecutive runs
				// or if sleeping before the first run was requested
				if( sleepBetweenRuns || slept )
					Thread.sleep( period );
				// From here on, every iteration sleeps. Example: with sleepBetweenRuns false and
				// period 1000, work runs at about 0, 1000 and 2000 ms, plus the work time.
				slept = true;

				if( restartPending ) {
					// do not do work if triggerRun() has been called during sleep()
					// but start again at sleep()
					restartPending = false;
					continue;
				}

				doWork();
			}
		} catch( InterruptedException ex ) {
			// Interruption ends the loop. The cause is kept and the flags are cleared.
			interruptCause = ex;
			synchronized( lock ) {
				thread = null;
			}
			resetFlags();
		}
	}

	private void resetFlags() {
		restartPending = false;
		this.slept = false;
	}

	/**
	 * To be overridden to do the work.
	 */
	protected abstract void doWork() throws InterruptedException;

	/**
	 * Requests to stop the timer. So it is only a request. The current work
	 * is not interrupted by this.
	 */
	public final void requestStop() {
		synchronized( lock ) {
			if( disposed )
				return;

			// Only clears the request. The worker exits at its next check, after the current sleep
			// or work.
			if( requested )
				requested = false;
			else {
				// if stop was requested before the timer was started
				// then timers flags need to be reset
				resetFlags();
			}
		}
	}

	/**
	 * Starts the timer unless it has been disposed.
	 * Does nothing if the timer is already running.
	 */
	public final void start() {
		synchronized( lock ) {
			if( disposed )
				return;

			// startWorker takes the same lock again, which Java monitors allow.
			startWorker();
		}
	}

	/**
	 * Disposes the timer.
	 */
	public final void dispose() {
		synchronized( lock ) {
			// The worker exits at its next check because disposed is set, even though requestStop
			// returns early once disposed.
			disposed = true;
			requestStop();
		}
	}

	/**
	 * Triggers run of worker immediately.
	 */
	public void triggerRun() {
		synchronized( lock ) {
			startWorker();
			// Set after startWorker so that a sleeping worker skips its next doWork and sleeps
			// again.
			restartPending = true;
		}
	}

	/*
	 * Tells whether the timer is running.
	 *
	 * @return true if running
	 */
	public boolean isRunning() {
		synchronized( lock ) {
			// Reports the request state, not whether the worker thread is still alive.
			return requested;
		}
	}

	/**
	 * Tells whether the timer has been disposed.
	 *
	 * @return true if disposed
	 */
	public boolean isDisposed() {
		synchronized( lock ) {
			return disposed;
		}
	}

	@Override
	public String toString() {
		return "Timer=" + name;
	}
}
