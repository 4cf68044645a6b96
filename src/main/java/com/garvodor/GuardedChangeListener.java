/*
 * Change listener that drops events while its host's guardActive flag is set, so listeners sharing
 * one host cannot trigger each other recursively.
 */
package com.garvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GuardedChangeListener implements ChangeListener {

    private final ChangeGuardHost host;

    public GuardedChangeListener(ChangeGuardHost host) {
        this.host = host;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (host.guardActive) return;
        host.guardActive = true;
        // The finally block clears the flag even when the handler throws.
        try { onStateChanged(e); }
        finally { host.guardActive = false; }
    }

    public void onStateChanged(ChangeEvent e) {
    }
}
