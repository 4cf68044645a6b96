package com.garvodor;

/**
 * Result of an update check: the newer versions that the update server offers.
 */
public interface ModelResult
{
	/**
	 * Whether no newer version is offered.
	 */
	boolean isEmpty();
}
