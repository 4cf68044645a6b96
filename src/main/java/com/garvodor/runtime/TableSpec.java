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
