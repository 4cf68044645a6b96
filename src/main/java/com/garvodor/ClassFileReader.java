/*
 * Parses a class file held in a byte array. parse records the offset of every constant pool entry,
 * and each later query reads straight from those offsets, decoding UTF-8 constants once and
 * caching them. accept walks the header, fields, methods and class attributes in file order,
 * calling the visitor for each. Methods pass through readMethod, readCode and readInstruction,
 * which share the label array kept in the ParseState's childItems while one Code attribute is
 * read. The bootstrap method table is located lazily, the first time an invokedynamic or a dynamic
 * constant needs it.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a class file: its constant pool and header, and through {@link #accept} its fields and
 * methods with their code. Attributes other than Code are handed on as raw bytes, which stay valid
 * for a ClassFileWriter that was created with this reader and so shares its constant pool.
 */
public class ClassFileReader
{
	/**
	 * The class file.
	 */
	byte[] bytes;

	/**
	 * Offset of the access flags, just after the constant pool.
	 */
	int header;

	/**
	 * Offset where the class file begins. The version is read relative to it, and everything after
	 * the constant pool relative to header.
	 */
	private int start;
	/**
	 * Indexed by pool index; slot 0 is never filled, because pool indices start at 1.
	 */
	private int[] entryOffsets;
	/**
	 * Decoded UTF-8 constants, indexed like entryOffsets and filled by readUtf8.
	 */
	private String[] strings;
	/**
	 * Null until first asked for; parse resets it so that a new class file never reuses the old
	 * table.
	 */
	private int[] bootstrapMethodOffsets;

	public ClassFileReader( byte[] bytes ) {
		this( bytes, 0, false );
	}

	/**
	 * Reads the class file that starts at offset; with checkVersion, a class file newer than the
	 * running JVM is refused.
	 */
	ClassFileReader( byte[] bytes, int offset, boolean checkVersion ) {
		this.bytes = bytes;
		parse( offset );
		// The major version sits at offset + 6. feature() + 44 is the newest major version the
		// running JVM reads, e.g. 61 on Java 17, so on that JVM a major version of 65 is refused.
		if( checkVersion && readU2( offset + 6 ) > Runtime.version().feature() + 44 )
			throw new IllegalArgumentException( "Unsupported class file major version " + readU2( offset + 6 ) );
	}

	/**
	 * Reads a whole class file from the stream in place of the current one.
	 */
	void read( InputStream in ) throws IOException {
		// The whole stream is read first; parse then replaces every cache built for the previous
		// class file.
		bytes = in.readAllBytes();
		parse( 0 );
	}

	private void parse( int offset ) {
		start = offset;
		// The pool count is one more than the highest index, since index 0 is unused, so the loop
		// starts at 1 and entries begin at offset + 10.
		int count = readU2( offset + 8 );
		entryOffsets = new int[count];
		strings = new String[count];
		bootstrapMethodOffsets = null;

		// each entry offset points just past the tag byte
		int p = offset + 10;
		// The size of each entry follows from its tag byte. Tag 1 has a 2-byte length and that
		// many bytes (3 + length). Tags 5 and 6 have 8 data bytes and also take the next index, so
		// i advances twice and that slot keeps offset 0. The other tags have 2, 3 or 4 data bytes.
		for( int i = 1; i < count; i++ ) {
			entryOffsets[i] = p + 1;
			switch( bytes[p] ) {
				case 1:  p += 3 + readU2( p + 1 ); break;
				case 5:
				case 6:  p += 9; i++; break;
				case 7:
				case 8:
				case 16:
				case 19:
				case 20: p += 3; break;
				case 15: p += 4; break;
				default: p += 5; break;
			}
		}
		// The access flags follow the last pool entry; every header, field and method read is
		// relative to this offset.
		header = p;
	}

	public int readU2( int offset ) {
		// Masking keeps both bytes unsigned, so 0x01 0x02 gives 258 and 0xff 0xff gives 65535
		// rather than a negative value.
		return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
	}

	int readInt( int offset ) {
		// The high half is shifted into the sign bit, so the result is a signed 32-bit value, as
		// ints are stored in class files.
		return (readU2( offset ) << 16) | readU2( offset + 2 );
	}

	long readLong( int offset ) {
		// The low int is masked so its sign does not spill into the high word; without the mask a
		// low half of -1 would set all 64 bits.
		return ((long) readInt( offset ) << 32) | (readInt( offset + 4 ) & 0xffffffffL);
	}

