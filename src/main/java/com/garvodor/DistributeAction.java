/*
 * Spreads the selected components along one axis, which a subclass chooses through getStart,
 * getLength and setStart.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Makes the space between the components equal: the first and the last stay where they are, the
 * others move in between, in the order of their start.
 */
abstract class DistributeAction
	extends BoundsAction
{
	DistributeAction( ComponentCopier owner, FormContext2 context, FormComponent[] components ) {
		super( owner, context, components );
	}

	abstract int getStart( FormComponent component );

	abstract int getLength( FormComponent component );

	abstract void setStart( FormComponent component, int value );

	@Override
	protected void performAction( ActionEvent e, FormComponent[] components ) {
		FormComponent[] sorted = components.clone();
		Arrays.sort( sorted, Comparator.comparingInt( this::getStart ) );

		FormComponent last = sorted[sorted.length - 1];
		int start = getStart( sorted[0] );
		// Free space is the span from the first start to the last end, minus the lengths of all
		// components.
		int space = getStart( last ) + getLength( last ) - start;
		for( FormComponent c : sorted )
			space -= getLength( c );

		// the remainder of the division goes to the first gaps
		int gaps = sorted.length - 1;
		int pos = start;
		for( int i = 0; i < sorted.length; i++ ) {
			// Only components that are not yet in place are moved.
			if( getStart( sorted[i] ) != pos )
				setStart( sorted[i], pos );
			// E.g. starts 0, 30 and 101 with length 20 each: space 61 over 2 gaps gives 30 with
			// remainder 1, so the components go to 0, 51 and 101.
			pos += getLength( sorted[i] ) + space / gaps + ((i < space % gaps) ? 1 : 0);
		}
	}
}
