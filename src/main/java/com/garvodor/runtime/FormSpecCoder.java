/*
 * Converts JGoodies FormLayout column and row specs and size groups between objects and the short
 * strings that forms keep. The decode methods pass the string straight to JGoodies, while
 * encodeFormSpec builds the text from the spec's alignment, size and weight. Group ids, one per
 * column or row, are turned into the index arrays that FormLayout uses.
 */
package com.garvodor.runtime;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Encodes and decodes JGoodies FormLayout column and row specs, sizes and group ids.
 */
public class FormSpecCoder
{
	public static ColumnSpec newColumnSpec( String encodedSpec ) {
		return ColumnSpec.decode( encodedSpec );
	}

	public static RowSpec newRowSpec( String encodedSpec ) {
		return RowSpec.decode( encodedSpec );
	}

	public static String encodeColumnSpec( ColumnSpec spec ) {
		// Passing the column default means that a column with the usual alignment writes just its
		// size and weight.
		return encodeFormSpec( spec, ColumnSpec.DEFAULT, true );
	}

	public static String encodeRowSpec( RowSpec spec ) {
		return encodeFormSpec( spec, RowSpec.DEFAULT, true );
	}

	/**
	 * Encodes alignment, size and resize weight; the alignment is left out if it equals
	 * defaultAlignment (never if that is null), and so is a resize weight of zero.
	 * abbreviate writes "l:p:g" instead of "left:p:grow".
	 */
	public static String encodeFormSpec( FormSpec spec, FormSpec.DefaultAlignment defaultAlignment, boolean abbreviate ) {
		StringBuilder buf = new StringBuilder();
		FormSpec.DefaultAlignment alignment = spec.getDefaultAlignment();
		if( alignment != defaultAlignment ) {
			if( abbreviate )
				buf.append( alignment.abbreviation() );
			else
				buf.append( alignment );
			buf.append( ':' );
		}

		buf.append( spec.getSize().encode() );

		double resizeWeight = spec.getResizeWeight();
		if( resizeWeight != FormSpec.NO_GROW ) {
			buf.append( ':' ).append( abbreviate ? "g" : "grow" );
			// Any other growing weight is written in parentheses, so a weight of 0.5 ends the
			// abbreviated spec with ":g(0.5)". The default grow weight gives just ":g".
			if( resizeWeight != FormSpec.DEFAULT_GROW )
				buf.append( '(' ).append( resizeWeight ).append( ')' );
		}
		return buf.toString();
	}

	public static String encodeSize( ConstantSize size ) {
		return size.encode();
	}

	/**
	 * Converts group ids (one per column or row, 0 for none) to FormLayout groups of 1-based
	 * indices, ordered by id. Returns null if there is no group.
	 */
	public static int[][] groupIds2Indices( int[] groupIds ) {
		TreeMap<Integer, List<Integer>> groups = new TreeMap<>();
		for( int i = 0; i < groupIds.length; i++ ) {
			// Indices are 1-based in column order, so ids {0,1,0,1,2} give groups {2,4} and {5};
			// the TreeMap orders the groups by id.
			if( groupIds[i] != 0 )
				groups.computeIfAbsent( groupIds[i], id -> new ArrayList<>() ).add( i + 1 );
		}
		if( groups.isEmpty() )
			return null;

		int[][] indices = new int[groups.size()][];
		int i = 0;
		for( List<Integer> group : groups.values() )
			indices[i++] = group.stream().mapToInt( Integer::intValue ).toArray();
		return indices;
	}

	/**
	 * Decodes comma-separated group ids (e.g. "0,1,0,1") to FormLayout groups; null gives null.
	 */
	public static int[][] decodeGroupIndices( String groupIds ) {
		if( groupIds == null || groupIds.trim().isEmpty() )
			return null;

		String[] parts = groupIds.split( "," );
		int[] ids = new int[parts.length];
		// Each field is trimmed, so "0, 1, 0, 1" works too. A field that is not a number throws
		// NumberFormatException.
		for( int i = 0; i < parts.length; i++ )
			ids[i] = Integer.parseInt( parts[i].trim() );
		return groupIds2Indices( ids );
	}
}
