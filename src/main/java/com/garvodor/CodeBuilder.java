/*
 * Base of a chain of method visitors. Every visit method hands its arguments unchanged to next
 * when it is set and does nothing otherwise. Subclasses therefore override only the calls they
 * transform and call super to pass the rest on. Labels (NodeValue) mark positions that jumps,
 * switches and try/catch ranges refer to. visitMaxs follows the instructions, and visitEnd comes
 * last.
 */
package com.garvodor;

/**
 * A visitor of a method: its attributes, then its code (instructions, labels, exception handlers,
 * code attributes and maximums), then its end. Each call is forwarded to the next visitor, if
 * one is set.
 */
public abstract class CodeBuilder
{
	/**
	 * The API version implemented by this visitor.
	 */
	protected final int api;

	/**
	 * The visitor to which this visitor delegates method calls. May be null.
	 */
	protected CodeBuilder next;

	protected CodeBuilder( int api ) {
		this( api, null );
	}

	protected CodeBuilder( int api, CodeBuilder next ) {
		this.api = api;
		// next is protected and mutable, so a subclass can redirect the chain after construction.
		this.next = next;
	}

	/**
	 * Visits an attribute; those visited after {@link #visitCode} belong to the code.
	 */
	public void visitAttribute( Attribute attribute ) {
		if( next != null )
			next.visitAttribute( attribute );
	}

	public void visitCode() {
		if( next != null )
			next.visitCode();
	}

	/**
	 * Visits an instruction without operands, e.g. RETURN or the one-byte forms such as ALOAD_0.
	 */
	public void visitInsn( int opcode ) {
		if( next != null )
			next.visitInsn( opcode );
	}

	/**
	 * Visits BIPUSH, SIPUSH or NEWARRAY with its operand.
	 */
	public void visitIntInsn( int opcode, int operand ) {
		if( next != null )
			next.visitIntInsn( opcode, operand );
	}

	/**
	 * Visits a load, store or RET with its local variable index.
	 */
	public void visitVarInsn( int opcode, int var ) {
		if( next != null )
			next.visitVarInsn( opcode, var );
	}

	/**
	 * Visits NEW, ANEWARRAY, CHECKCAST or INSTANCEOF with an internal class name.
	 */
	public void visitTypeInsn( int opcode, String type ) {
		if( next != null )
			next.visitTypeInsn( opcode, type );
	}

	public void visitFieldInsn( int opcode, String owner, String name, String descriptor ) {
		if( next != null )
			next.visitFieldInsn( opcode, owner, name, descriptor );
	}

	public void visitMethodInsn( int opcode, String owner, String name, String descriptor, boolean isInterface ) {
		if( next != null )
			next.visitMethodInsn( opcode, owner, name, descriptor, isInterface );
	}

	/**
	 * bootstrapArguments is varargs and is forwarded as the same array, not copied.
	 */
	public void visitInvokeDynamicInsn( String name, String descriptor, TypeRef bootstrapMethod, Object... bootstrapArguments ) {
		if( next != null )
			next.visitInvokeDynamicInsn( name, descriptor, bootstrapMethod, bootstrapArguments );
	}

	public void visitJumpInsn( int opcode, NodeValue label ) {
		if( next != null )
			next.visitJumpInsn( opcode, label );
	}

	/**
	 * Visits the label of the position that follows.
	 */
	public void visitLabel( NodeValue label ) {
		if( next != null )
			next.visitLabel( label );
	}

	/**
	 * Visits LDC with an Integer, Float, Long, Double, String, TypeDescriptor, TypeRef or
	 * MethodDescriptor2 (a dynamic constant).
	 */
	public void visitLdcInsn( Object value ) {
		if( next != null )
			next.visitLdcInsn( value );
	}

	/**
	 * var is the local variable index, and increment is the signed amount added to it.
	 */
	public void visitIincInsn( int var, int increment ) {
		if( next != null )
			next.visitIincInsn( var, increment );
	}

	/**
	 * labels holds the targets for the keys min to max in order, with dflt for values outside that
	 * range; e.g. min 3 and max 5 go with three labels.
	 */
	public void visitTableSwitchInsn( int min, int max, NodeValue dflt, NodeValue... labels ) {
		if( next != null )
			next.visitTableSwitchInsn( min, max, dflt, labels );
	}

	/**
	 * keys and labels are parallel arrays: labels[i] is the target for keys[i], and dflt is the
	 * target for any other value.
	 */
	public void visitLookupSwitchInsn( NodeValue dflt, int[] keys, NodeValue[] labels ) {
		if( next != null )
			next.visitLookupSwitchInsn( dflt, keys, labels );
	}

	/**
	 * descriptor is the array type, and numDimensions is how many of its dimensions are taken from
	 * the stack.
	 */
	public void visitMultiANewArrayInsn( String descriptor, int numDimensions ) {
		if( next != null )
			next.visitMultiANewArrayInsn( descriptor, numDimensions );
	}

	/**
	 * Visits an exception handler; a null type catches everything.
	 */
	public void visitTryCatchBlock( NodeValue start, NodeValue end, NodeValue handler, String type ) {
		if( next != null )
			next.visitTryCatchBlock( start, end, handler, type );
	}

	/**
	 * Receives the operand stack depth and the local variable count for the whole method body.
	 */
	public void visitMaxs( int maxStack, int maxLocals ) {
		if( next != null )
			next.visitMaxs( maxStack, maxLocals );
	}

	public void visitEnd() {
		if( next != null )
			next.visitEnd();
	}
}
