/*
 * Wraps two JGoodies sizes so that a column or row falls back to the second size when the first
 * measures tiny. maximumSize stores both measured maxima, which the getters return afterwards.
 * Compressibility and encoding come only from the first size.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Size;

import java.awt.Container;
import java.util.List;

/**
 * Combines two sizes; uses the larger maximum if the first one is very small
 * and not constant.
 */
class ComposedSize
	implements FormSize
{
	private final Size first;
	private final Size second;
	private int firstMaximum;
	private int secondMaximum;

	ComposedSize( Size first, Size second ) {
		this.first = first;
		this.second = second;
	}

	int getFirstMaximum() {
		return firstMaximum;
	}

	int getSecondMaximum() {
		return secondMaximum;
	}

	@SuppressWarnings( { "rawtypes", "unchecked" } )
	@Override
	public int maximumSize( Container container, List components,
		FormLayout.Measure minMeasure, FormLayout.Measure prefMeasure, FormLayout.Measure defaultMeasure )
	{
		firstMaximum = first.maximumSize( container, components, minMeasure, prefMeasure, defaultMeasure );
		secondMaximum = second.maximumSize( container, components, minMeasure, prefMeasure, defaultMeasure );
		// For example, a non-constant first size of 3 with a second of 40 gives 40. A ConstantSize
		// first size of 3 stays 3, and so does any first size of 5 or more.
		return (firstMaximum < 5 && !(first instanceof ConstantSize))
			? Math.max( firstMaximum, secondMaximum )
			: firstMaximum;
	}

	@Override
	public boolean compressible() {
		return first.compressible();
	}

	@Override
	public String encode() {
		return first.encode();
	}
}
