/*
 * Collects the bytecode of one method as visit calls arrive, then writes it out as a method_info
 * structure. Each visit writes the instruction bytes into code at once. Jumps to labels not yet
 * placed are recorded and patched when visitLabel runs. When frame is set, each instruction is
 * also fed to it to track stack height and local count. Exception handlers are chained in visit
 * order, and attributes are split between the method list and the Code list. computeMethodInfoSize
 * adds the attribute names to the constant pool and returns the byte count that putMethodInfo then
 * writes.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * Writes one method of a class: its flags, name, descriptor, exceptions, attributes and the Code
 * attribute made of the visited instructions. Each instruction is written in the form it is
 * visited in. In the compute modes of ClassFileWriter the maximum stack size and local count are
 * computed from the code, and the values given to visitMaxs are not used; stack map frames are
 * not computed, they are written as visited with the code.
 */
final class MethodEntry
	extends CodeBuilder
{
	private final ConstantPool constantPool;
	private final int access;
	private final String name;
	private final String descriptor;
	/**
	 * These constant pool indices are taken once, in the constructor. signatureIndex is 0 when
	 * there is no signature, and putMethodInfo counts a signature attribute only when it is
	 * nonzero.
	 */
	private final int nameIndex;
	private final int descriptorIndex;
	private final int signatureIndex;
	/**
	 * Class constant indices of the throws list, or null when none was given. Null and empty
	 * differ here: an empty array still produces an Exceptions attribute with a count of 0.
	 */
	private final int[] exceptionIndices;

	/**
	 * The bytecode as written so far. Its length is the offset of the next instruction, which
	 * serves as both label position and jump source.
	 */
	private final ByteArrayWriter code = new ByteArrayWriter();
	/**
	 * Head and tail of the exception table, kept in visit order; the tail pointer lets each new
	 * handler be appended directly.
	 */
	private LabelRange firstHandler;
	private LabelRange lastHandler;
	/**
	 * Set by visitCode. From then on every visited attribute belongs to the Code attribute.
	 */
	private boolean inCode;
	/**
	 * These are the values written into the Code attribute. When frame is null they come from
	 * visitMaxs; otherwise they are the largest stack height and local slot reached.
	 */
	private int maxStack;
	private int maxLocals;

	/**
	 * Singly linked through Attribute.next, with the most recently visited attribute at the head.
	 */
	private Attribute attributes;
	private Attribute codeAttributes;

	/**
	 * The stack state of the current instruction in the compute modes, else null.
	 */
	private final NestedVisitor frame;
	/**
	 * False after a return, athrow, goto, ret or switch, and true again at the next label. When a
	 * label is reached while false, the state recorded at that label is merged into the frame.
	 */
	private boolean reachable = true;

	MethodEntry( ConstantPool constantPool, int access, String name, String descriptor,
		String signature, String[] exceptions, int computeMode )
	{
		super( 524288 );
		this.constantPool = constantPool;
		this.access = access;
		this.name = name;
		this.descriptor = descriptor;
		this.nameIndex = constantPool.addConstantUtf8( name );
		this.descriptorIndex = constantPool.addConstantUtf8( descriptor );
		this.signatureIndex = (signature == null) ? 0 : constantPool.addConstantUtf8( signature );

		if( exceptions != null ) {
			exceptionIndices = new int[exceptions.length];
			for( int i = 0; i < exceptions.length; i++ )
				exceptionIndices[i] = constantPool.addConstantClass( exceptions[i] ).index;
		} else
			exceptionIndices = null;

		if( computeMode != 0 ) {
			// The locals start at the parameter slots, because parameters occupy them before the
			// first instruction runs.
			frame = new NestedVisitor( new NodeValue() );
			// the arguments, and this unless the method is static
			maxLocals = TypeDescriptor.getArgumentsSize( descriptor ) + ((access & 0x8) == 0 ? 1 : 0);
		} else
			frame = null;
	}

	@Override
	public void visitAttribute( Attribute attribute ) {
		// After visitCode, every attribute goes to the Code list. Before it, only attributes that
		// report themselves as code attributes do.
		if( inCode || attribute.isCodeAttribute() ) {
			attribute.next = codeAttributes;
			codeAttributes = attribute;
		} else {
			attribute.next = attributes;
			attributes = attribute;
		}
	}

	@Override
	public void visitCode() {
		inCode = true;
	}

	@Override
	public void visitInsn( int opcode ) {
		code.writeByte( opcode );
		// the one-byte loads (26..45) and stores (59..78) of locals 0 to 3
		if( frame != null && opcode >= 26 && opcode <= 78 && (opcode <= 45 || opcode >= 59) ) {
			int base = (opcode <= 45) ? 26 : 59;
			updateLocals( (opcode <= 45 ? 21 : 54) + (opcode - base) / 4, (opcode - base) % 4 );
		}
		execute( opcode, 0, null );
		// returns and athrow
		if( (opcode >= 172 && opcode <= 177) || opcode == 191 )
			reachable = false;
	}

	@Override
	public void visitIntInsn( int opcode, int operand ) {
		// sipush takes a two-byte operand; the other int instructions (bipush, newarray) take one
		// byte.
		if( opcode == 17 ) // sipush
			code.write3Bytes( opcode, operand );
		else
			code.write2Bytes( opcode, operand );
		execute( opcode, operand, null );
	}

	@Override
	public void visitVarInsn( int opcode, int var ) {
		// Locals above 255 need the wide prefix and a two-byte index. For example, aload 300 is
		// written as wide, aload, then the two bytes 0x01 0x2C.
		if( var < 256 )
			code.write2Bytes( opcode, var );
		else
			code.writeByte( 196 ).write3Bytes( opcode, var ); // wide
		if( frame != null )
			updateLocals( opcode, var );
		execute( opcode, var, null );
		if( opcode == 169 ) // ret
			reachable = false;
	}

	@Override
	public void visitTypeInsn( int opcode, String type ) {
		TreeNodeBase constant = constantPool.addConstantClass( type );
		code.write3Bytes( opcode, constant.index );
		execute( opcode, 0, constant );
	}

	@Override
	public void visitFieldInsn( int opcode, String owner, String name, String descriptor ) {
		TreeNodeBase constant = constantPool.addConstantFieldRef( owner, name, descriptor );
		code.write3Bytes( opcode, constant.index );
		execute( opcode, 0, constant );
	}

	@Override
	public void visitMethodInsn( int opcode, String owner, String name, String descriptor, boolean isInterface ) {
		TreeNodeBase constant = constantPool.addConstantMethodRef( owner, name, descriptor, isInterface );
		// The opcode is followed by the two-byte index of the method reference constant.
		code.write3Bytes( opcode, constant.index );
		// invokeinterface: the argument slots including the receiver, and a zero byte
		if( opcode == 185 )
			code.write2Bytes( TypeDescriptor.getArgumentsSize( descriptor ) + 1, 0 );
		execute( opcode, 0, constant );
	}

	@Override
	public void visitInvokeDynamicInsn( String name, String descriptor, TypeRef bootstrapMethod, Object... bootstrapArguments ) {
		TreeNodeBase constant = constantPool.addConstantInvokeDynamic( name, descriptor, bootstrapMethod, bootstrapArguments );
		// invokedynamic is followed by its index and then two zero bytes.
		code.write3Bytes( 186, constant.index ).writeShort( 0 );
		execute( 186, 0, constant );
	}

	@Override
	public void visitJumpInsn( int opcode, NodeValue label ) {
		// source is the offset of the opcode byte, because the JVM measures jump offsets from the
		// instruction start, not from the operand.
		int source = code.length;
		code.writeByte( opcode );
		// The opcode must already be in the buffer, since writeOffset reads it back to choose
		// between 2-byte and 4-byte offsets.
		writeOffset( label, source );
		execute( opcode, 0, null );
		// The current stack state is merged into the target label's frame, so a label reached only
		// by jumps still gets a known state.
		jumpTo( label );
		if( opcode == 167 || opcode == 200 ) // goto, goto_w
			reachable = false;
	}

	@Override
	public void visitLabel( NodeValue label ) {
		// Patches the forward jumps recorded so far; references holds pairs of instruction offset
		// and operand offset. For example, a goto at 10 to a label placed at 25 gets 15 written
		// into bytes 11 and 12.
		label.position = code.length;
		for( int i = 0; i < label.references.length; i += 2 )
			putOffset( label.references[i], label.references[i + 1], label.position - label.references[i] );

		// Code after an unconditional transfer is entered only through jumps, so its state comes
		// from the label's recorded frame, or from a fresh one if nothing jumped here yet.
		if( frame != null && !reachable )
			frame.mergeFrom( (label.frame != null) ? label.frame : new NodeVisitorBase( label ) );
		reachable = true;
	}

	@Override
	public void visitLdcInsn( Object value ) {
		TreeNodeBase constant = constantPool.addConstant( value );
		int opcode;
		// Tags 5 and 6 are long and double constants, and a tag 17 (dynamic) constant whose value
		// starts with J or D is treated the same way. These take two stack slots and must use
		// ldc2_w with a two-byte index.
		if( constant.tag == 5 || constant.tag == 6 || (constant.tag == 17 && "JD".indexOf( constant.value.charAt( 0 ) ) >= 0) ) {
			opcode = 20; // ldc2_w
			code.write3Bytes( opcode, constant.index );
		} else if( constant.index > 255 ) {
			opcode = 19; // ldc_w
			code.write3Bytes( opcode, constant.index );
		} else {
			opcode = 18;
			code.write2Bytes( opcode, constant.index );
		}
		execute( opcode, 0, constant );
	}

	@Override
	public void visitIincInsn( int var, int increment ) {
		// iinc has an unsigned one-byte index and a signed one-byte increment; the wide form
		// widens both to two bytes. For example, an increment of 200 or a local 300 forces the
		// wide form.
		if( var > 255 || increment > 127 || increment < -128 )
			code.writeByte( 196 ).write3Bytes( 132, var ).writeShort( increment );
		else
			code.writeByte( 132 ).write2Bytes( var, increment );
		// Only the local count is updated for iinc; the frame is not given this instruction.
		if( frame != null )
			updateLocals( 132, var );
	}

	@Override
	public void visitTableSwitchInsn( int min, int max, NodeValue dflt, NodeValue... labels ) {
		int source = code.length;
		// the operands start at a multiple of 4 from the code start
		code.writeByte( 170 ).writeBytes( null, 0, 3 - source % 4 );
		writeOffset( dflt, source );
		// Then one offset per value from min to max, taken in the order of labels.
		code.writeInt( min ).writeInt( max );
		for( NodeValue label : labels )
			writeOffset( label, source );
		// switchTo also marks the code that follows as unreachable.
		switchTo( dflt, labels );
	}

	@Override
	public void visitLookupSwitchInsn( NodeValue dflt, int[] keys, NodeValue[] labels ) {
		int source = code.length;
		code.writeByte( 171 ).writeBytes( null, 0, 3 - source % 4 );
		writeOffset( dflt, source );
		// The pair count comes first, then each key and offset pair in the order given by keys.
		code.writeInt( keys.length );
		for( int i = 0; i < keys.length; i++ ) {
			code.writeInt( keys[i] );
			writeOffset( labels[i], source );
		}
		switchTo( dflt, labels );
	}

	@Override
	public void visitMultiANewArrayInsn( String descriptor, int numDimensions ) {
		TreeNodeBase constant = constantPool.addConstantClass( descriptor );
		// The class constant index, then the number of dimensions to pop as one byte.
		code.write3Bytes( 197, constant.index ).writeByte( numDimensions );
		execute( 197, numDimensions, constant );
	}

	@Override
	public void visitTryCatchBlock( NodeValue start, NodeValue end, NodeValue handler, String type ) {
		// A null type writes class index 0, a catch-all entry, into the exception table.
		LabelRange range = new LabelRange( start, end, handler, (type == null) ? 0 : constantPool.addConstantClass( type ).index, type );
		if( firstHandler == null )
			firstHandler = range;
		else
			lastHandler.next = range;
		lastHandler = range;

		if( frame != null ) {
			// The handler label gets a frame here if no jump has created one yet. The current
			// state is then merged into it together with the caught class index.
			if( handler.frame == null )
				handler.frame = new NodeVisitorBase( handler );
			// a handler without type catches any Throwable
			frame.visitChildren( constantPool, handler.frame,
				constantPool.addConstantClass( (type == null) ? "java/lang/Throwable" : type ).index );
		}
	}

	@Override
	public void visitMaxs( int maxStack, int maxLocals ) {
		// In the compute modes the given values are ignored and the tracked ones are kept.
		if( frame == null ) {
			this.maxStack = maxStack;
			this.maxLocals = maxLocals;
		}
	}

	@Override
	public void visitEnd() {
		// nothing to do; the method is written by putMethodInfo
	}

	//---- compute modes ------------------------------------------------------

	private void execute( int opcode, int operand, TreeNodeBase constant ) {
		if( frame != null ) {
			frame.visitNode( opcode, operand, constant, constantPool );
			// maxStack keeps the highest height seen after any instruction.
			maxStack = Math.max( maxStack, frame.height );
		}
	}

	private void updateLocals( int opcode, int var ) {
		// lload, dload, lstore and dstore use two locals
		int size = (opcode == 22 || opcode == 24 || opcode == 55 || opcode == 57) ? 2 : 1;
		maxLocals = Math.max( maxLocals, var + size );
	}

	private void jumpTo( NodeValue label ) {
		if( frame != null ) {
			if( label.frame == null )
				label.frame = new NodeVisitorBase( label );
			frame.visitChildren( constantPool, label.frame, 0 );
		}
	}

	private void switchTo( NodeValue dflt, NodeValue[] labels ) {
		execute( 170, 0, null );
		jumpTo( dflt );
		for( NodeValue label : labels )
			jumpTo( label );
		reachable = false;
	}

	//---- jump offsets -------------------------------------------------------

	/**
	 * Writes the offset from the instruction at source to the label, or a placeholder that
	 * visitLabel fills in.
	 */
	private void writeOffset( NodeValue label, int source ) {
		// operand is where the offset bytes go; they stay zero until the target's position is
		// known.
		int operand = code.length;
		code.writeBytes( null, 0, isWide( source ) ? 4 : 2 );
		// A position of 0 or more means the label was already visited, so this is a backward jump
		// with a negative offset. For example, a goto at 40 to a label at 12 writes -28.
		if( label.position >= 0 )
			putOffset( source, operand, label.position - source );
		else {
			int n = label.references.length;
			// The array grows by one pair per unresolved jump and is consumed in visitLabel.
			label.references = Arrays.copyOf( label.references, n + 2 );
			label.references[n] = source;
			label.references[n + 1] = operand;
		}
	}

	/**
	 * goto_w, jsr_w and the switches have 4-byte offsets, the other jumps 2-byte ones.
	 */
	private boolean isWide( int source ) {
		// Reads the opcode already written at source. In this range, opcodes from 200 up are
		// goto_w and jsr_w.
		int opcode = code.buf[source] & 0xff;
		return opcode >= 200 || opcode == 170 || opcode == 171;
	}

	private void putOffset( int source, int operand, int offset ) {
		byte[] b = code.buf;
		// The offset is written big-endian. For 2-byte offsets only the low 16 bits are kept.
		if( isWide( source ) ) {
			b[operand++] = (byte) (offset >>> 24);
			b[operand++] = (byte) (offset >>> 16);
		}
		b[operand++] = (byte) (offset >>> 8);
		b[operand] = (byte) offset;
	}

	//---- writing ------------------------------------------------------------

	/**
	 * Size of the method_info; adds the names of its attributes to the constant pool.
	 */
	int computeMethodInfoSize() {
		// Access flags, name index, descriptor index and attribute count, two bytes each.
		int size = 8;
		if( code.length > 0 ) {
			// The JVM limits a method's code to 65535 bytes, so larger code cannot be written at
			// all.
			if( code.length > 65535 )
				throw new MethodTooLargeException( constantPool.getClassName(), name, descriptor, code.length );
			constantPool.addConstantUtf8( "Code" );
			// 16 covers the 6-byte attribute header plus the 10 fixed bytes that putMethodInfo
			// also counts in the Code length. Any attributes inside Code are sized together with
			// the code bytes and maxStack.
			size += 16 + code.length + LabelRange.sizeInBytes( firstHandler );
			if( codeAttributes != null )
				size += codeAttributes.computeAttributesSizeWithCode( constantPool, code.buf, 0, code.length, maxStack );
		}
		if( exceptionIndices != null ) {
			constantPool.addConstantUtf8( "Exceptions" );
			// 8 covers the name index, the length and the class count; each class then adds 2
			// bytes.
			size += 8 + 2 * exceptionIndices.length;
		}
		size += Attribute.computeFlagAttributesSize( constantPool, access, signatureIndex );
		if( attributes != null )
			size += attributes.computeAttributesSize( constantPool );
		return size;
	}

	void putMethodInfo( ByteArrayWriter out ) {
		// Class files below version 49 have no synthetic access flag, so the flag is cleared and
		// counted as a separate attribute instead.
		boolean oldSynthetic = (access & 0x1000) != 0 && constantPool.getVersion() < 49;
		out.writeShort( access & ~(oldSynthetic ? 0x1000 : 0) ).writeShort( nameIndex ).writeShort( descriptorIndex );

		// Each term matches one attribute written below or by putFlagAttributes; a mismatch would
		// corrupt the attribute list.
		int count = (code.length > 0 ? 1 : 0) + (exceptionIndices != null ? 1 : 0) + (oldSynthetic ? 1 : 0) +
			(signatureIndex != 0 ? 1 : 0) + ((access & 0x20000) != 0 ? 1 : 0);
		if( attributes != null )
			count += attributes.getAttributeCount();
		out.writeShort( count );

		if( code.length > 0 ) {
			// Sized the same way as in computeMethodInfoSize, so the written length agrees with
			// the earlier size.
			int attributesSize = (codeAttributes != null)
				? codeAttributes.computeAttributesSizeWithCode( constantPool, code.buf, 0, code.length, maxStack )
				: 0;
			out.writeShort( constantPool.addConstantUtf8( "Code" ) )
				.writeInt( 10 + code.length + LabelRange.sizeInBytes( firstHandler ) + attributesSize )
				.writeShort( maxStack ).writeShort( maxLocals ).writeInt( code.length ).writeBytes( code.buf, 0, code.length );
			LabelRange.write( firstHandler, out );
			out.writeShort( (codeAttributes != null) ? codeAttributes.getAttributeCount() : 0 );
			if( codeAttributes != null )
				codeAttributes.putAttributesWithCode( constantPool, code.buf, 0, code.length, maxStack, out );
		}
		if( exceptionIndices != null ) {
			out.writeShort( constantPool.addConstantUtf8( "Exceptions" ) ).writeInt( 2 + 2 * exceptionIndices.length )
				.writeShort( exceptionIndices.length );
			for( int index : exceptionIndices )
				out.writeShort( index );
		}
		Attribute.putFlagAttributes( constantPool, access, signatureIndex, out );
		if( attributes != null )
			attributes.putAttributes( constantPool, out );
	}

	/**
	 * Whether the code carries stack map frames.
	 */
	boolean hasFrames() {
		// Frames exist only when a StackMapTable attribute was visited, because this class never
		// builds one itself.
		for( Attribute a = codeAttributes; a != null; a = a.next ) {
			if( a.type.equals( "StackMapTable" ) )
				return true;
		}
		return false;
	}

	/**
	 * Whether the code holds instructions that need a second pass. Every instruction is written in
	 * its final form here, so it never does.
	 */
	boolean hasAsmInstructions() {
		return false;
	}

	void collectAttributePrototypes( UniqueItemList list ) {
		// Both lists are offered: the one attached to the method and the one attached to its code.
		list.addUnique( attributes );
		list.addUnique( codeAttributes );
	}
}
