/*
 * Runnable that calls the wrapped task's onStart when it runs.
 */
package com.garvodor;

class DeferredRunner implements Runnable {
    final BackgroundTask task;

    DeferredRunner(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.onStart();
    }
}
