/*
 * Comparator that orders ComponentRef specs by the leading coordinate of their bounds. It uses
 * dimension 1 when the first spec is its node's cell 1, otherwise dimension 0.
 */
package com.garvodor;

import java.util.Comparator;

class SpecOrderComparator implements Comparator {
	final LayoutTree owner;

	SpecOrderComparator(LayoutTree owner) {
		this.owner = owner;
	}

	public int compareSpecs(ComponentRef spec1, ComponentRef spec2) {
		int dim = spec1.getNode().getCell(1) == spec1 ? 1 : 0;
		BoundsSize b1 = spec1.getBounds();
		BoundsSize b2 = spec2.getBounds();
		// The result is the coordinate difference. For example, 10 against 30 gives -20, so the
		// first spec sorts before the second.
		return b1.coords[dim][0] - b2.coords[dim][0];
	}

	@Override
	public int compare(Object spec1, Object spec2) {
		return compareSpecs((ComponentRef) spec1, (ComponentRef) spec2);
	}
}
