/*
 * Toggle action over MigLayout row or column constraints. It reports a dimension as growing when
 * its grow weight is set and non-zero, and it sets or clears that weight.
 */
package com.garvodor;

import net.miginfocom.layout.DimConstraint;

class GrowDimensionRow
	extends AbstractToggleAction2
{
	GrowDimensionRow(ComponentHandler owner, boolean column) {
		super(1, owner, column, true, false, null);
		GrowStrings.applyStrings(this, (column) ? 6400 : 6656);
	}

	protected
	Boolean isGrowing(int i) {
		ValueTag mv = getEntry(i);
		DimConstraint constraint = (DimConstraint) mv.getValue();

		return constraint.getGrow() != null && constraint.getGrow().floatValue() != 0;
	}

	protected
	void setGrowing(int i,Boolean b) {
		boolean newValue = this.isSelected();
		ValueTag mv = getEntry(i);
		DimConstraint constraint = (DimConstraint) mv.getValue();
		Float weight = constraint.getGrow();

		// Nothing is written when a weight's presence already matches the target. A zero weight
		// counts as absent when switching grow on.
		if(newValue && weight != null && weight.floatValue() != 0 || !newValue && weight == null)
			return;

		// The constraint is copied and stored in a new ValueTag rather than changed in place.
		// Switching on sets FormLayoutSupport.DEFAULT_GROW, so a zero weight becomes the default;
		// switching off clears it to null.
		constraint = MigConstraintUtils.copyConstraint(constraint);
		constraint.setGrow(newValue ? FormLayoutSupport.DEFAULT_GROW : null);
		setEntry(i, new ValueTag(mv, constraint));
	}

	@Override
	protected
	void setItemValue(int i,Object aValue) {
		this.setGrowing(i, (Boolean) aValue);
	}

	@Override
	protected
	Object getItemValue(int i) {
		return this.isGrowing(i);
	}
}
