/*
 * Keeps the unscaled insets in EmptyBorder's fields and scales them through ScaleUtil on every
 * query, so a DPI change takes effect without building a new border.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

/**
 * Empty border whose insets are given unscaled and scaled for the current DPI on every query.
 */
public class BorderSpec
	extends EmptyBorder
{
	public BorderSpec( int top, int left, int bottom, int right ) {
		super( top, left, bottom, right );
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		// The Insets object passed in is filled and returned, so callers can reuse one object; the
		// component is not used.
		insets.top = ScaleUtil.scale( top );
		insets.left = ScaleUtil.scale( left );
		insets.bottom = ScaleUtil.scale( bottom );
		insets.right = ScaleUtil.scale( right );
		return insets;
	}

	@Override
	public Insets getBorderInsets() {
		return getBorderInsets( null, new Insets( 0, 0, 0, 0 ) );
	}
}
