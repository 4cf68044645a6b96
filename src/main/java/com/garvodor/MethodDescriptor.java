/*
 * Holds the name, the parameter types and the source offsets of one method declaration: where it
 * starts, its name, its parameter list, its throws clause and its body. Other code fills these
 * plain fields.
 */
package com.garvodor;

/**
 * Position of a method in the source code (text ranges are inclusive; offsets are 0 where the
 * part is missing, e.g. no throws clause or no body).
 */
class MethodDescriptor
{
	String methodName;
	String[] parameterTypes;

	/** declaration from its modifiers (or javadoc) to the end of the body */
	int startOffset;
	int endOffset;

	/** the method name */
	int declarationOffset;
	int nameStart;

	/** the parameter list, from "(" to ")" */
	int descriptorStart;
	int descriptorEnd;

	/** the throws clause */
	int throwsStart;
	int throwsEnd;

	/** offset of the body's "{" and number of the line that holds its "}" */
	int bodyStartOffset;
	int bodyEndLine;
}