	/**
	 * The offset of a constant pool entry, just past its tag byte; 0 for the unused second slot of
	 * a long or double.
	 */
	public int getEntryOffset( int index ) {
		return entryOffsets[index];
	}

	/**
	 * The string of the UTF-8 constant at the given pool index.
	 */
	String readUtf8( int index ) {
		// Decodes on first use only. The char array is sized by the byte length, which is enough
		// because every char takes at least one byte.
		String s = strings[index];
		if( s == null ) {
			int p = entryOffsets[index];
			int end = p + 2 + readU2( p );
			char[] chars = new char[end - p];
			int length = 0;
			for( p += 2; p < end; ) {
				// A lead byte below 0x80 gives one char. Below 0xe0 it starts a two-byte sequence
				// that takes 5 bits from itself and 6 from the next byte. Otherwise it starts a
				// three-byte sequence of 4 + 6 + 6 bits.
				int c = bytes[p++] & 0xff;
				if( c < 0x80 )
					chars[length++] = (char) c;
				else if( c < 0xe0 )
					chars[length++] = (char) (((c & 0x1f) << 6) | (bytes[p++] & 0x3f));
				else {
					chars[length++] = (char) (((c & 0xf) << 12) | ((bytes[p] & 0x3f) << 6) | (bytes[p + 1] & 0x3f));
					p += 2;
				}
			}
			strings[index] = s = new String( chars, 0, length );
		}
		return s;
	}

	/**
	 * The internal name of the class whose pool index is stored at offset; null for index 0.
	 */
	String readClass( int offset ) {
		int index = readU2( offset );
		// The class entry's first two bytes index its UTF-8 name, so two lookups are needed. Index
		// 0 marks an absent class, as in the superclass slot of java.lang.Object.
		return (index == 0) ? null : readUtf8( readU2( entryOffsets[index] ) );
	}

	public String getClassName() {
		// Internal names use '/', so java/util/List becomes java.util.List.
		return readClass( header + 2 ).replace( '/', '.' );
	}

	/**
	 * The dotted superclass name, null for java.lang.Object.
	 */
	public String getSuperClassName() {
		String name = readClass( header + 4 );
		return (name != null) ? name.replace( '/', '.' ) : null;
	}

	public String[] getInterfaceNames() {
		// The interface count is at header + 6, followed by one 2-byte class index each, from
		// header + 8.
		String[] names = new String[readU2( header + 6 )];
		for( int i = 0; i < names.length; i++ )
			names[i] = readClass( header + 8 + 2 * i ).replace( '/', '.' );
		return names;
	}

	public int getAccessFlags() {
		return readU2( header );
	}

	/**
	 * The offsets of the entries of the BootstrapMethods attribute.
	 */
	int[] getBootstrapMethodOffsets() {
		// Left as an empty array, not null, when no such attribute exists, so the scan runs only
		// once.
		if( bootstrapMethodOffsets == null ) {
			bootstrapMethodOffsets = new int[0];
			// The class attributes follow the interfaces, fields and methods, so both member
			// tables are skipped to reach them.
			int p = skipMembers( skipMembers( header + 8 + 2 * readU2( header + 6 ) ) );
			// Each attribute has a 2-byte name index and a 4-byte length before its content, so
			// the next one starts 6 + length bytes further on.
			for( int count = readU2( p ), q = p + 2; count > 0; count--, q += 6 + readInt( q + 2 ) ) {
				if( readUtf8( readU2( q ) ).equals( "BootstrapMethods" ) ) {
					// The entry count is the first content field, at q + 6, and the entries start
					// at q + 8. Each entry holds a method handle index, an argument count and 2
					// bytes per argument, e.g. 3 arguments make 4 + 6 = 10 bytes.
					bootstrapMethodOffsets = new int[readU2( q + 6 )];
					int r = q + 8;
					for( int i = 0; i < bootstrapMethodOffsets.length; i++ ) {
						bootstrapMethodOffsets[i] = r;
						r += 4 + 2 * readU2( r + 2 );
					}
				}
			}
		}
		return bootstrapMethodOffsets;
	}

