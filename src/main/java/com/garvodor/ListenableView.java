package com.garvodor;

/**
 * Implementors take a TitledPanel as listener and expose an action list through getRootId.
 */
public interface ListenableView {
	void setListener(TitledPanel listener);
    ActionList getRootId();
}
