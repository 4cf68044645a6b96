package com.garvodor;

import java.util.ArrayList;

/**
* Position of the text parts of a class in the source code (text ranges are inclusive).
*/
class ClassInfo {
	String className;
	String signature;

	int sourceStart;
	int sourceEnd;

	int headerStart;
	int headerEnd;
	int bodyStart;
	int bodyEnd;
	int tailStart;
	int tailEnd;

	int extraStart;
	int extraEnd;

	ArrayList<TextRange4> fields = new ArrayList<>();

	ArrayList<MethodDescriptor> methods = new ArrayList<>();

	int classIndex = -1;

	/** nesting depth: 0 for a top-level class */
	int dimensions;

	/** true if has defined any fields */
	boolean hasFields() {
		// Ranges such as sourceStart..sourceEnd include both end offsets.
		return fields.size() > 0;
	}

	/** find a field in source with the given name */
	TextRange4 findField( String fieldName ) {
		for( TextRange4 field : fields )
			if( fieldName.equals( field.text ) )
				return field;
		return null;
	}

	/** find a method in source with the given name */
	MethodDescriptor findMethod( String methodName, String[] parameterTypes ) {
		for( MethodDescriptor method : methods )
			if( methodName.equals( method.methodName ) && sameParameterTypes( parameterTypes, method.parameterTypes ) )
				return method;
		return null;
	}

	/** returns true if the given parameter types equal the given other parameter types */
	static boolean sameParameterTypes( String[] parameterTypes, String[] otherParameterTypes ) {
		if( parameterTypes.length != otherParameterTypes.length )
			return false;
		for( int i = 0; i < parameterTypes.length; i++ ) {
			String parameterType = parameterTypes[i];
			String otherParameterType = otherParameterTypes[i];

			String parameterTypeFixed = StringUtils.javaTypeName( parameterType ).replace( '$', '.' );
			String otherParameterTypeFixed = StringUtils.javaTypeName( otherParameterType ).replace( '$', '.' );

			// Each type matches if either form, raw or normalized with '$' as '.', equals either
			// form of the other, so "Outer$Inner" matches "Outer.Inner".
			if( !parameterType.equals( otherParameterType ) &&
				!parameterType.equals( otherParameterTypeFixed ) &&
				!parameterTypeFixed.equals( otherParameterType ) &&
				!parameterTypeFixed.equals( otherParameterTypeFixed ) )
			  return false;
		}
		return true;
	}

	/** find a method at the given offset */
	MethodDescriptor findMethodAtOffset( int offset ) {
		// Searched from the end, so when ranges overlap the method added last wins; both end
		// offsets count as inside.
		for( int i = methods.size() - 1; i >= 0; i-- ) {
			MethodDescriptor method = methods.get( i );
			if( offset >= method.startOffset && offset <= method.endOffset )
				return method;
		}
		return null;
	}
}
