/*
 * Callback interface for an update check, with result, error and completion notifications.
 */
package com.garvodor;

/**
 * Receives the outcome of an update check.
 */
public interface ResultListener
{
	void onResult( ModelResult result, boolean async );

	void onError( Throwable t );

	void onDone();
}
