/*
 * Describes JVM types by their descriptor strings and derives what bytecode generation needs: the
 * sort from the first character, the stack size, the internal name and the typed form of a load,
 * store or return opcode. Descriptors come either from reflection (Class, Method, Constructor) or
 * from splitting a method descriptor, and getArgumentsSize adds up the slots of the split
 * arguments.
 */
package com.garvodor;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A Java type given by its descriptor, with its sort, its size on the stack and the opcodes that
 * fit it.
 */
public final class TypeDescriptor
{
	/**
	 * The first descriptor character of each sort: void 0, boolean 1, char 2, byte 3, short 4,
	 * int 5, float 6, long 7, double 8, array 9, object 10, method 11.
	 */
	private static final String SORTS = "VZCBSIFJD[L(";

	private final int sort;
	final String descriptor;

	private TypeDescriptor( String descriptor ) {
		// A first character that is not in SORTS gives sort -1, for which getSize returns 1 and
		// getOpcode leaves the opcode unchanged.
		this.sort = SORTS.indexOf( descriptor.charAt( 0 ) );
		this.descriptor = descriptor;
	}

	static TypeDescriptor getType( String descriptor ) {
		return new TypeDescriptor( descriptor );
	}

	public static String getInternalName( Class<?> clazz ) {
		// E.g. java.lang.String becomes java/lang/String; a nested class keeps its '$'.
		return clazz.getName().replace( '.', '/' );
	}

	public static String getConstructorDescriptor( Constructor<?> constructor ) {
		// The return type is always void, so a constructor taking (int, String) gives
		// "(ILjava/lang/String;)V".
		return MethodType.methodType( void.class, constructor.getParameterTypes() ).toMethodDescriptorString();
	}

	public static String getMethodDescriptor( Method method ) {
		return MethodType.methodType( method.getReturnType(), method.getParameterTypes() ).toMethodDescriptorString();
	}

	public static TypeDescriptor getReturnType( Method method ) {
		return getType( method.getReturnType().descriptorString() );
	}

	public static TypeDescriptor[] getMethodArgumentTypes( Method method ) {
		Class<?>[] classes = method.getParameterTypes();
		TypeDescriptor[] types = new TypeDescriptor[classes.length];
		for( int i = 0; i < classes.length; i++ )
			types[i] = getType( classes[i].descriptorString() );
		return types;
	}

	/**
	 * Splits the argument part of a method descriptor, e.g. "(I[JLjava/lang/String;)V" gives I,
	 * [J and Ljava/lang/String;.
	 */
	public static TypeDescriptor[] getArgumentTypes( String methodDescriptor ) {
		ArrayList<TypeDescriptor> types = new ArrayList<>();
		int i = 1;
		// Starts after '(' and stops at ')': leading '[' are skipped, an object type runs up to
		// its ';', any other type is one character, and the substring from start keeps the
		// brackets.
		while( methodDescriptor.charAt( i ) != ')' ) {
			int start = i;
			while( methodDescriptor.charAt( i ) == '[' )
				i++;
			i = (methodDescriptor.charAt( i ) == 'L') ? methodDescriptor.indexOf( ';', i ) + 1 : i + 1;
			types.add( getType( methodDescriptor.substring( start, i ) ) );
		}
		return types.toArray( new TypeDescriptor[types.size()] );
	}

	/**
	 * The stack slots that the arguments of a method descriptor take.
	 */
	static int getArgumentsSize( String methodDescriptor ) {
		int size = 0;
		for( TypeDescriptor type : getArgumentTypes( methodDescriptor ) )
			size += type.getSize();
		return size;
	}

	public int getSort() {
		return sort;
	}

	/**
	 * Stack slots of a value of this type: 0 for void, 2 for long and double, else 1.
	 */
	public int getSize() {
		return (sort == 0) ? 0 : (sort == 7 || sort == 8) ? 2 : 1;
	}

	/**
	 * The slash-separated class name of an object type; for arrays the descriptor itself.
	 */
	String getInternalName() {
		return (sort == 10) ? descriptor.substring( 1, descriptor.length() - 1 ) : descriptor;
	}

	/**
	 * Adapts the int form of a load, store or return opcode (ILOAD, ISTORE, IRETURN) to this type,
	 * e.g. ILOAD gives DLOAD for double and ALOAD for objects; IRETURN gives RETURN for void.
	 */
	public int getOpcode( int opcode ) {
		switch( sort ) {
			// With the standard opcodes, ILOAD 21 for a double gives 21 + 3 = 24 (DLOAD), and
			// IRETURN 172 for void gives 172 + 5 = 177 (RETURN); boolean, char, byte, short and
			// int keep the int opcode.
			case 0:  return opcode + 5;
			case 6:  return opcode + 2;
			case 7:  return opcode + 1;
			case 8:  return opcode + 3;
			case 9:
			case 10: return opcode + 4;
			default: return opcode;
		}
	}
}
