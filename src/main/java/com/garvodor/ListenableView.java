package com.garvodor;

/**
 * Implementors take a TitledPanel as listener and expose a PopupMenu through getRootId.
 */
public interface ListenableView {
	void setListener(TitledPanel listener);
    PopupMenu getRootId();
}
