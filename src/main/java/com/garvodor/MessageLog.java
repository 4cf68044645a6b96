/*
 * Appends leveled messages to one list in the order they arrive; getMessages returns them as a new
 * array on each call, and hasMessages reports whether any were added.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * Collects warning, error and fatal messages.
 */
public class MessageLog {
	private final ArrayList<TypedName> messages = new ArrayList<>();

	public boolean hasMessages() {
		return !messages.isEmpty();
	}

	public TypedName[] getMessages() {
		return messages.toArray( new TypedName[messages.size()] );
	}

	public void addWarning( String message ) {
		messages.add( new TypedName( MessageLevel.WARNING, message ) );
	}

	public void addError( String message ) {
		messages.add( new TypedName( MessageLevel.ERROR, message ) );
	}

	public void addFatal( String message ) {
		messages.add( new TypedName( MessageLevel.FATAL, message ) );
	}
}
