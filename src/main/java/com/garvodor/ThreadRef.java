/*
 * Holds a thread reference that threads read or clear under its lock.
 */
package com.garvodor;

class ThreadRef
{
	private Thread thread;

	ThreadRef(Thread thread) {
		this.thread = thread;
	}

	synchronized Thread getThread() {
		return thread;
	}

	synchronized void clear() {
		thread = null;
	}
}
