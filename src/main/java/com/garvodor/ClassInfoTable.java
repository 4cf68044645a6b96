/*
 * Holds the parsed layout of a source file in lists filled from outside, and answers class and
 * member lookups by scanning the class list in order.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * Structure of a parsed Java source file: its package, imports and classes.
 */
class ClassInfoTable {
	TextOffset packageDecl;
	ArrayList<TextOffset> imports = new ArrayList<>();
	ArrayList<ClassInfo> classes = new ArrayList<>();
	ArrayList<ClassInfo> unresolvedClasses = new ArrayList<>();

	TextOffset[] getImports() {
		return imports.toArray( new TextOffset[imports.size()] );
	}

	ClassInfo[] getClasses() {
		return classes.toArray( new ClassInfo[classes.size() ] );
	}

	/**
	 * Returns the first class in list order whose name matches; a negative dimensions value
	 * matches any array dimension, otherwise the dimension must be equal.
	 */
	ClassInfo findClass( String name, int dimensions ) {
		for( ClassInfo clazz : classes ) {
			if( name.equals( clazz.className ) && (dimensions < 0 || clazz.dimensions == dimensions) )
				return clazz;
		}
		return null;
	}

	/**
	 * Returns null when no class matches; otherwise the method lookup is left to that class.
	 */
	MethodDescriptor findMember( String className, int dimensions, String memberName, String[] paramTypes ) {
		ClassInfo clazz = findClass( className, dimensions );
		if( clazz == null )
			return null;
		return clazz.findMethod( memberName, paramTypes );
	}
}
