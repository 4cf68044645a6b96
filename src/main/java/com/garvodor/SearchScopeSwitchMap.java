/*
 * Lookup table that maps each ReferenceType constant's ordinal to a fixed case number from 1 to 6,
 * so code can switch on that enum by number.
 */
package com.garvodor;

// switch indices for the search scope constants
class SearchScopeSwitchMap
{
	/**
	 * Sized by the enum's constant count at run time; the slot of any constant not listed below
	 * stays 0.
	 */
	static final int[] $SwitchMap$com$jformdesigner$SearchScope = new int[ReferenceType.values().length];

	static {
		// Each entry has its own try, so a constant missing at run time skips only its own slot
		// and the others are still filled.
		try {
			$SwitchMap$com$jformdesigner$SearchScope[ReferenceType.NAME.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$jformdesigner$SearchScope[ReferenceType.CLASS_NAME.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$jformdesigner$SearchScope[ReferenceType.PROPERTY_VALUE.ordinal()] = 3;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$jformdesigner$SearchScope[ReferenceType.AUX_PROPERTY_VALUE.ordinal()] = 4;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$jformdesigner$SearchScope[ReferenceType.EVENT_HANDLER.ordinal()] = 5;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$jformdesigner$SearchScope[ReferenceType.BUNDLE.ordinal()] = 6;
		} catch (NoSuchFieldError e) { }
	}
}