	/**
	 * Returns the offset after the fields or methods table at p.
	 */
	private int skipMembers( int p ) {
		int count = readU2( p );
		p += 2;
		for( ; count > 0; count-- ) {
			// A member has 8 header bytes: access flags, name index, descriptor index and the
			// attribute count at p + 6.
			int attributes = readU2( p + 6 );
			p += 8;
			for( ; attributes > 0; attributes-- )
				p += 6 + readInt( p + 2 );
		}
		return p;
	}

	//---- visiting -----------------------------------------------------------

	public void accept( ClassVisitorApi visitor, int flags ) {
		// With an empty prototype array, every attribute is read as a plain Attribute.
		accept( visitor, new Attribute[0], flags );
	}

	/**
	 * Makes the visitor visit the class. An attribute named like one of the prototypes is read by
	 * that prototype, the others are kept as raw bytes; BootstrapMethods is left to the writer's
	 * constant pool. This reader needs none of the parsing options in flags.
	 */
	public void accept( ClassVisitorApi visitor, Attribute[] prototypes, int flags ) {
		// nodeStack carries the prototypes so that readAttribute can find them.
		ParseState context = new ParseState();
		context.nodeStack = prototypes;

		String[] interfaces = new String[readU2( header + 6 )];
		for( int i = 0; i < interfaces.length; i++ )
			interfaces[i] = readClass( header + 8 + 2 * i );
		// The version is passed as major | minor << 16, so major 52 with minor 0 gives 52; the
		// fourth argument is always null.
		visitor.visit( readU2( start + 6 ) | (readU2( start + 4 ) << 16), readU2( header ),
			readClass( header + 2 ), null, readClass( header + 4 ), interfaces );

		int p = header + 8 + 2 * interfaces.length;
		int count = readU2( p );
		p += 2;
		for( ; count > 0; count-- ) {
			// A null result skips the field, but the loop still steps over its attributes so that
			// p lands on the next member.
			DelegatingVisitor field = visitor.visitField( readU2( p ), readUtf8( readU2( p + 2 ) ), readUtf8( readU2( p + 4 ) ), null, null );
			int attributes = readU2( p + 6 );
			p += 8;
			for( ; attributes > 0; attributes--, p += 6 + readInt( p + 2 ) ) {
				if( field != null )
					field.forwardAttribute( readAttribute( context, p, -1 ) );
			}
			if( field != null )
				field.finishVisit();
		}

		count = readU2( p );
		p += 2;
		for( ; count > 0; count-- )
			p = readMethod( visitor, context, p );

		count = readU2( p );
		p += 2;
		for( ; count > 0; count--, p += 6 + readInt( p + 2 ) ) {
			if( !readUtf8( readU2( p ) ).equals( "BootstrapMethods" ) )
				visitor.visitAttribute( readAttribute( context, p, -1 ) );
		}
		visitor.visitEnd();
	}

	/**
	 * Reads the attribute at p; codeStart is the offset of the code it belongs to, or -1.
	 */
	private Attribute readAttribute( ParseState context, int p, int codeStart ) {
		String type = readUtf8( readU2( p ) );
		Attribute prototype = null;
		// The loop does not stop at a match, so when two prototypes share a type the later one in
		// the array wins.
		for( Attribute a : context.nodeStack ) {
			if( a.type.equals( type ) )
				prototype = a;
		}
		if( prototype == null )
			prototype = new Attribute( type );
		// The prototype gets the content offset and length past the 6-byte header. Only attributes
		// inside a Code attribute also receive the label array.
		return prototype.readAttribute( this, p + 6, readInt( p + 2 ), context.textBuffer, codeStart,
			(codeStart < 0) ? null : context.childItems );
	}

	/**
	 * Visits the method at p and returns the offset after it.
	 */
	private int readMethod( ClassVisitorApi visitor, ParseState context, int p ) {
		CodeBuilder method = visitor.visitMethod( readU2( p ), readUtf8( readU2( p + 2 ) ), readUtf8( readU2( p + 4 ) ), null, null );
		int attributes = readU2( p + 6 );
		// Stays 0 when the method has no Code attribute, e.g. an abstract method. 0 can never be a
		// real content offset, because the class header comes first.
		int code = 0;
		p += 8;
		for( ; attributes > 0; attributes--, p += 6 + readInt( p + 2 ) ) {
			// Code is only remembered here, so the method's other attributes are visited before
			// its code whatever their order in the file.
			if( readUtf8( readU2( p ) ).equals( "Code" ) )
				code = p + 6;
			else if( method != null )
				method.visitAttribute( readAttribute( context, p, -1 ) );
		}
		if( method != null ) {
			if( code != 0 )
				readCode( method, context, code );
			method.visitEnd();
		}
		// p has passed every attribute even when the visitor returned null, so the caller lands on
		// the next method.
		return p;
	}

