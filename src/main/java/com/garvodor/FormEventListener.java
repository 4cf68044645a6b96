package com.garvodor;

import java.util.EventListener;

/**
 * A listener notified with a FormProject.
 */
public interface FormEventListener extends EventListener {
    /**
     * Receives the project that the event came from.
     */
    void handleEvent( FormProject source );
}
