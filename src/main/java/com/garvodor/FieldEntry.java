/*
 * Collects one field's data as a DelegatingVisitor and later serializes it as a class-file
 * field_info. The constructor puts the name, descriptor, signature and constant value into the
 * shared ConstantPool, and the annotation and attribute callbacks prepend to linked lists. Sizing
 * also adds attribute names to the pool, so it belongs before the pool and this entry are written.
 */
package com.garvodor;

/**
 * Writes one field of a class: its flags, name, descriptor, constant value, annotations and
 * attributes. ClassFileWriter links the fields of a class through {@link #delegate}.
 */
final class FieldEntry
	extends DelegatingVisitor
{
	private final ConstantPool constantPool;
	private final int access;
	private final int nameIndex;
	private final int descriptorIndex;
	private final int signatureIndex;
	private final int constantValueIndex;

	private AnnotationList visibleAnnotations;
	private AnnotationList invisibleAnnotations;
	private AnnotationList visibleTypeAnnotations;
	private AnnotationList invisibleTypeAnnotations;

	private Attribute attributes;

	FieldEntry( ConstantPool constantPool, int access, String name, String descriptor, String signature, Object value ) {
		super( 524288 );
		this.constantPool = constantPool;
		this.access = access;
		this.nameIndex = constantPool.addConstantUtf8( name );
		this.descriptorIndex = constantPool.addConstantUtf8( descriptor );
		// Index 0 means "absent": later methods test it to decide whether to count and write the
		// Signature or ConstantValue data.
		this.signatureIndex = (signature == null) ? 0 : constantPool.addConstantUtf8( signature );
		this.constantValueIndex = (value == null) ? 0 : constantPool.addConstant( value ).index;
	}

	@Override
	public ApiVisitor openAnnotation( String descriptor, boolean visible ) {
		// The new annotation becomes the list head and is returned, so the caller can visit its
		// contents.
		if( visible )
			return visibleAnnotations = AnnotationList.create( constantPool, descriptor, visibleAnnotations );
		else
			return invisibleAnnotations = AnnotationList.create( constantPool, descriptor, invisibleAnnotations );
	}

	@Override
	public ApiVisitor openTypeAnnotation( int typeRef, ParseContext typePath, String descriptor, boolean visible ) {
		if( visible )
			return visibleTypeAnnotations = AnnotationList.createTypeAnnotation( constantPool, typeRef, typePath, descriptor, visibleTypeAnnotations );
		else
			return invisibleTypeAnnotations = AnnotationList.createTypeAnnotation( constantPool, typeRef, typePath, descriptor, invisibleTypeAnnotations );
	}

	@Override
	public void forwardAttribute( Attribute attribute ) {
		// Prepending keeps the attributes in reverse order of arrival.
		attribute.next = attributes;
		attributes = attribute;
	}

	@Override
	public void finishVisit() {
		// nothing to do; the field is written by putFieldInfo
	}

	/**
	 * Size of the field_info; adds the names of its attributes to the constant pool.
	 */
	int computeFieldInfoSize() {
		// The 8 bytes cover the access flags, name index, descriptor index and attribute count, at
		// two bytes each.
		int size = 8 + Attribute.computeFlagAttributesSize( constantPool, access, signatureIndex );
		if( constantValueIndex != 0 ) {
			constantPool.addConstantUtf8( "ConstantValue" );
			// A ConstantValue attribute takes 8 bytes: 2 for the name index, 4 for the length and
			// 2 for the value index.
			size += 8;
		}
		size += AnnotationList.computeSize( visibleAnnotations, invisibleAnnotations,
			visibleTypeAnnotations, invisibleTypeAnnotations );
		if( attributes != null )
			size += attributes.computeAttributesSize( constantPool );
		return size;
	}

	void putFieldInfo( ByteArrayWriter out ) {
		// Below class version 49 the 0x1000 bit is left out of the written flags and counted as a
		// separate attribute instead.
		boolean oldSynthetic = (access & 0x1000) != 0 && constantPool.getVersion() < 49;
		out.writeShort( access & ~(oldSynthetic ? 0x1000 : 0) ).writeShort( nameIndex ).writeShort( descriptorIndex );

		// This count must equal the attributes written below. That is one each for the constant
		// value, the old-version 0x1000 flag, the signature, the 0x20000 flag and each non-empty
		// annotation list, plus the linked attributes.
		int count = (constantValueIndex != 0 ? 1 : 0) + (oldSynthetic ? 1 : 0) + (signatureIndex != 0 ? 1 : 0) +
			((access & 0x20000) != 0 ? 1 : 0) + (visibleAnnotations != null ? 1 : 0) + (invisibleAnnotations != null ? 1 : 0) +
			(visibleTypeAnnotations != null ? 1 : 0) + (invisibleTypeAnnotations != null ? 1 : 0);
		if( attributes != null )
			count += attributes.getAttributeCount();
		out.writeShort( count );

		if( constantValueIndex != 0 )
			out.writeShort( constantPool.addConstantUtf8( "ConstantValue" ) ).writeInt( 2 ).writeShort( constantValueIndex );
		Attribute.putFlagAttributes( constantPool, access, signatureIndex, out );
		AnnotationList.putAnnotations( constantPool, visibleAnnotations, invisibleAnnotations,
			visibleTypeAnnotations, invisibleTypeAnnotations, out );
		if( attributes != null )
			attributes.putAttributes( constantPool, out );
	}

	void collectAttributePrototypes( UniqueItemList list ) {
		list.addUnique( attributes );
	}
}
