/*
 * Combo box over UnitConstants.UNIT_NAMES in which both dialog-unit kinds share the entry at index
 * 0. Callers pass the orientation in when reading, to get the X or Y kind back.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;

/**
 * Combo box for the unit of a JGoodies constant size; dialog units are one entry for both
 * orientations.
 */
class SizeUnitCombo
	extends ComboBoxBase<Object>
{
	SizeUnitCombo() {
		super( UnitConstants.UNIT_NAMES );
	}

	/**
	 * The selected unit; dialog units are horizontal or vertical ones.
	 */
	ConstantSize.Unit getUnit( boolean horizontal ) {
		Object unit = getSelectedItem();
		// Any selected item that is not a ConstantSize.Unit is taken as dialog units.
		if( unit instanceof ConstantSize.Unit )
			return (ConstantSize.Unit) unit;
		return horizontal ? ConstantSize.DIALOG_UNITS_X : ConstantSize.DIALOG_UNITS_Y;
	}

	void setUnit( ConstantSize.Unit unit ) {
		// Maps both orientations to the one shared entry, so setUnit followed by getUnit returns
		// DIALOG_UNITS_Y only when getUnit is asked for vertical.
		boolean dialogUnits = (unit == ConstantSize.DIALOG_UNITS_X || unit == ConstantSize.DIALOG_UNITS_Y);
		setSelectedItem( dialogUnits ? UnitConstants.UNIT_NAMES[0] : unit );
	}
}
