/*
 * Collects one class-file field entry and serializes it. The constructor adds the name, descriptor
 * and optional signature to the shared constant pool. The visit methods gather annotations into
 * four lists (visible or invisible, plain or type) and extra attributes into a linked chain.
 * getSize returns the byte length that writeTo then emits, so both must account for the same
 * attributes.
 */
package com.garvodor;

final
class FieldWriter
	extends FieldVisitorBase
{
	private final ConstantPool constantPool;

	private final int nameIndex;
	private final int descriptorIndex;

	private int signatureIndex;

	private AnnotationList visibleAnnotations;
	private AnnotationList invisibleAnnotations;
	private AnnotationList visibleTypeAnnotations;
	private AnnotationList invisibleTypeAnnotations;

	private Attribute attributes;

	FieldWriter( ConstantPool constantPool, String name, String descriptor, String signature )
	{
		super( 524288 );
		this.constantPool = constantPool;
		this.nameIndex = constantPool.addUtf8( name );
		this.descriptorIndex = constantPool.addUtf8( descriptor );

		// Index 0 marks "no signature", and the size computation and writeTo rely on that.
		this.signatureIndex = (signature == null) ? 0 : constantPool.addUtf8( signature );
	}

	@Override
	public
	ApiVisitor visitAnnotation( String descriptor, boolean visible ) {
		// The previous list head is handed to AnnotationList.create, and the returned annotation
		// becomes the new head and is returned so the caller can fill in its elements.
		if( visible )
			return visibleAnnotations = AnnotationList.create( constantPool, descriptor, visibleAnnotations );
		else
			return invisibleAnnotations = AnnotationList.create( constantPool, descriptor, invisibleAnnotations );
	}

	@Override
	public
	ApiVisitor visitTypeAnnotation( int typeRef, ParseContext typePath, String descriptor, boolean visible ) {
		if( visible )
			return visibleTypeAnnotations = AnnotationList.createTypeAnnotation( constantPool, typeRef, typePath, descriptor, visibleTypeAnnotations );
		else
			return invisibleTypeAnnotations = AnnotationList.createTypeAnnotation( constantPool, typeRef, typePath, descriptor, invisibleTypeAnnotations );
	}

	@Override
	public
	void visitAttribute( Attribute attribute ) {
		// prepend to the attribute list
		attribute.next = attributes;
		// Prepending leaves the chain holding the attributes in reverse visit order.
		attributes = attribute;
	}

	@Override
	public
	void visitEnd() {
		// nothing to do
	}

	int getSize() {
		// The 6 covers the three two-byte values that writeTo emits first: name index, descriptor
		// index and attribute count.
		int size = 6 + Attribute.computeFlagAttributesSize( constantPool, 0, signatureIndex );
		size += AnnotationList.computeSize( visibleAnnotations, invisibleAnnotations,
			visibleTypeAnnotations, invisibleTypeAnnotations );
		if( attributes != null )
			size += attributes.computeAttributesSize( constantPool );

		return size;
	}

	void writeTo( ByteArrayWriter writer ) {
		writer.writeShort( nameIndex ).writeShort( descriptorIndex );

		// The count must equal the number of attributes written below: one for a signature, one
		// per non-null annotation list, plus each chained attribute.
		int attributesCount = 0;

		if( signatureIndex != 0 )
			attributesCount++;

		if( visibleAnnotations != null )
			attributesCount++;

		if( invisibleAnnotations != null )
			attributesCount++;

		if( visibleTypeAnnotations != null )
			attributesCount++;

		if( invisibleTypeAnnotations != null )
			attributesCount++;

		if( attributes != null )
			attributesCount += attributes.getAttributeCount();

		writer.writeShort( attributesCount );

		Attribute.putFlagAttributes( constantPool, 0, signatureIndex, writer );

		AnnotationList.putAnnotations( constantPool, visibleAnnotations, invisibleAnnotations,
			visibleTypeAnnotations, invisibleTypeAnnotations, writer );

		if( attributes != null )
			attributes.putAttributes( constantPool, writer );
	}

	final void copyAttributes( UniqueItemList uniqueItemList ) {
		uniqueItemList.addUnique( attributes );
	}
}
