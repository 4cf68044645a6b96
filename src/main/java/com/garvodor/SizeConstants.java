/*
 * Plain holder with no behavior. The static arrays are ready-made items lists in name, kind,
 * description triples whose descriptions are null, and the instance fields carry the state of one
 * gap.
 */
package com.garvodor;

/**
 * The choices and state of a gap beside a component for the gap properties: the size or
 * reserved size (kind: -1 default, -2 related, -3 unrelated, -4 separate, -5 no gap), the named
 * sizes as triples of name, reserved size and description (items), and whether the gap exists
 * (enabled) and can grow (resizable).
 */
class SizeConstants
{
	/** the default gap to the container border */
	static final Object[] DEFAULT_MAPPING = {
		Accelerators.getString( 513 ), -1, null,
	};
	/** the default gaps between components */
	static final Object[] MIN_PREF_MAPPING = {
		Accelerators.getString( 514 ), -2, null,
		Accelerators.getString( 515 ), -3, null,
		Accelerators.getString( 516 ), -4, null,
	};
	/** no gap beside the component */
	static final Object[] NONE_MAPPING = {
		Accelerators.getString( 517 ), -5, null,
	};

	/**
	 * Negative values are the named kinds listed in the class comment.
	 */
	int kind;
	/**
	 * Length is a multiple of three, as in the static arrays.
	 */
	Object[] items;
	boolean enabled;
	boolean resizable;
}
