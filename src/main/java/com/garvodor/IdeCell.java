/*
 * Immutable record of one grid cell; the components array is stored as passed, not copied, so
 * later changes to it by its owner show here.
 */
package com.garvodor;

import net.miginfocom.layout.ComponentWrapper;

/**
 * One occupied cell of a MigLayout grid snapshot: its column and row, its spans, its flow
 * direction and the components it holds.
 */
class IdeCell
{
	final int x;
	final int y;
	final int spanX;
	final int spanY;
	final boolean flowx;
	final ComponentWrapper[] components;

	IdeCell( int x, int y, int spanX, int spanY, boolean flowx, ComponentWrapper[] components ) {
		this.x = x;
		this.y = y;
		this.spanX = spanX;
		this.spanY = spanY;
		this.flowx = flowx;
		this.components = components;
	}
}
