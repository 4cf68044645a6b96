package com.garvodor;

/**
 * Receives the progress messages while the roots of a {@link FormElement2} are scanned.
 */
public interface ClassChooserListener
{
	/**
	 * Called with the name of the root that is scanned, on the scanning thread.
	 */
	void showStatus( String message );
}
