package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.LayoutMap;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * This class keeps track both of the registration of LayoutMap information and
 * also the additional information we keep around about the registered
 * column and row specs.
 *
 * Clients can register a ChangeListener so that they can respond to
 * the spec configuration being changed.
 *
 */
class ComponentLayoutRegistry {

  /**
   * These built-in entries always come before registered ones in the entry arrays. getSpecName
   * matches them by identity.
   */
  static final SpecEntry[] defaultColumnSpecs = new SpecEntry[] {
    new SpecEntry("default", FormSpecs.DEFAULT_COLSPEC),
    new SpecEntry("preferred", FormSpecs.PREF_COLSPEC),
    new SpecEntry("minimum", FormSpecs.MIN_COLSPEC),
    new SpecEntry("button", FormSpecs.BUTTON_COLSPEC),
    new SpecEntry("growing button", FormSpecs.GROWING_BUTTON_COLSPEC),
  };

  /**
   * Every "extra" spec is marked as a gap in the constructor.
   */
  static final SpecEntry[] extraColumnSpecs = new SpecEntry[] {
    new SpecEntry("related gap", FormSpecs.RELATED_GAP_COLSPEC),
    new SpecEntry("unrelated gap", FormSpecs.UNRELATED_GAP_COLSPEC),
    new SpecEntry("label component gap", FormSpecs.LABEL_COMPONENT_GAP_COLSPEC),
    new SpecEntry("glue", FormSpecs.GLUE_COLSPEC),
  };

  static final SpecEntry[] defaultRowSpecs = new SpecEntry[] {
    new SpecEntry("default", FormSpecs.DEFAULT_ROWSPEC),
    new SpecEntry("preferred", FormSpecs.PREF_ROWSPEC),
    new SpecEntry("minimum", FormSpecs.MIN_ROWSPEC),
  };

  static final SpecEntry[] extraRowSpecs = new SpecEntry[] {
    new SpecEntry("related gap", FormSpecs.RELATED_GAP_ROWSPEC),
    new SpecEntry("unrelated gap", FormSpecs.UNRELATED_GAP_ROWSPEC),
    new SpecEntry("label component gap", FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC),
    new SpecEntry("narrow line gap", FormSpecs.NARROW_LINE_GAP_ROWSPEC),
    new SpecEntry("line gap", FormSpecs.LINE_GAP_ROWSPEC),
    new SpecEntry("paragraph gap", FormSpecs.PARAGRAPH_GAP_ROWSPEC),
    new SpecEntry("glue", FormSpecs.GLUE_ROWSPEC),
  };

  /** Given either a row or column spec, we can return the logical
      key that corresponds to it. */
  private final SpecCache layoutKeyMap = new SpecCache();

  /** Set of form specs that correspond to gap components. */
  private final WeakHashMap<FormSpec,Object> gapSpecSet = new WeakHashMap<>();

  /** Map by string identifier to registered spec. */
  private final HashMap<String,ComponentSpec> entriesById = new HashMap<>();

  /** Registered column and row entries. */
  private final ArrayList<SpecEntry> columnEntries = new ArrayList<>();
  private final ArrayList<SpecEntry> rowEntries = new ArrayList<>();

  /** List of listeners who want to be notified about changes
      of the set of LayoutMap'd entries. */
  private static EventListenerList changeListeners = new EventListenerList();

  /**
   * Built-in gaps are marked first, so registered specs loaded afterwards can add or remove marks
   * on top of them.
   */
  ComponentLayoutRegistry(ComponentSpec[] initialSpecs) {
    // Mark the built-in gap specs.
    for(SpecEntry e : extraColumnSpecs) {
      // The map serves as a weak set with null values. The built-ins stay because static fields
      // hold them.
      gapSpecSet.put(e.getFormSpec(), null);
    }
    for(SpecEntry e : extraRowSpecs) {
      gapSpecSet.put(e.getFormSpec(), null);
    }

    // Then, load provided specs into the maps
    loadEntries(initialSpecs);
  }

