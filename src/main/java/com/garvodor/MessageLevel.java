package com.garvodor;

/**
 * Warning, error or fatal error.
 */
public enum MessageLevel {
	/**
	 * Declaration order fixes the ordinals: WARNING 0, ERROR 1, FATAL 2.
	 */
	WARNING,
	ERROR,
	FATAL
}
