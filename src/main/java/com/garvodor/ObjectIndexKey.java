/*
 * Makes a key that equals another only when both hold the same object instance and the same index;
 * the parent is carried along but never compared.
 */
package com.garvodor;

/**
 * Key made of an object (compared by identity) and an index.
 */
public class ObjectIndexKey
{
	final Object value;
    private final int index;
    final ValidationResult parent;

    public ObjectIndexKey(Object value, int index, ValidationResult parent) {
        this.value = value;
        this.index = index;
        this.parent = parent;
    }

    public Object getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public ValidationResult getParent() {
        return parent;
    }

    @Override
    public boolean equals(Object o) {
		if( o instanceof ObjectIndexKey ) {
			ObjectIndexKey oik = (ObjectIndexKey) o;
	        return( value == oik.value && index == oik.index );
		} else
			return false;
    }

    @Override
    public int hashCode() {
        // Uses the identity hash so that hashing matches equals, which means two equal but
        // distinct strings give different keys.
        return System.identityHashCode(value) * 31 + index;
    }
}
