/*
 * Holds the start, end, size and grow limit of one span and maps an index to a slot through
 * resolve.
 */
package com.garvodor;

class GridCellSizes
{
	int start;
	int end;

	int lowerBound = -32768;
	int upperBound = -32768;
	int zeroIndex = -32768;

	ComponentRef sizeInfo;
	int size;
	int growLimit;

	ComponentRef getSizeInfo() {
		return sizeInfo;
	}

	int getStart() {
		return start;
	}

	/**
	 * Without size info this returns Integer.MIN_VALUE. For a non-resizable entry, size 10, start
	 * 4 and index 2 give slot 8, which is returned if it exceeds the effective grow limit;
	 * otherwise -1.
	 */
	int resolve(int i) {
		if (sizeInfo == null)
			return Integer.MIN_VALUE;

		if (i == zeroIndex)
			return 0;
		if (i == upperBound)
			return -1;

		int slot;
		if (!ComponentRef.canResize(sizeInfo)) {
			slot = (size - start) + i;
			if( slot == 0 ) {
				if( zeroIndex >= 0 || sizeInfo.getMinimumSize() == 0 )
					return 0;
				return -1;
			}

			// get effective grow limit
			int fixedGrowLimit = (growLimit >= 0 && sizeInfo.getMinimumSize() != 0)
				? growLimit
				: 0;

			// slots up to the grow limit resolve to -1
			return (slot > fixedGrowLimit)
				? slot
				: -1;
		} else {
			if( i >= end )
				return Integer.MIN_VALUE;

			slot = (size - end) + i;
			return (slot >= 0)
				? slot
				: -1;
		}
	}
}
