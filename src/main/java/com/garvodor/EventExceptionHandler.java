package com.garvodor;

/**
 * Prints exceptions that occurred during event dispatching to the console.
 */
public class EventExceptionHandler {

    /**
     * Invoked when an exception occurs during event dispatching.
     */
    public void handleException(Throwable t) {
        // Both the header line and the stack trace go to standard error.
        System.err.println("Exception occurred during event dispatching:");
        t.printStackTrace();
    }
}
