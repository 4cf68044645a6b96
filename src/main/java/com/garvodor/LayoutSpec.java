/*
 * Mutable holder of layout settings: alignment, gap, minimum size, size specs, resize weight, type
 * and group index. The first constant group holds alignments, with UNSPECIFIED and INHERITED as
 * negative markers; the second group numbers from NONE upward.
 */
package com.garvodor;

/**
 * Layout data for a form layout.
 */
public class LayoutSpec {

	public static final int CENTER = 0;
	public static final int TOP = 1;
	public static final int LEFT = 2;
	public static final int BOTTOM = 3;
	public static final int RIGHT = 4;
	public static final int FILL = 5;
	public static final int BASELINE = 6;
	public static final int UNSPECIFIED = -1;
	public static final int INHERITED = -2;

	public static final int NONE = 0;
	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int THIRD = 3;
	public static final int FOURTH = 4;
	public static final int FIFTH = 5;
	public static final int SIXTH = 6;

	/**
	 * Stays FILL unless the three-argument constructor is used.
	 */
	public int defaultAlignment = FILL;
	public int gap;
	public int minimumSize;
	public int alignmentKind;
	public ValuePair sizeSpec;
	public ValuePair minimumSpec;
	public ValuePair maximumSpec;
	public double resizeWeight;
	public int type;
	public int groupIndex;

	public LayoutSpec() {
	}

	public LayoutSpec( int defaultAlignment, int gap, double resizeWeight ) {
		this.defaultAlignment = defaultAlignment;
		this.gap = gap;
		this.resizeWeight = resizeWeight;
	}

	public LayoutSpec( double resizeWeight ) {
		this.resizeWeight = resizeWeight;
	}
}