	/**
	 * Visits the Code attribute whose content starts at p: handlers, then every instruction after
	 * the label of its offset, then the code attributes and the maximums.
	 */
	private void readCode( CodeBuilder method, ParseState context, int p ) {
		// The content starts with max stack (2 bytes), max locals (2) and the code length (4), so
		// the bytecode begins at p + 8.
		int codeStart = p + 8;
		int codeLength = readInt( p + 4 );
		// Holds one more slot than the code length, because a handler range can end at codeLength.
		// It is stored in childItems so that code attributes receive the same labels.
		NodeValue[] labels = context.childItems = new NodeValue[codeLength + 1];
		method.visitCode();

		int table = codeStart + codeLength;
		int handlers = readU2( table );
		// Each handler is 8 bytes: start, end and handler pc, then a class index that readClass
		// turns into null for a catch-all.
		for( int i = 0, h = table + 2; i < handlers; i++, h += 8 ) {
			method.visitTryCatchBlock( label( labels, readU2( h ) ), label( labels, readU2( h + 2 ) ),
				label( labels, readU2( h + 4 ) ), readClass( h + 6 ) );
		}

		// Every instruction offset has its label visited just before the instruction, so a label
		// made earlier by a jump or handler is emitted in its place.
		for( int pc = 0; pc < codeLength; ) {
			method.visitLabel( label( labels, pc ) );
			pc = readInstruction( method, labels, codeStart, pc );
		}
		// This end label closes handler ranges that run to the end of the code.
		method.visitLabel( label( labels, codeLength ) );

		// The code attributes follow the handler table, which takes 2 bytes for the count plus 8
		// per handler.
		int q = table + 2 + 8 * handlers;
		int count = readU2( q );
		q += 2;
		for( ; count > 0; count--, q += 6 + readInt( q + 2 ) )
			method.visitAttribute( readAttribute( context, q, codeStart ) );

		method.visitMaxs( readU2( p ), readU2( p + 2 ) );
		// Cleared so that attributes read outside this Code attribute do not get its labels.
		context.childItems = null;
	}

	private static NodeValue label( NodeValue[] labels, int pc ) {
		// Creates the label on first use, so a jump and the later visitLabel share one object.
		if( labels[pc] == null )
			labels[pc] = new NodeValue();
		return labels[pc];
	}

