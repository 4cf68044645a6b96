package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;

/**
 * Holds a {@link ColumnSpec}.
 */
public class ColumnSpecHolder
	extends FormSpecHolder
{
	/** Return the contained {@link ColumnSpec}. */
	ColumnSpec getColumnSpec() {
		// Throws ClassCastException if the held spec is not a ColumnSpec.
		return (ColumnSpec) getSpec();
	}

	/** Set the contained {@link ColumnSpec}. */
	void setColumnSpec( ColumnSpec cs ) {
		setSpec( cs );
	}
}
