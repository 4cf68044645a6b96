/*
 * Items need only report a name, which serves as their key.
 */
package com.garvodor;

/**
 * An item of an {@link ItemBatch}, indexed by its name.
 */
public interface IndexedItem
{
	String getName();
}
