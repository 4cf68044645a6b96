package com.garvodor;

public interface LayoutConstants2 {
	/**
	 * Negative markers that must stay distinct from each other.
	 */
	int GAP_DEFAULT = -1;
	int GAP_NONE = -2;

	SpacingType[] GAP_TYPES = {
			SpacingType.RELATED,
			SpacingType.UNRELATED,
			SpacingType.INDENT,
			SpacingType.SEPARATE,
	};

	/* Size kinds */

	int MIN_SIZE = 0;
	/**
	 * Consecutive values starting at 0.
	 */
	int PREF_SIZE = 1;
	int MAX_SIZE = 2;

	String HORIZONTAL_MIN_SIZE = "horizontalMinSize";
	String HORIZONTAL_PREF_SIZE = "horizontalPrefSize";
	String HORIZONTAL_MAX_SIZE = "horizontalMaxSize";
	String VERTICAL_MIN_SIZE = "verticalMinSize";
	String VERTICAL_PREF_SIZE = "verticalPrefSize";
	String VERTICAL_MAX_SIZE = "verticalMaxSize";

	// ---- Link sizes ----

	/** Horizontal sizes of linked cells. */
	int LINK_HORIZONTAL = 101;
	/** Vertical sizes of linked cells. */
	int LINK_VERTICAL = 102;
	/** Horizontal and vertical sizes of linked cells. */
	int LINK_BOTH = 103;

	// ---- Component Anchor  ----

	/** Default alignment. */
	int DEFAULT = -1;

	/** Alignment to start on x axis and top on y axis. */
	int LEADING = 0;
	/** Alignment to end on x axis and bottom on y axis. */
	int TRAILING = 1;
	/** Centered alignment. */
	int CENTER = 2;
	/** Align text baseline vertically. */
	int BASELINE = 3;

	/* Grow Priorities */
	/** Shrinkable. */
	int SHRINK = 0;
	/** Growable. */
	int GROW = 1;
	/** Not set. */
	int UNSET = -1;
}
