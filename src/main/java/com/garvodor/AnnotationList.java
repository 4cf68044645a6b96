/*
 * Builds the bytes of Java class-file annotation attributes. Each top-level annotation owns a
 * buffer that begins with its type index and a count placeholder. The visit methods append element
 * values, and visitEnd patches in the count. Nested annotations and arrays write into the same
 * buffer through child visitors, which must be ended before the parent continues. Top-level
 * annotations are linked through previous, so the size and put methods can walk each list.
 */
package com.garvodor;

/**
 * Writes an annotation of a class, field or record component, or a nested annotation or array
 * value of one. The annotations of one attribute form a list through {@link #previous}.
 */
final class AnnotationList
	extends ApiVisitor
{
	/**
	 * Index order matches the visible, invisible, visible type and invisible type parameters of
	 * computeSize and putAnnotations.
	 */
	private static final String[] ATTRIBUTE_NAMES = {
		"RuntimeVisibleAnnotations", "RuntimeInvisibleAnnotations",
		"RuntimeVisibleTypeAnnotations", "RuntimeInvisibleTypeAnnotations",
	};

	private final ConstantPool constantPool;
	/** The bytes of a top level annotation; nested values write into their parent's. */
	private final ByteArrayWriter annotation;
	/** Whether values have names, which array elements have not. */
	private final boolean named;
	/** Where the count of values is patched in at visitEnd. */
	private final int countOffset;
	private int count;

	final AnnotationList previous;

	private AnnotationList( ConstantPool constantPool, ByteArrayWriter annotation, boolean named, AnnotationList previous ) {
		super( 524288 );
		this.constantPool = constantPool;
		this.annotation = annotation;
		this.named = named;
		// Every constructor call directly follows writing a zero short, so the count slot is
		// always the last two bytes written.
		this.countOffset = annotation.length - 2;
		this.previous = previous;
	}

	static AnnotationList create( ConstantPool constantPool, String descriptor, AnnotationList previous ) {
		ByteArrayWriter annotation = new ByteArrayWriter();
		// Writes the type's constant pool index, then a zero value count that visitEnd overwrites.
		annotation.writeShort( constantPool.addConstantUtf8( descriptor ) ).writeShort( 0 );
		return new AnnotationList( constantPool, annotation, true, previous );
	}

	/**
	 * Creates a type annotation on a class type parameter (sort 0x00), a supertype (0x10), a type
	 * parameter bound (0x11) or a field type (0x13), the targets of classes and fields.
	 */
	static AnnotationList createTypeAnnotation( ConstantPool constantPool, int typeRef, ParseContext typePath,
		String descriptor, AnnotationList previous )
	{
		ByteArrayWriter annotation = new ByteArrayWriter();
		// The top byte of typeRef is the target sort.
		int sort = typeRef >>> 24;
		// 0x13 has no target info beyond its sort byte. For 0x00, the top 16 bits give the sort
		// byte and the type parameter index. 0x10 and 0x11 write the sort byte and then a short
		// from the next 16 bits.
		if( sort == 0x13 )
			annotation.writeByte( sort );
		else if( sort == 0x00 )
			annotation.writeShort( typeRef >>> 16 );
		else
			annotation.writeByte( sort ).writeShort( typeRef >>> 8 );
		if( typePath != null )
			typePath.put( annotation );
		else
			annotation.writeByte( 0 );
		annotation.writeShort( constantPool.addConstantUtf8( descriptor ) ).writeShort( 0 );
		return new AnnotationList( constantPool, annotation, true, previous );
	}

	private void putName( String name ) {
		// Array elements also count as values even though no name is written for them.
		count++;
		if( named )
			annotation.writeShort( constantPool.addConstantUtf8( name ) );
	}

	/**
	 * Writes a String, TypeDescriptor (class), Boolean, Character, Byte, Short, Integer, Long,
	 * Float or Double value.
	 */
	@Override
	public void visitValue( String name, Object value ) {
		putName( name );
		if( value instanceof String )
			annotation.write3Bytes( 's', constantPool.addConstantUtf8( (String) value ) );
		else if( value instanceof TypeDescriptor )
			annotation.write3Bytes( 'c', constantPool.addConstantUtf8( ((TypeDescriptor) value).descriptor ) );
		else if( value instanceof Boolean )
			annotation.write3Bytes( 'Z', constantPool.addConstant( (Boolean) value ? 1 : 0 ).index );
		else if( value instanceof Character )
			annotation.write3Bytes( 'C', constantPool.addConstant( (int) (Character) value ).index );
		else if( value instanceof Byte || value instanceof Short )
			annotation.write3Bytes( (value instanceof Byte) ? 'B' : 'S', constantPool.addConstant( ((Number) value).intValue() ).index );
		else {
			// Long, Float and Double get their own tags; every other value falls through to 'I'.
			char tag = (value instanceof Long) ? 'J' : (value instanceof Float) ? 'F' : (value instanceof Double) ? 'D' : 'I';
			annotation.write3Bytes( tag, constantPool.addConstant( value ).index );
		}
	}

	@Override
	public void visitEnum( String name, String desc, String value ) {
		putName( name );
		annotation.write3Bytes( 'e', constantPool.addConstantUtf8( desc ) ).writeShort( constantPool.addConstantUtf8( value ) );
	}

	@Override
	public ApiVisitor visitAnnotation( String name, String desc ) {
		putName( name );
		annotation.write3Bytes( '@', constantPool.addConstantUtf8( desc ) ).writeShort( 0 );
		// The nested annotation writes into this buffer and has no previous link, so it never
		// becomes a separate list entry.
		return new AnnotationList( constantPool, annotation, true, null );
	}

	@Override
	public ApiVisitor visitArray( String name ) {
		putName( name );
		// The '[' tag is followed by a zero element count that the array visitor's visitEnd
		// patches.
		annotation.write3Bytes( '[', 0 );
		return new AnnotationList( constantPool, annotation, false, null );
	}

	@Override
	public void visitEnd() {
		// Written high byte first; without this call the count stays 0.
		annotation.buf[countOffset] = (byte) (count >>> 8);
		annotation.buf[countOffset + 1] = (byte) count;
	}

	/**
	 * Size of the attribute holding this annotation and the previous ones; adds its name to the
	 * constant pool.
	 */
	int computeAnnotationsSize( String attributeName ) {
		constantPool.addConstantUtf8( attributeName );
		// 8 covers each attribute's name index (2), length (4) and annotation count (2). Two
		// annotations of 10 and 6 bytes give 24.
		int size = 8;
		for( AnnotationList a = this; a != null; a = a.previous )
			size += a.annotation.length;
		return size;
	}

	static int computeSize( AnnotationList visible, AnnotationList invisible,
		AnnotationList visibleType, AnnotationList invisibleType )
	{
		AnnotationList[] lists = { visible, invisible, visibleType, invisibleType };
		int size = 0;
		for( int i = 0; i < lists.length; i++ ) {
			if( lists[i] != null )
				size += lists[i].computeAnnotationsSize( ATTRIBUTE_NAMES[i] );
		}
		return size;
	}

	static void putAnnotations( ConstantPool constantPool, AnnotationList visible, AnnotationList invisible,
		AnnotationList visibleType, AnnotationList invisibleType, ByteArrayWriter out )
	{
		AnnotationList[] lists = { visible, invisible, visibleType, invisibleType };
		for( int i = 0; i < lists.length; i++ ) {
			if( lists[i] == null )
				continue;

			// The attribute length leaves out its 6-byte name and length header and starts at 2
			// for the count, matching the 8 above.
			int length = 2;
			int n = 0;
			// Walks from the given head back through previous, so the annotations are written head
			// first.
			for( AnnotationList a = lists[i]; a != null; a = a.previous ) {
				length += a.annotation.length;
				n++;
			}
			out.writeShort( constantPool.addConstantUtf8( ATTRIBUTE_NAMES[i] ) ).writeInt( length ).writeShort( n );
			for( AnnotationList a = lists[i]; a != null; a = a.previous )
				out.writeBytes( a.annotation.buf, 0, a.annotation.length );
		}
	}
}
