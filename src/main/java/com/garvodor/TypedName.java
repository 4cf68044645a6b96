/*
 * Immutable pair of a message level and a name, held in public final fields.
 */
package com.garvodor;

public class TypedName
{
	public final MessageLevel type;
	public final String name;

	public TypedName( MessageLevel type, String name ) {
		this.type = type;
		this.name = name;
	}
}
