/*
 * Builds a class file's constant pool and BootstrapMethods data as raw bytes, keeping a hash table
 * of the entries already written. Each add method first looks up an equal entry by tag, owner,
 * name, value and data, and only when none is found appends bytes and takes the next index. The
 * pool can start empty or as a copy of a read class's pool, with every copied entry registered in
 * the table. Bootstrap methods share the table under their own tag. getConstantPoolCount,
 * getConstantPoolLength and putConstantPool give the count and bytes for writing.
 */
package com.garvodor;

import java.util.Objects;

/**
 * The constant pool and the bootstrap methods of a class being written. Each add method returns
 * the entry for its arguments, adding it only if an equal one is not there yet.
 */
final class ConstantPool
{
	/** Tag of the bootstrap method entries, which share the lookup table with the constants. */
	private static final int BOOTSTRAP_METHOD = 64;

	final ClassFileWriter writer;

	private int majorVersion;
	private String className;

	private final ByteArrayWriter pool = new ByteArrayWriter( 4096 );
	/**
	 * Index of the next entry. It starts at 1 because pool index 0 is never used in a class file,
	 * and long and double entries advance it by 2.
	 */
	private int poolCount = 1;

	private ByteArrayWriter bootstrapMethods;
	private int bootstrapMethodCount;

	/**
	 * Buckets of the lookup table, chained through next; put doubles them once the table grows
	 * past three quarters full.
	 */
	private CellInfo[] entries = new CellInfo[256];
	private int entryCount;

	ConstantPool( ClassFileWriter writer ) {
		this.writer = writer;
	}

	/**
	 * Starts with a copy of the reader's constant pool and bootstrap methods, so that the indices
	 * used in the read class stay valid.
	 */
	ConstantPool( ClassFileWriter writer, ClassFileReader reader ) {
		this.writer = writer;
		byte[] b = reader.bytes;
		// The entry offset points just after the tag byte, so one less is where the entries begin,
		// and the two bytes before that hold the count. Everything from there to reader.header is
		// copied unchanged.
		int start = reader.getEntryOffset( 1 ) - 1;
		poolCount = reader.readU2( start - 2 );
		pool.writeBytes( b, start, reader.header - start );

		for( int i = 1; i < poolCount; i++ ) {
			int offset = reader.getEntryOffset( i );
			// the second slot of a long or double has no entry
			if( offset == 0 )
				continue;
			// Each read entry is registered under the same key the add methods use, so later adds
			// find it instead of appending a duplicate.
			int tag = b[offset - 1];
			switch( tag ) {
				case 1:
					put( i, tag, null, null, reader.readUtf8( i ), 0 );
					break;
				case 3: case 4:
					put( i, tag, null, null, null, reader.readInt( offset ) );
					break;
				case 5: case 6:
					put( i, tag, null, null, null, reader.readLong( offset ) );
					break;
				case 9: case 10: case 11:
					putMember( reader, i, tag, offset, 0 );
					break;
				case 15:
					// A method handle stores its reference kind byte at offset, followed by the
					// index of its member reference. The member's class, name and descriptor
					// become the key, and the kind becomes its data.
					putMember( reader, i, tag, reader.getEntryOffset( reader.readU2( offset + 1 ) ), b[offset] );
					break;
				case 12: case 17: case 18: {
					// A name-and-type entry holds its name and descriptor indices at offset. The
					// two dynamic tags hold a bootstrap method index there, which becomes the
					// data, with the name-and-type index two bytes later.
					int nameAndType = (tag == 12) ? offset : reader.getEntryOffset( reader.readU2( offset + 2 ) );
					put( i, tag, null, reader.readUtf8( reader.readU2( nameAndType ) ),
						reader.readUtf8( reader.readU2( nameAndType + 2 ) ), (tag == 12) ? 0 : reader.readU2( offset ) );
					break;
				}
				default: // class, string, method type, module, package
					put( i, tag, null, null, reader.readUtf8( reader.readU2( offset ) ), 0 );
			}
		}

		int[] methods = reader.getBootstrapMethodOffsets();
		if( methods.length > 0 ) {
			bootstrapMethods = new ByteArrayWriter();
			for( int offset : methods ) {
				// Each bootstrap method is a handle index, an argument count and two bytes per
				// argument.
				int length = 4 + 2 * reader.readU2( offset + 2 );
				StringBuilder key = new StringBuilder();
				// The key lists the handle and argument indices but not the count, matching
				// addBootstrapMethod: a handle at 12 with arguments 7 and 9 gives "12,7,9,".
				for( int i = 0; i < length; i += 2 ) {
					// skip the argument count
					if( i != 2 )
						key.append( reader.readU2( offset + i ) ).append( ',' );
				}
				// Bootstrap methods are numbered from 0 in reading order, under a tag no constant
				// uses, so they never match a constant's key.
				put( bootstrapMethodCount++, BOOTSTRAP_METHOD, null, null, key.toString(), 0 );
				bootstrapMethods.writeBytes( b, offset, length );
			}
		}
	}

