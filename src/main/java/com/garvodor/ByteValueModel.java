package com.garvodor;

/**
 * Number property editor for {@code Byte} values.
 **/
public class ByteValueModel extends NumberPropertyEditor
{
	/**
	 * Configures the base number editor for Byte values; the second argument is left null.
	 */
	public ByteValueModel() {
		super( Byte.class, null );
	}
}
