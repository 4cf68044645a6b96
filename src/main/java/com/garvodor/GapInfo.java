/*
 * Snapshot of one gap's size, spacing and resizability, taken at construction, plus the names and
 * spacing types of its default sizes. Either array may be null, and isNamed tests only names.
 */
package com.garvodor;

/**
 * A gap beside a component: its size (kind, -1 for the default size), spacing and whether it
 * grows, and the names and spacings of its default sizes.
 */
class GapInfo
{
	int kind;
	SpacingType spacing;
	boolean resizable;
	private String[] names;
	private SpacingType[] spacings;

	GapInfo( ComponentRef gap, String[] names, SpacingType[] spacings ) {
		kind = gap.getPreferredSize();
		spacing = gap.getSpacing();
		resizable = ComponentRef.canResize( gap );
		this.names = names;
		this.spacings = spacings;
	}

	String[] getNames() {
		return names;
	}

	SpacingType[] getSpacings() {
		return spacings;
	}

	boolean isNamed() {
		return names != null;
	}
}