	/**
	 * Visits the instruction at pc, in the form it is stored in, and returns the pc after it. The
	 * code then keeps its offsets when it is written again, so that the code attributes, which are
	 * handed on as raw bytes, stay valid.
	 */
	private int readInstruction( CodeBuilder method, NodeValue[] labels, int codeStart, int pc ) {
		int p = codeStart + pc;
		int opcode = bytes[p] & 0xff;
		switch( opcode ) {
			// wide carries a 2-byte local index. wide iinc adds a signed 2-byte increment, making
			// 6 bytes, while the other wide forms take 4.
			case 196: { // wide
				opcode = bytes[p + 1] & 0xff;
				int var = readU2( p + 2 );
				if( opcode == 132 ) {
					int increment = (short) readU2( p + 4 );
					method.visitIincInsn( var, increment );
					// Example: a wide iinc of variable 5 by 10 fits the 3-byte iinc, so 3 NOPs
					// make up the difference and the next instruction stays at pc + 6.
					if( var < 256 && increment == (byte) increment )
						fill( method, 3 );
					return pc + 6;
				}
				method.visitVarInsn( opcode, var );
				// A wide load of variable 3 fits the 2-byte form, so 2 NOPs pad it to the stored 4
				// bytes.
				if( var < 256 )
					fill( method, 2 );
				return pc + 4;
			}

			case 16: // bipush
				// bipush's operand is signed, so the byte is passed as is; newarray's operand is
				// an unsigned type code, hence the mask.
				method.visitIntInsn( opcode, bytes[p + 1] );
				return pc + 2;
			case 188: // newarray
				method.visitIntInsn( opcode, bytes[p + 1] & 0xff );
				return pc + 2;
			case 17: // sipush
				// The cast sign-extends, so 0xffff becomes -1.
				method.visitIntInsn( opcode, (short) readU2( p + 1 ) );
				return pc + 3;

			case 18: // ldc
				method.visitLdcInsn( readConstant( bytes[p + 1] & 0xff ) );
				return pc + 2;
			case 19: // ldc_w
			case 20: // ldc2_w
				method.visitLdcInsn( readConstant( readU2( p + 1 ) ) );
				// An ldc_w whose index is below 256 fits ldc, which is one byte shorter, so one
				// NOP is added; ldc2_w has no short form.
				if( opcode == 19 && readU2( p + 1 ) < 256 )
					fill( method, 1 );
				return pc + 3;

			case 21: case 22: case 23: case 24: case 25: // loads
			case 54: case 55: case 56: case 57: case 58: // stores
			case 169: // ret
				// These take a one-byte unsigned local index; their wide forms are handled above.
				method.visitVarInsn( opcode, bytes[p + 1] & 0xff );
				return pc + 2;
			case 132: // iinc
				// The index byte is unsigned but the increment is signed, so an increment byte of
				// 0xff means -1.
				method.visitIincInsn( bytes[p + 1] & 0xff, bytes[p + 2] );
				return pc + 3;

			case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
			case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168:
			case 198: case 199: // ifs, goto, jsr, ifnull, ifnonnull
				// Offsets are signed and relative to the branch's own pc: at pc 20, an offset of
				// 0xfff6 jumps to 10.
				method.visitJumpInsn( opcode, label( labels, pc + (short) readU2( p + 1 ) ) );
				return pc + 3;
			case 200: // goto_w
			case 201: // jsr_w
				// These take a 4-byte signed offset and are 5 bytes long.
				method.visitJumpInsn( opcode, label( labels, pc + readInt( p + 1 ) ) );
				return pc + 5;

			case 170: { // tableswitch, its operands aligned to 4 bytes from the code start
				// Rounds the offset after the opcode up to a multiple of 4, so a tableswitch at pc
				// 5 has its operands at 8. Default, low and high follow, then one offset per
				// value, so low 1 and high 3 give 3 targets.
				int q = codeStart + ((pc + 4) & ~3);
				int min = readInt( q + 4 );
				NodeValue[] targets = new NodeValue[readInt( q + 8 ) - min + 1];
				for( int i = 0; i < targets.length; i++ )
					targets[i] = label( labels, pc + readInt( q + 12 + 4 * i ) );
				method.visitTableSwitchInsn( min, readInt( q + 8 ), label( labels, pc + readInt( q ) ), targets );
				// Subtracting codeStart turns the end offset back into a pc.
				return q + 12 + 4 * targets.length - codeStart;
			}
			case 171: { // lookupswitch
				int q = codeStart + ((pc + 4) & ~3);
				// The operands are the default, the pair count, then 8-byte key and offset pairs.
				int[] keys = new int[readInt( q + 4 )];
				NodeValue[] targets = new NodeValue[keys.length];
				for( int i = 0; i < keys.length; i++ ) {
					keys[i] = readInt( q + 8 + 8 * i );
					targets[i] = label( labels, pc + readInt( q + 12 + 8 * i ) );
				}
				method.visitLookupSwitchInsn( label( labels, pc + readInt( q ) ), keys, targets );
				return q + 8 + 8 * keys.length - codeStart;
			}

			case 178: case 179: case 180: case 181: // field access
			case 182: case 183: case 184: case 185: { // invokes
				// The member entry holds a class index and a name-and-type index, and that entry
				// holds the name and descriptor indexes.
				int member = entryOffsets[readU2( p + 1 )];
				int nameAndType = entryOffsets[readU2( member + 2 )];
				String owner = readClass( member );
				String name = readUtf8( readU2( nameAndType ) );
				String descriptor = readUtf8( readU2( nameAndType + 2 ) );
				// Opcodes up to 181 are field accesses. For invokes, the last argument is true
				// when the tag byte just before the member entry is 11.
				if( opcode <= 181 )
					method.visitFieldInsn( opcode, owner, name, descriptor );
				else
					method.visitMethodInsn( opcode, owner, name, descriptor, bytes[member - 1] == 11 );
				// invokeinterface has a count byte and a zero byte after its index, making 5
				// bytes.
				return pc + ((opcode == 185) ? 5 : 3);
			}
			case 186: { // invokedynamic
				// The entry holds a bootstrap method index and a name-and-type index; the
				// instruction has two trailing zero bytes, making 5.
				int entry = entryOffsets[readU2( p + 1 )];
				int nameAndType = entryOffsets[readU2( entry + 2 )];
				int bootstrapMethod = getBootstrapMethodOffsets()[readU2( entry )];
				method.visitInvokeDynamicInsn( readUtf8( readU2( nameAndType ) ), readUtf8( readU2( nameAndType + 2 ) ),
					(TypeRef) readConstant( readU2( bootstrapMethod ) ), readBootstrapArguments( bootstrapMethod ) );
				return pc + 5;
			}

			case 187: case 189: case 192: case 193: // new, anewarray, checkcast, instanceof
				method.visitTypeInsn( opcode, readClass( p + 1 ) );
				return pc + 3;
			case 197: // multianewarray
				// The operands are a class index and an unsigned dimension count.
				method.visitMultiANewArrayInsn( readClass( p + 1 ), bytes[p + 3] & 0xff );
				return pc + 4;

			default: // one byte, including the short loads and stores such as aload_0
				// Every opcode with operands must be listed above; a missing one would be read as
				// one byte and shift every later pc.
				method.visitInsn( opcode );
				return pc + 1;
		}
	}

