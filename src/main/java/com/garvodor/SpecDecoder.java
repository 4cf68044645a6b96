package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.LayoutMap;
import com.jgoodies.forms.layout.RowSpec;

/**
 * Decodes the encoded column and row specs of a FormLayout; custom templates are found in the
 * root layout map, where the template registry puts them.
 */
class SpecDecoder
{
	ColumnSpec[] decodeColumnSpecs( String encodedSpecs ) {
		return encodedSpecs.trim().isEmpty() ? new ColumnSpec[0] : ColumnSpec.decodeSpecs( encodedSpecs, LayoutMap.getRoot() );
	}

	RowSpec[] decodeRowSpecs( String encodedSpecs ) {
		return encodedSpecs.trim().isEmpty() ? new RowSpec[0] : RowSpec.decodeSpecs( encodedSpecs, LayoutMap.getRoot() );
	}
}
