/*
 * Key-based lookups of rectangles, sizes, spacing, integers, flags, shapes and string arrays, plus
 * methods to remove entries and set or clear flags.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;

public interface ResourceAccessor
	extends LayoutConstants2
{
	Rectangle getRectangle(String key);
	Rectangle getBounds(String key);
	Dimension getMinimumSize(String key);
	Dimension getPreferredSize(String key);
	boolean hasResource(String name);
	
	/**
	 * Several lookups take a fallback value and a px argument besides the key.
	 */
	int getSpacing(String topId, String leadingId, int spacing, int px, SpacingType key);
	int getGap(String topId, String leadingId, int keywordId, int px);
	int getIntValue(String key, int value, int px);
	boolean[] getBooleans(String key, boolean[] keywordIds);
	
	void removeEntry(String key);
	void setFlag(String key, boolean value);
	void clearFlag(String key);
	
	Shape getShape(String key);

	String[] getStringArray(String key);
}
