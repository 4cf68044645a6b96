/*
 * Holds one constant-pool entry (or bootstrap method) as identifying values fixed by the
 * constructor, plus a mark that users of the entry may change; the class is abstract, so entries
 * are made through subclasses.
 */
package com.garvodor;

/**
 * An entry of a class's constant pool (or one of its bootstrap methods): its index, tag and the
 * values that identify it.
 */
abstract class TreeNodeBase
{
	final int index;
	final int tag;
	final String owner;
	final String name;
	final String value;
	final long data;

	/**
	 * Free for the users of the entry; ClassFileWriter keeps the position of a class in the
	 * InnerClasses table here.
	 */
	int mark;

	TreeNodeBase( int index, int tag, String owner, String name, String value, long data ) {
		this.index = index;
		this.tag = tag;
		this.owner = owner;
		this.name = name;
		this.value = value;
		this.data = data;
	}
}
