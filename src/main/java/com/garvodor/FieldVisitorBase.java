/*
 * Base of a chain of visitors. Each method forwards to next when one is set; otherwise it does
 * nothing, and the annotation methods return null. Subclasses therefore override only the
 * callbacks they handle.
 */
package com.garvodor;

/**
 * A visitor of a record component: its annotations, attributes and end. Each call is forwarded
 * to the next visitor, if one is set.
 */
public abstract class FieldVisitorBase
{
	/**
	 * The API version implemented by this visitor.
	 */
	protected final int api;

	/**
	 * The visitor to which this visitor delegates method calls. May be null.
	 */
	protected FieldVisitorBase next;

	protected FieldVisitorBase( int api ) {
		this.api = api;
	}

	public ApiVisitor visitAnnotation( String descriptor, boolean visible ) {
		return (next != null) ? next.visitAnnotation( descriptor, visible ) : null;
	}

	public ApiVisitor visitTypeAnnotation( int typeRef, ParseContext typePath, String descriptor, boolean visible ) {
		return (next != null) ? next.visitTypeAnnotation( typeRef, typePath, descriptor, visible ) : null;
	}

	/**
	 * Without a next visitor, attributes and the end call are dropped.
	 */
	public void visitAttribute( Attribute attribute ) {
		if( next != null )
			next.visitAttribute( attribute );
	}

	public void visitEnd() {
		if( next != null )
			next.visitEnd();
	}
}
