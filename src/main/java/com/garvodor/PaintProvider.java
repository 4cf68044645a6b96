package com.garvodor;

import java.awt.Paint;

/** Interface for classes that can return a Paint.
 */
interface PaintProvider {
	/**
	 * Type of the Paint passed through getPaint and setPaint.
	 */
	Class<?> getPaintClass();

	Paint getPaint();

	void setPaint( Paint value );
}