	/**
	 * Registers a field, method or interface method reference, or with its reference kind as data a
	 * method handle; memberOffset points to the class and name-and-type indices of the member.
	 */
	private void putMember( ClassFileReader reader, int index, int tag, int memberOffset, long data ) {
		int nameAndType = reader.getEntryOffset( reader.readU2( memberOffset + 2 ) );
		put( index, tag, reader.readClass( memberOffset ), reader.readUtf8( reader.readU2( nameAndType ) ),
			reader.readUtf8( reader.readU2( nameAndType + 2 ) ), data );
	}

	int getVersion() {
		return majorVersion;
	}

	String getClassName() {
		return className;
	}

	int setMajorVersionAndClassName( int majorVersion, String className ) {
		this.majorVersion = majorVersion;
		this.className = className;
		// Returns the pool index of the class constant, which is reused if the name is already
		// there.
		return addConstantClass( className ).index;
	}

	int getConstantPoolCount() {
		return poolCount;
	}

	/**
	 * The bytes of the pool entries, without the count.
	 */
	int getConstantPoolLength() {
		return pool.length;
	}

	void putConstantPool( ByteArrayWriter out ) {
		out.writeShort( poolCount ).writeBytes( pool.buf, 0, pool.length );
	}

	/**
	 * The size of the BootstrapMethods attribute, 0 if there are none; adds the attribute name.
	 */
	int computeBootstrapMethodsSize() {
		if( bootstrapMethods == null )
			return 0;
		// The name is added here so that the pool is complete before its length is taken;
		// putBootstrapMethods then finds the same entry. The 8 covers the name index, the
		// attribute length and the method count.
		addConstantUtf8( "BootstrapMethods" );
		return 8 + bootstrapMethods.length;
	}

	void putBootstrapMethods( ByteArrayWriter out ) {
		if( bootstrapMethods != null ) {
			// The attribute length leaves out the six-byte header and is the two-byte count plus
			// the method bytes.
			out.writeShort( addConstantUtf8( "BootstrapMethods" ) ).writeInt( 2 + bootstrapMethods.length )
				.writeShort( bootstrapMethodCount ).writeBytes( bootstrapMethods.buf, 0, bootstrapMethods.length );
		}
	}

	//---- constants ----------------------------------------------------------

	/**
	 * Adds an Integer, Float, Long, Double, String, TypeDescriptor (class or method type), TypeRef
	 * (method handle) or MethodDescriptor2 (dynamic constant).
	 */
	TreeNodeBase addConstant( Object value ) {
		// Integer and Float are stored as int bits and Long and Double as long bits, so equal
		// values share one entry. Any other type, null included, throws IllegalArgumentException.
		if( value instanceof Integer )
			return addNumber( 3, (Integer) value );
		if( value instanceof Float )
			return addNumber( 4, Float.floatToRawIntBits( (Float) value ) );
		if( value instanceof Long )
			return addNumber( 5, (Long) value );
		if( value instanceof Double )
			return addNumber( 6, Double.doubleToRawLongBits( (Double) value ) );
		if( value instanceof String )
			return addConstantString( (String) value );
		if( value instanceof TypeDescriptor ) {
			TypeDescriptor type = (TypeDescriptor) value;
			// A sort of 11 becomes a method type entry for the descriptor; any other sort becomes
			// a class entry for the internal name.
			return (type.getSort() == 11) ? addConstantMethodHandle( type.descriptor ) : addConstantClass( type.getInternalName() );
		}
		if( value instanceof TypeRef ) {
			TypeRef handle = (TypeRef) value;
			return addConstantHandle( handle.kind, handle.owner, handle.name, handle.descriptor, handle.isInterface );
		}
		if( value instanceof MethodDescriptor2 ) {
			MethodDescriptor2 dynamic = (MethodDescriptor2) value;
			return addConstantDynamic( dynamic.getName(), dynamic.getDescriptor(), dynamic.getType(), dynamic.getArgs() );
		}
		throw new IllegalArgumentException( "value " + value );
	}

