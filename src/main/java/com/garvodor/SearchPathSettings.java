/*
 * Holds the bean-info and editor search path lists as static state read from the "designer"
 * preference node, and reports changes to them as property change events. The static initializer
 * loads both lists without firing, then registers to reload them, with firing, whenever the class
 * tree registry reports a change. The setters store the new array in memory and in preferences,
 * and fire an event only when the contents differ. The preferences field is set only by loading,
 * which the static initializer does before any method of the class can run.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class SearchPathSettings implements Marker {
  public static final String beanInfoSearchPathProperty = "beanInfoSearchPath";
  public static final String editorSearchPathProperty = "editorSearchPath";

  /**
   * The class has no instances, so a plain Object serves as the event source.
   */
  private static PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(new Object());

  private static Preferences preferences;
  private static String[] beanInfoSearchPaths;
  private static String[] editorSearchPaths;

  static {
    loadSearchPaths(false);
    ClassTreeRegistry.getInstance().addChangeListener(e -> loadSearchPaths(true));
  }

  static void loadSearchPaths(boolean fire) {
    // The previous arrays are kept so they can be compared with the reloaded ones; on the first
    // load both are null.
    String[] obic = beanInfoSearchPaths;
    String[] obec = editorSearchPaths;

    preferences = DesignerRegistry.getDesigner().getPreferences().node("designer");

    // get new values from preferences
    beanInfoSearchPaths = PreferencesUtils.getStringArray(preferences, "beaninfosearchpath");
    editorSearchPaths = PreferencesUtils.getStringArray(preferences, "editorsearchpath");

    if(fire) {
      // Arrays.equals compares contents and treats two nulls as equal, so a reload that yields the
      // same lists fires nothing.
      if(!Arrays.equals(obic, beanInfoSearchPaths)) {
        propertyChangeSupport.firePropertyChange(beanInfoSearchPathProperty, obic, beanInfoSearchPaths);
      }
      if(!Arrays.equals(obec, editorSearchPaths)) {
        propertyChangeSupport.firePropertyChange(editorSearchPathProperty, obec, editorSearchPaths);
      }
    }
  }

  public static void flush() {
    try {
      // A BackingStoreException is caught and ignored, so the caller gets no sign that a flush
      // failed.
      preferences.flush();
    } catch(BackingStoreException ex) {
    }
  }

  public static void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }

  public static void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }

  /** Inserts a listener as first one in list. */
  public static void addPropertyChangeListenerFirst(PropertyChangeListener l) {
    // backup existing listeners
    PropertyChangeListener[] oldChangeListeners = propertyChangeSupport.getPropertyChangeListeners();

    // remove existing listeners
    for(PropertyChangeListener j : oldChangeListeners) {
      // Removing every listener and re-adding them after l makes l the first one notified, since
      // listeners are called in the order they were added.
      propertyChangeSupport.removePropertyChangeListener(j);
    }

    // add new listeners
    propertyChangeSupport.addPropertyChangeListener(l);

    // restore old listeners
    for(PropertyChangeListener oldChangeListener : oldChangeListeners) {
      propertyChangeSupport.addPropertyChangeListener(oldChangeListener);
    }
  }

  public static String[] getBeanInfoSearchPaths() {
    return beanInfoSearchPaths;
  }

  public static void setBeanInfoSearchPaths(String[] value) {
    String[] o = beanInfoSearchPaths;
    beanInfoSearchPaths = value;
    // The value is written to preferences even when it is unchanged; only the event is skipped.
    PreferencesUtils.putStringArray(preferences, "beaninfosearchpath", value);
    if(!Arrays.equals(o, value)) {
      propertyChangeSupport.firePropertyChange(beanInfoSearchPathProperty, o, value);
    }
  }

  public static String[] getEditorSearchPaths() {
    return editorSearchPaths;
  }

  public static void setEditorSearchPaths(String[] value) {
    String[] o = editorSearchPaths;
    editorSearchPaths = value;
    PreferencesUtils.putStringArray(preferences, "editorsearchpath", value);
    if(!Arrays.equals(o, value)) {
      propertyChangeSupport.firePropertyChange(editorSearchPathProperty, o, value);
    }
  }
}
