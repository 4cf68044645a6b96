package com.garvodor;

/**
 * Marker whose string representation is "(default)".
 */
final class DefaultMarker {

	/**
	 * Only the display text is defined; equals stays identity-based.
	 */
	@Override
	public String toString() {
		return "(default)";
	}

}
