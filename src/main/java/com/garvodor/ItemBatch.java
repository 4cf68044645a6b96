/*
 * Supplies the items to index as a Set, so items that are equal to each other count only once.
 */
package com.garvodor;

import java.util.Set;

/**
 * A set of items that an {@link AbstractResolver} indexes.
 */
public interface ItemBatch
{
	Set<IndexedItem> getItems();
}
