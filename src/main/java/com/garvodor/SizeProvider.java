package com.garvodor;

/**
 * Contract for resizable components.
 */
public interface SizeProvider
{
	/**
	 * Returns whether the given direction allows resizing.
	 *
	 * @param grip the resize direction
	 * @return {@code true} if resizing is allowed in that direction
	 */
	boolean isResizable( int grip );

	/**
	 * Each size is computed from a width and a height and returned as a single int.
	 */
	int getMinimumSize( int width, int height);

	int getPreferredSize( int width, int height );
}
