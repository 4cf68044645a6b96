package com.garvodor;

import java.util.ArrayList;

/**
 * A list of text ranges.
 * Ranges can be adjusted on document changes.
 */
public class RangeList
{
	private final ArrayList<TextRange2> ranges = new ArrayList<>();

	public int size() {
		return ranges.size();
	}

	public boolean isEmpty() {
		return ranges.isEmpty();
	}

	public TextRange2 get( int index ) {
		return ranges.get( index );
	}

	public void add( TextRange2 range ) {
		ranges.add( range );
	}

	public void remove( TextRange2 range ) {
		// Invalidated even when the range isn't in this list.
		range.valid = false;

		int index = ranges.indexOf( range );
		if( index >= 0 )
			ranges.remove( index );
	}

	public void removeAll() {
		for( int i = ranges.size() - 1; i >= 0; i-- )
			ranges.get( i ).valid = false;

		ranges.clear();
	}

	public void adjustRanges( int addStart, int replaceLength, int addLength ) {
		// Equal lengths leave every offset unchanged, even though text was replaced.
		if( replaceLength == addLength )
			return;

		int replaceEnd = addStart + replaceLength;
		int addEnd = addStart + addLength;
		int deltaLength = addLength - replaceLength;

		// iterate over all ranges and adjust their offsets
		for( int i = ranges.size() - 1; i >= 0; i-- ) {
			TextRange2 r = ranges.get( i );
			int rEnd = r.offset + r.length;

			// skip ranges that end before the modification
			if( addStart >= rEnd )
				continue;

			// An insertion exactly at r.offset shifts the range. For example, offset 10 length 5
			// with 3 chars inserted at 10 becomes offset 13.
			if( replaceEnd <= r.offset ) {
				// completely before
				r.offset += deltaLength;
			} else if( addStart >= r.offset ) {
				// unchanged offset
				if( replaceEnd <= rEnd )
					r.length += deltaLength;
				else
					r.length = addEnd - r.offset;
			} else if( replaceEnd <= rEnd ) {
				// unchanged end
				r.offset = addEnd;
				r.length = rEnd - replaceEnd;
			} else {
				// range completely inside replaced range - remove range
				r.valid = false;
				ranges.remove( i );
			}
		}
	}
}
