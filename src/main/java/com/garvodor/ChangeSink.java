/*
 * Callback that receives form changes as one array per call.
 */
package com.garvodor;

/**
 * Receives form changes.
 */
public interface ChangeSink
{
	void accept( FormChange[] changes );
}
