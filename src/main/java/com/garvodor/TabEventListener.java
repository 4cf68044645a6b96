/*
 * Defines the two callbacks fired when a tab is inserted or tabs change.
 */
package com.garvodor;

import java.util.EventListener;

public interface TabEventListener extends EventListener {
    void tabInserted(TabEvent event);

    void tabsChanged(TabEvent event);
}
