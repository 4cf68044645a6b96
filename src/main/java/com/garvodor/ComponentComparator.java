/*
 * Sorts LayerItem objects so that the largest fraction comes first, and uses name order when
 * fractions are equal; any other object type fails with a ClassCastException.
 */
package com.garvodor;

import java.util.Comparator;

/**
 * Orders layer items by descending fraction, then by name.
 */
public
class ComponentComparator
    implements
        Comparator
{
    public
    ComponentComparator() {
    }

    @Override
    public int compare (Object o1, Object o2) {
        LayerItem item1 = (LayerItem) o1;
        LayerItem item2 = (LayerItem) o2;
        int comparison;
        // Negating Double.compare gives descending order: for fractions 0.8 and 0.3 the result is
        // -1, so 0.8 sorts first.
        comparison = -Double.compare(item1.getFraction(), item2.getFraction());
        if(comparison != 0) {
            return comparison;
        }
        return item1.getName().compareTo(item2.getName());
    }
}
