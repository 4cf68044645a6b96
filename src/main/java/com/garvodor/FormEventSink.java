/*
 * Declares a sink for figure notifications: a generic event with data, addition, removal, and a
 * flush.
 */
package com.garvodor;

public interface FormEventSink {
    void fireEvent(Figure figure, Object obj);

    void fireAdded(Figure figure);

    void fireRemoved(Figure figure);

    void flush();
}