  /** (Re)load the maps with the new entries. */
  private void loadEntries(ComponentSpec[] specs) {
    // Only the lists are cleared. If an id repeats, the later spec replaces the earlier one in
    // entriesById, but both still appear in the lists.
    columnEntries.clear();
    rowEntries.clear();

    for(ComponentSpec spec : specs) {
      entriesById.put(spec.id, spec);

      if(spec.columnSpec != null) {
        columnEntries.add(new SpecEntry(spec.name, spec.columnSpec, spec.id));
        layoutKeyMap.putColumnSpec(spec.id, spec.columnSpec);
        // The set compares specs with equals, so removing a non-resizable spec also clears an
        // earlier mark on an equal spec, including a built-in one.
        if (spec.resizable) {
          gapSpecSet.put(spec.columnSpec, null);
        } else {
          gapSpecSet.remove(spec.columnSpec);
        }
      }

      if(spec.rowSpec != null) {
        rowEntries.add(new SpecEntry(spec.name, spec.rowSpec, spec.id));
        layoutKeyMap.putRowSpec(spec.id, spec.rowSpec);
        if (spec.resizable) {
          gapSpecSet.put(spec.rowSpec, null);
        } else {
          gapSpecSet.remove(spec.rowSpec);
        }
      }
    }

    // Sort each of the entry lists and flag the first entry.
    if(columnEntries.size() > 0) {
      // Uses SpecEntry's natural order. Only the first entry after sorting gets flagged, and
      // entries are created fresh on each load.
      Collections.sort(columnEntries);
      columnEntries.get(0).setFlagged(true);
    }
    if(rowEntries.size() > 0) {
      Collections.sort(rowEntries);
      rowEntries.get(0).setFlagged(true);
    }

    // Note the new specs in LayoutMap.
    registerLayoutKeys(specs);
  }

  /**
   * Unregister the old layout key values and put a new set in their place.
   * Inform any change listeners that they should reconfigure their maps.
   *
   */
  void replaceEntries(ComponentSpec[] oldSpecs, ComponentSpec[] specs) {
    // Remove the old specs from the table, if they
    // are not found among the new ones supplied.

    if(oldSpecs.length > 0) {
      // Collect the ids of the specs being installed, so
      // that we don't accidentally remove one to replace it.
      HashSet set = new HashSet();
      // Ids that are reused keep their layoutKeyMap entries; only ids that vanish are dropped
      // there.
      for(ComponentSpec spec : specs) {
        set.add(spec.id);
      }
      for(ComponentSpec oldSpec : oldSpecs) {
        if(!set.contains(oldSpec.id)) {
          if (oldSpec.columnSpec != null) {
            layoutKeyMap.removeColumnSpec(oldSpec.id, oldSpec.columnSpec);
          }
          if (oldSpec.rowSpec != null) {
            layoutKeyMap.removeRowSpec(oldSpec.id, oldSpec.rowSpec);
          }
        }
      }

      // This removes every old id from the root LayoutMap, including reused ones. It must run
      // before loadEntries re-registers the new specs, or reused ids would end up missing.
      unregisterLayoutKeys(oldSpecs);
    }

    // Now load new specs.
    loadEntries(specs);
    // Listeners run only after both maps have been rebuilt.
    fireChangeListeners();
  }

  /** Get the cache that keeps track of the keys of column and
      row specs. */
  SpecCache getLayoutKeyMap() {
    return layoutKeyMap;
  }

  SpecEntry[] getColumnSpecEntries() {
    // The order is defaults, extras, then the sorted registered entries. With none registered,
    // columns give 5 + 4 = 9 entries.
    SpecEntry[] ret = new SpecEntry[defaultColumnSpecs.length + extraColumnSpecs.length + columnEntries.size()];
    System.arraycopy(defaultColumnSpecs, 0, ret, 0, defaultColumnSpecs.length);
    System.arraycopy(extraColumnSpecs, 0, ret, defaultColumnSpecs.length, extraColumnSpecs.length);
    // toArray gives Object[], and arraycopy accepts it because every element is a SpecEntry.
    System.arraycopy(columnEntries.toArray(), 0, ret, defaultColumnSpecs.length + extraColumnSpecs.length, columnEntries.size());
    return ret;
  }

