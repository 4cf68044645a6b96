/*
 * Supplies FlowLayout to the designer and gives its alignment property named choices. The editor
 * then shows LEFT, CENTER and the others, and writes FlowLayout constants into generated code.
 */
package com.garvodor;

import java.awt.FlowLayout;
import java.beans.PropertyDescriptor;

/**
 * Handler of FlowLayout: the components in rows, one after the other.
 */
public class FlowLayoutAdapter
	extends BaseLayoutDefinition
{
	/**
	 * Triples of name, value and source expression, one per alignment constant.
	 */
	private static final Object[] ALIGNMENTS = {
		"LEFT", FlowLayout.LEFT, "FlowLayout.LEFT",
		"CENTER", FlowLayout.CENTER, "FlowLayout.CENTER",
		"RIGHT", FlowLayout.RIGHT, "FlowLayout.RIGHT",
		"LEADING", FlowLayout.LEADING, "FlowLayout.LEADING",
		"TRAILING", FlowLayout.TRAILING, "FlowLayout.TRAILING",
	};

	@Override
	public Class<?> getLayoutClass() {
		return FlowLayout.class;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] pds = super.getPropertyDescriptors();
		PropertyDescriptor alignment = AlignmentNames.findDescriptor( pds, "alignment" );
		// If the superclass's descriptors have no alignment property, they are returned unchanged.
		if( alignment != null )
			alignment.setValue( "enumerationValues", ALIGNMENTS );
		return pds;
	}
}
