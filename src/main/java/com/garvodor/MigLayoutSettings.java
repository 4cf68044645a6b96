/*
 * Supplies the defaults for a new MigLayout container. Fixed layout, column and row constraint
 * strings are parsed into new MigLayout objects on each call. The custom units are a list copied
 * from the scope's MigLayoutSettings2, both at construction and on each loadCustomUnits call.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.LC;

/**
 * Settings of new MigLayout containers: the layout constraints, the constraints of each column
 * and row, and the custom units that constraints may use.
 */
class MigLayoutSettings
{
	private static final String LAYOUT_CONSTRAINTS = "hidemode 3";
	private static final String COLUMN_CONSTRAINT = "fill";
	private static final String ROW_CONSTRAINT = "";

	final ArrayList<CustomUnitEntry> customUnits = new ArrayList<>();

	/**
	 * The custom units are those of the scope's MigLayout preferences.
	 */
	MigLayoutSettings( SettingsScope scope ) {
		loadCustomUnits( scope );
	}

	void loadCustomUnits( SettingsScope scope ) {
		// Clearing first makes a repeated load replace the list instead of adding duplicates.
		customUnits.clear();
		customUnits.addAll( Arrays.asList( MigLayoutSettings2.getInstance( scope ).getCustomUnits() ) );
	}

	/**
	 * A new instance each time, which the caller may change.
	 */
	LC parseLayoutConstraints() {
		return ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( LAYOUT_CONSTRAINTS ) );
	}

	DimConstraint getColumnDimConstraint() {
		// true is passed for the column constraint and false for the row constraint, whose string
		// is empty.
		return MigConstraintUtils.parseSingleConstraint( COLUMN_CONSTRAINT, true );
	}

	DimConstraint getRowDimConstraint() {
		return MigConstraintUtils.parseSingleConstraint( ROW_CONSTRAINT, false );
	}

	/**
	 * Constraints parsed for these settings keep their strings, like all constraints of the
	 * designer.
	 */
	boolean getCacheState() {
		return true;
	}
}
