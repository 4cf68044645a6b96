/*
 * List with the most recent item first, capped at a maximum size, which notifies change listeners
 * after each change. push moves an item to the front, removing an earlier equal entry, and then
 * trims the tail. setAll replaces the whole contents without applying the cap.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.event.ChangeListener;

/**
 * List of recent objects
 */
public
class RecentList<E>
{
    private final ArrayList<E> items = new ArrayList<>();
    private final int maxSize;
    private final ChangeNotifier2 notifier = new ChangeNotifier2(this);

    /** Make the maximum size 20 elements. */
    public
    RecentList() {
        this(20);
    }

    public
    RecentList(int size) {
        maxSize = size;
    }

    public
    int size() {
        return items.size();
    }

    public
    Object[] toObjectArray() {
        return items.toArray();
    }

    public
    E[] toTypedArray(E[] array) {
        return items.toArray(array);
    }

    public
    void setAll(E[] siblingFiles) {
        items.clear();
        items.ensureCapacity(siblingFiles.length);
        for (Object file : siblingFiles) {
            // The cap is not applied here, so setAll can leave more than maxSize items, and
            // duplicates, until the next push.
            items.add((E) file);
        }
        notifier.fireChanged();
    }

    public
    void push(E item) {
        // Only the first equal entry is removed, so duplicates that came in through setAll can
        // remain.
        items.remove(item);
        items.add(0, item);
        // Trims from the end: with maxSize 3 and items [a, b, c], pushing d gives [d, a, b, c],
        // and then c is removed.
        while(items.size() > maxSize) {
            items.remove(maxSize);
        }
        notifier.fireChanged();
    }

    public
    void remove(E item) {
        items.remove(item);
        // Listeners are notified even when the item was not in the list.
        notifier.fireChanged();
    }

    public
    void clear() {
        items.clear();
        notifier.fireChanged();
    }

    public
    void addChangeListener(ChangeListener listener) {
        notifier.addChangeListener(listener);
    }

    public
    void removeChangeListener(ChangeListener listener) {
        notifier.removeChangeListener(listener);
    }
}
