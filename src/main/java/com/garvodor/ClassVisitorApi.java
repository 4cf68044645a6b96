/*
 * Base of a chain of class file visitors. Each visit method passes its arguments unchanged to the
 * delegate cv when one is set, and does nothing when none is set. A subclass therefore overrides
 * only the calls it wants to change and calls super to keep the chain going. Methods that hand
 * back a nested visitor (module, annotations, record components, fields, methods) return the
 * delegate's visitor, or null without a delegate. The order of calls is not checked here.
 */
package com.garvodor;

/**
 * A visitor of a class file, called in class file order; each call is forwarded to an optional
 * delegate visitor.
 */
public abstract class ClassVisitorApi
{
	/**
	 * The API version implemented by this visitor.
	 */
	protected final int api;

	/**
	 * The visitor to which this visitor delegates method calls. May be null.
	 */
	protected ClassVisitorApi cv;

	protected ClassVisitorApi( int api ) {
		// Without a delegate every call is a no-op and every nested visitor returned is null.
		this( api, null );
	}

	protected ClassVisitorApi( int api, ClassVisitorApi cv ) {
		this.api = api;
		// cv is protected and not final, so a subclass may set or replace the delegate after
		// construction.
		this.cv = cv;
	}

	/**
	 * Visits the header: version (minor in the high 16 bits), access flags, internal name,
	 * signature, superclass and interfaces.
	 */
	public void visit( int version, int access, String name, String signature, String superName, String[] interfaces ) {
		if( cv != null )
			cv.visit( version, access, name, signature, superName, interfaces );
	}

	public void visitSource( String source, String debug ) {
		if( cv != null )
			cv.visitSource( source, debug );
	}

	public ModuleVisitor visitModule( String name, int access, String version ) {
		// The returned module visitor comes straight from the delegate, so a delegate may also
		// return null for a module it ignores.
		return (cv != null) ? cv.visitModule( name, access, version ) : null;
	}

	public void visitNestHost( String nestHost ) {
		if( cv != null )
			cv.visitNestHost( nestHost );
	}

	public void visitOuterClass( String owner, String name, String descriptor ) {
		if( cv != null )
			cv.visitOuterClass( owner, name, descriptor );
	}

	public ApiVisitor visitAnnotation( String descriptor, boolean visible ) {
		return (cv != null) ? cv.visitAnnotation( descriptor, visible ) : null;
	}

	public ApiVisitor visitTypeAnnotation( int typeRef, ParseContext typePath, String descriptor, boolean visible ) {
		return (cv != null) ? cv.visitTypeAnnotation( typeRef, typePath, descriptor, visible ) : null;
	}

	public void visitAttribute( Attribute attribute ) {
		if( cv != null )
			cv.visitAttribute( attribute );
	}

	public void visitNestMember( String nestMember ) {
		if( cv != null )
			cv.visitNestMember( nestMember );
	}

	public void visitPermittedSubclass( String permittedSubclass ) {
		if( cv != null )
			cv.visitPermittedSubclass( permittedSubclass );
	}

	public void visitInnerClass( String name, String outerName, String innerName, int access ) {
		if( cv != null )
			cv.visitInnerClass( name, outerName, innerName, access );
	}

	/**
	 * Record components get a FieldVisitorBase, while fields get a DelegatingVisitor; the two
	 * return types differ, so they cannot be handled by one override.
	 */
	public FieldVisitorBase visitRecordComponent( String name, String descriptor, String signature ) {
		return (cv != null) ? cv.visitRecordComponent( name, descriptor, signature ) : null;
	}

	public DelegatingVisitor visitField( int access, String name, String descriptor, String signature, Object value ) {
		return (cv != null) ? cv.visitField( access, name, descriptor, signature, value ) : null;
	}

	public CodeBuilder visitMethod( int access, String name, String descriptor, String signature, String[] exceptions ) {
		return (cv != null) ? cv.visitMethod( access, name, descriptor, signature, exceptions ) : null;
	}

	public void visitEnd() {
		if( cv != null )
			cv.visitEnd();
	}
}
