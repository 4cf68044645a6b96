/*
 * Two-way lookup between names and JGoodies ColumnSpec and RowSpec objects. Each put fills both
 * the by-name map and the weak by-spec map for its kind.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.util.HashMap;
import java.util.WeakHashMap;

class SpecCache {
	private final HashMap<String, ColumnSpec> columnSpecsByName = new HashMap<>();
	private final HashMap<String, RowSpec> rowSpecsByName = new HashMap<>();
	/**
	 * Weak keys let a spec's reverse entry vanish once nothing else references the spec, which can
	 * happen only after its by-name entry is removed or overwritten.
	 */
	private final WeakHashMap<ColumnSpec, String> columnNamesBySpec = new WeakHashMap<>();
	private final WeakHashMap<RowSpec, String> rowNamesBySpec = new WeakHashMap<>();

	ColumnSpec getColumnSpec(final String name) {
		return columnSpecsByName.get(name);
	}

	RowSpec getRowSpec(final String name) {
		return rowSpecsByName.get(name);
	}

	String getColumnName(final ColumnSpec spec) {
		return columnNamesBySpec.get(spec);
	}

	String getRowName(final RowSpec spec) {
		return rowNamesBySpec.get(spec);
	}

	void putColumnSpec(final String name, final ColumnSpec spec) {
		columnSpecsByName.put(name, spec);
		columnNamesBySpec.put(spec, name);
	}

	void putRowSpec(final String name, final RowSpec spec) {
		rowSpecsByName.put(name, spec);
		rowNamesBySpec.put(spec, name);
	}

	/**
	 * Callers must pass the name and the spec that were put together; a mismatched pair leaves
	 * stale entries in one of the maps.
	 */
	void removeColumnSpec(final String name, final ColumnSpec spec) {
		columnSpecsByName.remove(name);
		columnNamesBySpec.remove(spec);
	}

	public void removeRowSpec(final String name, final RowSpec spec) {
		rowSpecsByName.remove(name);
		rowNamesBySpec.remove(spec);
	}
}
