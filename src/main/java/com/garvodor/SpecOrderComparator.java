package com.garvodor;

import java.util.Comparator;

class SpecOrderComparator implements Comparator {
	final SpecsModelOwner owner;

	SpecOrderComparator(SpecsModelOwner owner) {
		this.owner = owner;
	}

	/**
	 * Orders specs by start bound, in dimension 1 when spec1 is its context's dimension-1 entry,
	 * otherwise 0.
	 */
	public int compareSpecs(PropertyValue spec1, PropertyValue spec2) {
		int dim = spec1.getContext().getForDimension(1) == spec1 ? 1 : 0;
		BoundsSize b1 = spec1.broadcastToAll();
		BoundsSize b2 = spec2.broadcastToAll();
		return b1.bounds[dim][0] - b2.bounds[dim][0];
	}

	@Override
	public int compare(Object spec1, Object spec2) {
		return compareSpecs((PropertyValue) spec1, (PropertyValue) spec2);
	}
}
