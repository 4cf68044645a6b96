package com.garvodor;

/**
 * A {@link TaskInvoker} based on a plain {@link Thread}.
 */
class ThreadTaskRunner implements TaskInvoker {
	private Thread timerThread;

	@Override
	public void execute( Runnable runnable ) {
		// Every call starts a new thread. The field holds only the latest one.
		timerThread = new Thread( runnable, "timer thread" );
		timerThread.start();
	}
}
