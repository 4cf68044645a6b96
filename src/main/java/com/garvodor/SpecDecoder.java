/*
 * Turns encoded FormLayout column and row spec strings into spec arrays, resolving templates
 * through the root layout map. Each decoded spec is then swapped for a registry entry whose
 * encoding matches. decodeColumnSpecs and decodeRowSpecs share that matching step in predefined,
 * which compares specs by their encoded text and not by object equality.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.LayoutMap;
import com.jgoodies.forms.layout.RowSpec;

/**
 * Decodes the encoded column and row specs of a FormLayout; custom templates are found in the
 * root layout map, where the template registry puts them. A spec that equals a predefined one
 * (e.g. the label component gap) is returned as that shared instance, so that code generation
 * can name it.
 */
class SpecDecoder
{
	ColumnSpec[] decodeColumnSpecs( String encodedSpecs ) {
		// A blank or whitespace-only string gives an empty array and is never passed to the
		// decoder.
		if( encodedSpecs.trim().isEmpty() )
			return new ColumnSpec[0];
		ColumnSpec[] specs = ColumnSpec.decodeSpecs( encodedSpecs, LayoutMap.getRoot() );
		for( int i = 0; i < specs.length; i++ ) {
			specs[i] = (ColumnSpec) predefined( specs[i], FormSpecCoder.encodeColumnSpec( specs[i] ),
				ComponentLayoutRegistry.defaultColumnSpecs, ComponentLayoutRegistry.extraColumnSpecs );
		}
		return specs;
	}

	RowSpec[] decodeRowSpecs( String encodedSpecs ) {
		if( encodedSpecs.trim().isEmpty() )
			return new RowSpec[0];
		RowSpec[] specs = RowSpec.decodeSpecs( encodedSpecs, LayoutMap.getRoot() );
		for( int i = 0; i < specs.length; i++ ) {
			specs[i] = (RowSpec) predefined( specs[i], FormSpecCoder.encodeRowSpec( specs[i] ),
				ComponentLayoutRegistry.defaultRowSpecs, ComponentLayoutRegistry.extraRowSpecs );
		}
		return specs;
	}

	/**
	 * Searches the tables in the order given, so a default entry wins over an extra one with the
	 * same encoding. With no match, the decoded spec is returned unchanged.
	 */
	private static FormSpec predefined( FormSpec spec, String encoded, SpecEntry[]... tables ) {
		for( SpecEntry[] table : tables ) {
			for( SpecEntry entry : table ) {
				FormSpec value = entry.getFormSpec();
				String valueEncoded = (value instanceof ColumnSpec)
					? FormSpecCoder.encodeColumnSpec( (ColumnSpec) value )
					: FormSpecCoder.encodeRowSpec( (RowSpec) value );
				if( valueEncoded.equals( encoded ) )
					return value;
			}
		}
		return spec;
	}
}
