/*
 * Declares access to a form source's state, name, path, title, timestamp and text, plus a refresh.
 */
package com.garvodor;

public interface FormSource {
    boolean isEditable();

    boolean isSaved();

    String getName();

    long getTimestamp();

    String getPath();

    String getTitle();

    boolean isActive();

    boolean isLoaded();

    boolean isValid();

    String getSourceText();

    void refresh();

    /**
     * The default ignores this instance and calls the static FormRuntimeFacade.fireChanged.
     */
    default void notifyListeners() {
        FormRuntimeFacade.fireChanged();
    }
}