  SpecEntry[] getRowSpecEntries() {
    SpecEntry[] ret = new SpecEntry[defaultRowSpecs.length + extraRowSpecs.length + rowEntries.size()];
    System.arraycopy(defaultRowSpecs, 0, ret, 0, defaultRowSpecs.length);
    System.arraycopy(extraRowSpecs, 0, ret, defaultRowSpecs.length, extraRowSpecs.length);
    System.arraycopy(rowEntries.toArray(), 0, ret, defaultRowSpecs.length + extraRowSpecs.length, rowEntries.size());
    return ret;
  }

  /** Returns <code>true</code> if the <code>spec</code>
      corresponds to a "gap" spec, either explicitly configured (via ComponentSpec) or
      one of our known gap spec values. */
  boolean isGapSpec(FormSpec spec) {
    // Looks up by FormSpec equals and hashCode, not identity.
    return gapSpecSet.containsKey(spec);
  }

  /** Find the corresponding name associated with a specific row or column
      <code>spec</code>.
      @param spec Spec object to search for.
      @return Name of the spec, or null if not found.
  */
  String getSpecName(FormSpec spec) {
    // A registered name takes precedence over a built-in name for the same spec.
    ComponentSpec entry = findEntry(spec);
    if (entry != null) {
      return entry.name;
    }
    // Anything that is not a ColumnSpec is searched among the row entries.
    if(spec instanceof ColumnSpec) {
      return findSpecName(defaultColumnSpecs, extraColumnSpecs, spec);
    } else {
      return findSpecName(defaultRowSpecs, extraRowSpecs, spec);
    }
  }

  private static String findSpecName(SpecEntry[] entries, SpecEntry[] extraEntries, FormSpec spec) {
    for(SpecEntry entry : entries) {
      // Identity match, so an equal spec built separately is not found.
      if (entry.value == spec) {
        return entry.name;
      }
    }
    for(SpecEntry entry : extraEntries) {
      if (entry.value == spec) {
        return entry.name;
      }
    }
    return null;
  }

  String getSpecId(FormSpec spec) {
    ComponentSpec entry = findEntry(spec);
    if (entry == null) {
      return null;
    }
    return entry.id;
  }

  String getSpecLayoutName(FormSpec spec) {
    ComponentSpec entry = findEntry(spec);
    if (entry == null) {
      return null;
    }

    if (spec instanceof ColumnSpec) {
      // Columns report infoText and rows report noteText.
      return entry.infoText;
    } else {
      return entry.noteText;
    }
  }

  private ComponentSpec findEntry(FormSpec spec) {
    if(spec instanceof ColumnSpec) {
      String key = layoutKeyMap.getColumnName((ColumnSpec) spec);
      if (key != null) {
        return entriesById.get(key);
      }
    } else {
      String key = layoutKeyMap.getRowName((RowSpec) spec);
      if (key != null) {
        return entriesById.get(key);
      }
    }
    return null;
  }

  /** Register entries in the supplied set. */
  private static void registerLayoutKeys(ComponentSpec[] entries) {
    // The root map is shared, so these keys become visible to every layout that resolves through
    // it.
    LayoutMap root = LayoutMap.getRoot();
    for(ComponentSpec entry : entries) {
      if (entry.columnSpec != null) {
        root.columnPut(entry.id, entry.columnSpec);
      }
      if (entry.rowSpec != null) {
        root.rowPut(entry.id, entry.rowSpec);
      }
    }
  }

  private static void unregisterLayoutKeys(ComponentSpec[] entries) {
    LayoutMap root = LayoutMap.getRoot();
    for(ComponentSpec entry : entries) {
      if (entry.columnSpec != null) {
        root.columnRemove(entry.id);
      }
      if (entry.rowSpec != null) {
        root.rowRemove(entry.id);
      }
    }
  }

  /** Used to add and remove change listeners. */
  static void addChangeListener(ChangeListener cl) {
    // Listeners are stored wrapped, in one list shared by all instances.
    changeListeners.add(ChangeListener.class, new WeakChangeListener(cl));
  }

  static void removeChangeListener(ChangeListener cl) {
    changeListeners.remove(ChangeListener.class, cl);
  }

  private void fireChangeListeners() {
    // Listeners receive the key cache, which is already updated at this point.
    ChangeNotifier2.fireStateChanged(changeListeners, layoutKeyMap);
  }
}