	/**
	 * Visits NOPs where the instruction just visited is stored in a longer form than the one
	 * ClassFileWriter writes for it (ldc_w or wide with small operands), so that the code keeps its
	 * offsets.
	 */
	private static void fill( CodeBuilder method, int count ) {
		for( int i = 0; i < count; i++ )
			method.visitInsn( 0 );
	}

	private Object[] readBootstrapArguments( int bootstrapMethod ) {
		// A bootstrap entry holds the method handle index, the argument count at + 2 and the
		// argument indexes from + 4.
		Object[] arguments = new Object[readU2( bootstrapMethod + 2 )];
		for( int i = 0; i < arguments.length; i++ )
			arguments[i] = readConstant( readU2( bootstrapMethod + 4 + 2 * i ) );
		return arguments;
	}

	/**
	 * The value of a loadable constant: Integer, Float, Long, Double, String, TypeDescriptor (class
	 * or method type), TypeRef (method handle) or MethodDescriptor2 (dynamic constant).
	 */
	private Object readConstant( int index ) {
		int p = entryOffsets[index];
		// Entry offsets point past the tag, so the tag is the byte before.
		switch( bytes[p - 1] ) {
			case 3:  return readInt( p );
			case 4:  return Float.intBitsToFloat( readInt( p ) );
			case 5:  return readLong( p );
			case 6:  return Double.longBitsToDouble( readLong( p ) );
			case 7: {
				String name = readUtf8( readU2( p ) );
				// Array names are already descriptors; other names are wrapped, so
				// java/lang/String becomes Ljava/lang/String;.
				return TypeDescriptor.getType( (name.charAt( 0 ) == '[') ? name : 'L' + name + ';' );
			}
			case 16: return TypeDescriptor.getType( readUtf8( readU2( p ) ) );
			case 15: {
				int member = entryOffsets[readU2( p + 1 )];
				int nameAndType = entryOffsets[readU2( member + 2 )];
				// A kind byte comes first, then a member reference whose entry gives the owner,
				// name, descriptor and the tag-11 interface flag.
				return new TypeRef( bytes[p], readClass( member ), readUtf8( readU2( nameAndType ) ),
					readUtf8( readU2( nameAndType + 2 ) ), bytes[member - 1] == 11 );
			}
			case 17: {
				// The bootstrap index is at p and the name-and-type index at p + 2.
				int nameAndType = entryOffsets[readU2( p + 2 )];
				int bootstrapMethod = getBootstrapMethodOffsets()[readU2( p )];
				return new MethodDescriptor2( readUtf8( readU2( nameAndType ) ), readUtf8( readU2( nameAndType + 2 ) ),
					(TypeRef) readConstant( readU2( bootstrapMethod ) ), readBootstrapArguments( bootstrapMethod ) );
			}
			// Any other tag is read as an entry that holds a UTF-8 index, as a string constant
			// does.
			default: return readUtf8( readU2( p ) ); // string
		}
	}
}
