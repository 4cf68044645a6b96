/*
 * Holds one immutable pair of alignment and size, and turns arrays of them into text and back.
 * encodeSpecs joins each spec's toString with ", ", and decodeSpecs splits that text again, with
 * GridBagSpec converting alignments to names and back.
 */
package com.garvodor.runtime;

/**
 * Specification of one TableLayout column or row: default alignment and size (a TableLayout size
 * such as -2.0 for preferred). Encoded as "ALIGNMENT:size", specs separated by ", ".
 */
public class TableSpec
{
	private final int defaultAlignment;
	private final double size;

	/**
	 * Fill alignment and preferred size.
	 */
	public TableSpec() {
		this( 5, -2.0 );
	}

	public TableSpec( int defaultAlignment, double size ) {
		this.defaultAlignment = defaultAlignment;
		this.size = size;
	}

	public int getDefaultAlignment() {
		return defaultAlignment;
	}

	public double getSize() {
		return size;
	}

	@Override
	public String toString() {
		return GridBagSpec.toString( defaultAlignment ) + ':' + size;
	}

	/**
	 * Null or empty gives no specs; a malformed spec throws IllegalArgumentException.
	 */
	public static TableSpec[] decodeSpecs( String s ) {
		if( s == null || s.trim().isEmpty() )
			return new TableSpec[0];

		// Splitting on a bare comma and trimming each part accepts both "," and ", "; a bare
		// trailing comma adds no part, but an empty part anywhere else has one field and throws.
		String[] parts = s.split( "," );
		TableSpec[] specs = new TableSpec[parts.length];
		for( int i = 0; i < parts.length; i++ ) {
			String[] fields = parts[i].trim().split( ":" );
			if( fields.length != 2 )
				throw new IllegalArgumentException( parts[i] );
			// A size that is not a number throws NumberFormatException, which is itself an
			// IllegalArgumentException.
			specs[i] = new TableSpec( GridBagSpec.decodeAlignment( fields[0] ), Double.parseDouble( fields[1] ) );
		}
		return specs;
	}

	public static String encodeSpecs( TableSpec[] specs ) {
		StringBuilder buf = new StringBuilder();
		for( TableSpec spec : specs ) {
			if( buf.length() > 0 )
				buf.append( ", " );
			buf.append( spec );
		}
		return buf.toString();
	}
}
