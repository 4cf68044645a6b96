/*
 * Emits exactly one Module attribute from three constant pool indices and an access value.
 * getAttributeLength also adds the attribute name to the constant pool, and writeAttributes looks
 * that name up again when writing.
 */
package com.garvodor;

/**
 * Writes the Module attribute of a module-info class: the module's name, flags and version, with
 * empty requires, exports, opens, uses and provides tables.
 */
final class ModuleAttributeWriter
	extends ModuleVisitor
{
	private final ConstantPool constantPool;
	private final int nameIndex;
	private final int access;
	private final int versionIndex;

	ModuleAttributeWriter( ConstantPool constantPool, int nameIndex, int access, int versionIndex ) {
		this.constantPool = constantPool;
		this.nameIndex = nameIndex;
		this.access = access;
		this.versionIndex = versionIndex;
	}

	int getAttributeCount() {
		return 1;
	}

	/**
	 * The 6-byte header, three indices and the five table counts.
	 */
	int getAttributeLength() {
		constantPool.addConstantUtf8( "Module" );
		// The name index and the length take 6 bytes and the body 16: three 2-byte indices plus
		// five 2-byte table counts, 6 + 10.
		return 22;
	}

	void writeAttributes( ByteArrayWriter out ) {
		// The written length, 16, excludes the 6-byte header.
		out.writeShort( constantPool.addConstantUtf8( "Module" ) ).writeInt( 16 )
			.writeShort( nameIndex ).writeShort( access ).writeShort( versionIndex );
		for( int i = 0; i < 5; i++ )
			out.writeShort( 0 );
	}
}
