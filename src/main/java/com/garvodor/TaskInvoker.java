/*
 * One method that takes a Runnable; each implementation decides how and where it runs.
 */
package com.garvodor;

/**
 * Runs a task, e.g. on a new thread.
 */
interface TaskInvoker
{
	void execute( Runnable runnable );
}