	private TreeNodeBase addNumber( int tag, long data ) {
		TreeNodeBase entry = get( tag, null, null, null, data );
		if( entry == null ) {
			// Tags 3 and 4 take four bytes and one index, while 5 and 6 take eight bytes and two
			// indices, so a Long added at index 10 leaves 12 as the next index.
			if( tag <= 4 )
				pool.writeByte( tag ).writeInt( (int) data );
			else
				pool.writeByte( tag ).writeLong( data );
			entry = put( poolCount, tag, null, null, null, data );
			poolCount += (tag <= 4) ? 1 : 2;
		}
		return entry;
	}

	int addConstantUtf8( String value ) {
		TreeNodeBase entry = get( 1, null, null, value, 0 );
		if( entry == null ) {
			pool.writeByte( 1 ).writeUTF( value );
			entry = put( poolCount++, 1, null, null, value, 0 );
		}
		return entry.index;
	}

	int addUtf8( String value ) {
		return addConstantUtf8( value );
	}

	TreeNodeBase addConstantClass( String internalName ) {
		return addUtf8Reference( 7, internalName );
	}

	TreeNodeBase addConstantString( String value ) {
		return addUtf8Reference( 8, value );
	}

	/**
	 * Adds a method type constant for a method descriptor.
	 */
	TreeNodeBase addConstantMethodHandle( String descriptor ) {
		return addUtf8Reference( 16, descriptor );
	}

	TreeNodeBase addConstantModule( String name ) {
		return addUtf8Reference( 19, name );
	}

	private TreeNodeBase addUtf8Reference( int tag, String value ) {
		TreeNodeBase entry = get( tag, null, null, value, 0 );
		if( entry == null ) {
			// The Utf8 entry is added while the arguments are evaluated, before this entry's bytes
			// and index, so bytes stay in index order: a new class name at count 5 gets Utf8 index
			// 5 and class index 6.
			pool.write3Bytes( tag, addConstantUtf8( value ) );
			entry = put( poolCount++, tag, null, null, value, 0 );
		}
		return entry;
	}

	int addConstantNameAndType( String name, String descriptor ) {
		TreeNodeBase entry = get( 12, null, name, descriptor, 0 );
		if( entry == null ) {
			pool.write5Bytes( 12, addConstantUtf8( name ), addConstantUtf8( descriptor ) );
			entry = put( poolCount++, 12, null, name, descriptor, 0 );
		}
		return entry.index;
	}

	TreeNodeBase addConstantFieldRef( String owner, String name, String descriptor ) {
		return addMember( 9, owner, name, descriptor );
	}

	TreeNodeBase addConstantMethodRef( String owner, String name, String descriptor, boolean isInterface ) {
		return addMember( isInterface ? 11 : 10, owner, name, descriptor );
	}

	private TreeNodeBase addMember( int tag, String owner, String name, String descriptor ) {
		TreeNodeBase entry = get( tag, owner, name, descriptor, 0 );
		if( entry == null ) {
			// The class and name-and-type entries, with their Utf8 entries, are added first in the
			// same way, so a new member reference takes the index after them.
			pool.write5Bytes( tag, addConstantClass( owner ).index, addConstantNameAndType( name, descriptor ) );
			entry = put( poolCount++, tag, owner, name, descriptor, 0 );
		}
		return entry;
	}

	/**
	 * Adds a method handle; kinds 1 to 4 refer to a field, the others to a method.
	 */
	TreeNodeBase addConstantHandle( int kind, String owner, String name, String descriptor, boolean isInterface ) {
		TreeNodeBase entry = get( 15, owner, name, descriptor, kind );
		if( entry == null ) {
			// The referenced member entry is added before the handle's bytes. The kind is kept as
			// data so that handles of different kinds stay apart.
			int member = (kind <= 4)
				? addConstantFieldRef( owner, name, descriptor ).index
				: addConstantMethodRef( owner, name, descriptor, isInterface ).index;
			pool.write4Bytes( 15, kind, member );
			entry = put( poolCount++, 15, owner, name, descriptor, kind );
		}
		return entry;
	}

