/*
 * Holds one GridBagLayout column or row spec as an immutable value and converts lists of specs to
 * and from text. Alignment codes are written by name through the table. decodeAlignment turns
 * names back into codes and accepts plain numbers for codes outside the table.
 */
package com.garvodor.runtime;

/**
 * Specification of one GridBagLayout column or row: default alignment, minimum size and resize
 * weight. Encoded as "ALIGNMENT:minimumSize:resizeWeight", specs separated by ", ".
 */
public class GridBagSpec
{
	/** Alignment codes, indexed by their value. */
	private static final String[] ALIGNMENT_NAMES = {
		"CENTER", "TOP", "LEFT", "BOTTOM", "RIGHT", "FILL", "BASELINE", "ABOVE_BASELINE", "BELOW_BASELINE",
	};
	/**
	 * Index of "FILL" in the name table. It is used for DEFAULT, which encodes as "FILL:0:0.0".
	 */
	private static final int FILL = 5;

	public static final GridBagSpec DEFAULT = new GridBagSpec( FILL, 0, 0.0 );

	private final int defaultAlignment;
	private final int minimumSize;
	private final double resizeWeight;

	public GridBagSpec( int defaultAlignment, int minimumSize, double resizeWeight ) {
		this.defaultAlignment = defaultAlignment;
		this.minimumSize = minimumSize;
		this.resizeWeight = resizeWeight;
	}

	public int getDefaultAlignment() {
		return defaultAlignment;
	}

	public int getMinimumSize() {
		return minimumSize;
	}

	public double getResizeWeight() {
		return resizeWeight;
	}

	/**
	 * Returns the name of an alignment code.
	 */
	public static String toString( int alignment ) {
		// A code outside the table is written as its number, e.g. 12 as "12", which
		// decodeAlignment parses back.
		return (alignment >= 0 && alignment < ALIGNMENT_NAMES.length)
			? ALIGNMENT_NAMES[alignment]
			: Integer.toString( alignment );
	}

	@Override
	public String toString() {
		return toString( defaultAlignment ) + ':' + minimumSize + ':' + resizeWeight;
	}

	public static String encodeSpecs( GridBagSpec[] specs ) {
		StringBuilder buf = new StringBuilder();
		for( GridBagSpec spec : specs ) {
			if( buf.length() > 0 )
				buf.append( ", " );
			buf.append( spec );
		}
		return buf.toString();
	}

	/**
	 * Null or empty gives no specs; a malformed spec throws IllegalArgumentException.
	 */
	public static GridBagSpec[] decodeSpecs( String s ) {
		if( s == null || s.trim().isEmpty() )
			return new GridBagSpec[0];

		// Splitting at the comma and then trimming each part reads the ", " separator that
		// encodeSpecs writes.
		String[] parts = s.split( "," );
		GridBagSpec[] specs = new GridBagSpec[parts.length];
		for( int i = 0; i < parts.length; i++ ) {
			String[] fields = parts[i].trim().split( ":" );
			if( fields.length != 3 )
				throw new IllegalArgumentException( parts[i] );
			// A number field that fails to parse throws NumberFormatException, which is itself an
			// IllegalArgumentException; so does an unknown alignment name.
			specs[i] = new GridBagSpec( decodeAlignment( fields[0] ),
				Integer.parseInt( fields[1] ), Double.parseDouble( fields[2] ) );
		}
		return specs;
	}

	static int decodeAlignment( String name ) {
		for( int i = 0; i < ALIGNMENT_NAMES.length; i++ ) {
			if( ALIGNMENT_NAMES[i].equals( name ) )
				return i;
		}
		return Integer.parseInt( name );
	}
}
