/*
 * Implements Set's bulk operations purely through add, remove, iterator and contains, which
 * subclasses supply, so a subclass only needs the single-element methods. Each bulk method reports
 * whether any element changed.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * A set which performs bulk ops using only main (abstract) internal methods
 *
 */
public abstract class BulkOpSet
    implements Set
{
    @Override
    public final void clear() {
        // Iterates over a snapshot copy, because removing elements while iterating over this set
        // itself would disturb the iterator.
        for (Object item : new ArrayList<>(this))
            remove(item);
    }

    @Override
    public final boolean addAll(Collection keys) {
        boolean changed = false;
        // With |= the result stays true once any add reports a change, and add is still called for
        // every key.
        for (Object key : keys)
            changed |= add(key);
        return changed;
    }

    @Override
    public final boolean removeAll(Collection keysToRemove) {
        boolean changed = false;
        for (Object key : keysToRemove)
            changed |= remove(key);
        return changed;
    }

    @Override
    public final boolean retainAll(Collection keysToRetain) {
        boolean changed = false;

        Iterator iterator = iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();

            // Relies on the subclass iterator supporting remove.
            if (!keysToRetain.contains(next)) {
                iterator.remove();
                changed = true;
            }
        }

        return changed;
    }
}