	TreeNodeBase addConstantInvokeDynamic( String name, String descriptor, TypeRef bootstrapMethod, Object... bootstrapArguments ) {
		return addDynamic( 18, name, descriptor, addBootstrapMethod( bootstrapMethod, bootstrapArguments ) );
	}

	TreeNodeBase addConstantDynamic( String name, String descriptor, TypeRef bootstrapMethod, Object... bootstrapArguments ) {
		return addDynamic( 17, name, descriptor, addBootstrapMethod( bootstrapMethod, bootstrapArguments ) );
	}

	private TreeNodeBase addDynamic( int tag, String name, String descriptor, int bootstrapMethodIndex ) {
		// Entries are also keyed by the bootstrap method index, so the same name and type with
		// another bootstrap method gets its own entry.
		TreeNodeBase entry = get( tag, null, name, descriptor, bootstrapMethodIndex );
		if( entry == null ) {
			pool.write5Bytes( tag, bootstrapMethodIndex, addConstantNameAndType( name, descriptor ) );
			entry = put( poolCount++, tag, null, name, descriptor, bootstrapMethodIndex );
		}
		return entry;
	}

	/**
	 * Adds a bootstrap method; it is identified by the indices of its handle and arguments.
	 */
	private int addBootstrapMethod( TypeRef bootstrapMethod, Object[] bootstrapArguments ) {
		int[] indices = new int[bootstrapArguments.length + 1];
		// The handle and the arguments become pool entries first, so the key can be built from
		// their indices.
		indices[0] = addConstant( bootstrapMethod ).index;
		StringBuilder key = new StringBuilder().append( indices[0] ).append( ',' );
		for( int i = 0; i < bootstrapArguments.length; i++ ) {
			indices[i + 1] = addConstant( bootstrapArguments[i] ).index;
			key.append( indices[i + 1] ).append( ',' );
		}

		// Equal index lists share one bootstrap method. A new one is appended as handle index,
		// argument count and argument indices, and is numbered by bootstrapMethodCount.
		TreeNodeBase entry = get( BOOTSTRAP_METHOD, null, null, key.toString(), 0 );
		if( entry == null ) {
			if( bootstrapMethods == null )
				bootstrapMethods = new ByteArrayWriter();
			bootstrapMethods.writeShort( indices[0] ).writeShort( bootstrapArguments.length );
			for( int i = 1; i < indices.length; i++ )
				bootstrapMethods.writeShort( indices[i] );
			entry = put( bootstrapMethodCount++, BOOTSTRAP_METHOD, null, null, key.toString(), 0 );
		}
		return entry.index;
	}

	//---- lookup table -------------------------------------------------------

	private static int hash( int tag, String owner, String name, String value, long data ) {
		// The mask keeps the hash non-negative, so the remainder is a valid bucket.
		return (tag + 31 * Objects.hash( owner, name, value ) + Long.hashCode( data )) & 0x7fffffff;
	}

	private TreeNodeBase get( int tag, String owner, String name, String value, long data ) {
		int hash = hash( tag, owner, name, value, data );
		for( CellInfo e = entries[hash % entries.length]; e != null; e = e.next ) {
			// The stored hash is compared first as a quick reject before the field comparisons.
			if( e.hash == hash && e.tag == tag && e.data == data && Objects.equals( e.owner, owner ) &&
				Objects.equals( e.name, name ) && Objects.equals( e.value, value ) )
				return e;
		}
		return null;
	}

	private TreeNodeBase put( int index, int tag, String owner, String name, String value, long data ) {
		// With 256 buckets, the table doubles once more than 192 entries are present, and each
		// entry is relinked by its stored hash.
		if( entryCount > entries.length * 3 / 4 ) {
			CellInfo[] old = entries;
			entries = new CellInfo[old.length * 2];
			for( CellInfo e : old ) {
				while( e != null ) {
					CellInfo next = e.next;
					e.next = entries[e.hash % entries.length];
					entries[e.hash % entries.length] = e;
					e = next;
				}
			}
		}

		int hash = hash( tag, owner, name, value, data );
		CellInfo entry = new CellInfo( index, tag, owner, name, value, data, hash );
		entry.next = entries[hash % entries.length];
		entries[hash % entries.length] = entry;
		entryCount++;
		return entry;
	}
}
