package com.garvodor;

/**
 * Interface for help IDs.
 */
public interface HelpIdProvider
{
	/**
	 * Returns the help ID.
	 */
	String getHelpId();
}
