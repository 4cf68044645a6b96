package com.garvodor;

/**
 * Class file attribute.
 * <p>
 * Attributes of unknown types are kept as raw bytes.
 */
public class Attribute
{
	/**
	 * Attribute name, added to the constant pool when the attribute is written.
	 */
	public final String type;
	private byte[] data;

	// next attribute in the list
	Attribute next;

	protected Attribute( String type ) {
		this.type = type;
	}

	/**
	 * Base attributes keep raw bytes, so they are always unknown. Subclasses override this.
	 */
	public boolean isUnknown() {
		return true;
	}

	public boolean isCodeAttribute() {
		return false;
	}

	protected NodeValue[] getLabels() {
		return new NodeValue[0];
	}

	/**
	 * Create a new attribute with same type and the content read from the class bytes.
	 */
	protected Attribute readAttribute( ClassFileReader cp, int off, int len,
		char[] buf, int codeOff, NodeValue[] labels )
	{
		// Copies len bytes from offset off into a new attribute of the same type. The other
		// parameters are not used here.
		Attribute attr = new Attribute( type );
		attr.data = new byte[len];
		System.arraycopy( cp.bytes, off, attr.data, 0, len );
		return attr;
	}

	/**
	 * Return the attribute content.
	 */
	protected ByteArrayWriter writeAttribute( ClassFileWriter writer,
		byte[] code, int codeOff, int codeLen, int maxStack )
	{
		// Returns the stored bytes. Writer and code parameters are ignored.
		return new ByteArrayWriter( data );
	}

	/**
	 * Counts this attribute and all following ones through next. Called on the head, it gives the
	 * list length.
	 */
	final int getAttributeCount() {
		int count = 0;
		for( Attribute a = this; a != null; a = a.next )
			count++;
		return count;
	}

	/**
	 * Compute size of all attributes in the list.
	 */
	final int computeAttributesSize( ConstantPool pool ) {
		// A code length and max stack of -1 mark that no method code is passed.
		return computeAttributesSizeWithCode( pool, null, 0, -1, -1 );
	}

	/**
	 * Compute size of all attributes in the list, passing the method code.
	 */
	final int computeAttributesSizeWithCode( ConstantPool pool,
		byte[] code, int codeOff, int codeLen, int maxStack )
	{
		ClassFileWriter writer = pool.writer;
		int size = 0;
		for( Attribute a = this; a != null; a = a.next ) {
			// Names are added to the pool while sizing, so the pool already contains them before
			// writing.
			pool.addUtf8( a.type );
			// 6 bytes of header: a 2-byte name index and a 4-byte length. E.g. a 10-byte body
			// counts as 16.
			size += 6 + a.writeAttribute( writer, code, codeOff, codeLen, maxStack ).length;
		}
		return size;
	}

	/**
	 * Compute total size of Synthetic, Signature and Deprecated attributes.
	 */
	static int computeFlagAttributesSize( ConstantPool pool, int modifier, int signatureIndex ) {
		int size = 0;

		// compute size of Synthetic attribute
		// (if ACC_SYNTHETIC flag for class version before 1.5)
		if( (modifier & 0x1000) != 0 && pool.getVersion() < 49 ) {
			// Sizes here must match putFlagAttributes: Synthetic 6, Signature 8 (header plus a
			// 2-byte index), Deprecated 6.
			pool.addUtf8( "Synthetic" ); //$NON-NLS-1$
			size += 6;
		}

		// compute size of Signature attribute
		if( signatureIndex != 0 ) {
			pool.addUtf8( "Signature" ); //$NON-NLS-1$
			size += 8;
		}

		// compute size of Deprecated attribute
		if( (modifier & 0x20000) != 0 ) {
			pool.addUtf8( "Deprecated" ); //$NON-NLS-1$
			size += 6;
		}

		return size;
	}

	/**
	 * Put all attributes of the list.
	 */
	final void putAttributes( ConstantPool pool, ByteArrayWriter dos )
	{
		putAttributesWithCode( pool, null, 0, -1, -1, dos );
	}

	/**
	 * Put all attributes of the list, passing the method code.
	 */
	final void putAttributesWithCode( ConstantPool pool, byte[] code,
		int codeOff, int codeLen, int maxStack, ByteArrayWriter dos )
	{
		ClassFileWriter writer = pool.writer;
		for( Attribute a = this; a != null; a = a.next ) {
			ByteArrayWriter attr = a.writeAttribute( writer, code, codeOff, codeLen, maxStack );
			// writeAttribute is called again here, so it must give the same length that was
			// counted in computeAttributesSizeWithCode.
			dos.writeShort( pool.addUtf8( a.type ) ).writeInt( attr.length );
			dos.writeBytes( attr.buf, 0, attr.length );
		}
	}

	/**
	 * Put Synthetic, Signature and Deprecated attributes.
	 */
	static void putFlagAttributes( ConstantPool pool, int modifier,
		int signatureIndex, ByteArrayWriter dos )
	{
		// put Synthetic attribute
		// (if ACC_SYNTHETIC flag for class version before 1.5)
		if( (modifier & 0x1000) != 0 && pool.getVersion() < 49 ) {
			// Header with length 0 and no body, matching the 6 bytes counted for this attribute.
			dos.writeShort( pool.addUtf8( "Synthetic" ) ) //$NON-NLS-1$
				.writeInt( 0 );
		}

		// put Signature attribute
		if( signatureIndex != 0 ) {
			dos.writeShort( pool.addUtf8( "Signature" ) ) //$NON-NLS-1$
				.writeInt( 2 )
				.writeShort( signatureIndex );
		}

		// put Deprecated attribute
		if( (modifier & 0x20000) != 0 ) {
			dos.writeShort( pool.addUtf8( "Deprecated" ) ) //$NON-NLS-1$
				.writeInt( 0 );
		}
	}
}
