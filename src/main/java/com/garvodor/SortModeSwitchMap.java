/*
 * Maps PropertySortOrder ordinals to case numbers 1 to 3. Unlisted constants stay 0, and a
 * constant missing at run time is skipped by catching NoSuchFieldError for that entry alone.
 */
package com.garvodor;

// switch indices for the sort mode constants
class SortModeSwitchMap
{
	static final int[] $SwitchMap$com$jformdesigner$SortMode = new int[PropertySortOrder.values().length];

	static {
		try {
			$SwitchMap$com$jformdesigner$SortMode[PropertySortOrder.CATEGORY.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$jformdesigner$SortMode[PropertySortOrder.DEFINING_TYPE.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$jformdesigner$SortMode[PropertySortOrder.ALPHABETIC.ordinal()] = 3;
		} catch (NoSuchFieldError e) { }
	}
}
