package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

/**
 * Component entry with optional column and row specs; can be encoded to
 * and decoded from a string.
 */
class ComponentSpec
{
	final String name;
	final String id;
	final ColumnSpec columnSpec;
	final RowSpec rowSpec;
	final boolean resizable;
	final String infoText;
	final String noteText;

	ComponentSpec( String name, String id, ColumnSpec columnSpec, RowSpec rowSpec, boolean resizable,
		String infoText, String noteText )
	{
		this.name = name;
		this.id = id;
		this.columnSpec = columnSpec;
		this.rowSpec = rowSpec;
		this.resizable = resizable;
		this.infoText = infoText;
		this.noteText = noteText;
	}

	/**
	 * Reconstruct from String created with {@link #toString()}.
	 */
	ComponentSpec( String s ) {
		// Fields are read by fixed position and must match the order written by toString(). The
		// backslash escapes commas inside fields.
		String[] components = StringUtils.split( s, ',', '\\' );

		name = components[0];
		id = components[1];
		columnSpec = (components[2] != null) ? FormSpecCoder.newColumnSpec( components[2] ) : null;
		rowSpec = (components[3] != null) ? FormSpecCoder.newRowSpec( components[3] ) : null;
		// Any value other than "true", ignoring case, gives false.
		resizable = Boolean.valueOf( components[4] );
		infoText = components[5];
		noteText = components[6];
	}

	/**
	 * Encode component spec as String.
	 * Comma-separated list of name, ID, column spec, row spec, resizable, infoText, noteText.
	 */
	@Override
	public String toString() {
		String[] components = {
			name,
			id,
			(columnSpec != null) ? FormSpecCoder.encodeColumnSpec( columnSpec ) : null,
			(rowSpec != null) ? FormSpecCoder.encodeRowSpec( rowSpec ) : null,
			Boolean.toString( resizable ),
			infoText,
			noteText,
		};

		// Always seven fields. Values that contain a comma are escaped with a backslash, so the
		// constructor can split them back.
		return StringUtils.join( components, ',', '\\' );
	}

	/**
	 * The name of the component.
	 */
	String getName() {
		return name;
	}

	/**
	 * The ID of the component.
	 */
	String getId() {
		return id;
	}

	/**
	 * The column spec of the component.
	 * May be {@code null}.
	 */
	ColumnSpec getColumnSpec() {
		return columnSpec;
	}

	/**
	 * The row spec of the component.
	 * May be {@code null}.
	 */
	RowSpec getRowSpec() {
		return rowSpec;
	}

	/**
	 * Whether the component is resizable.
	 */
	boolean isResizable() {
		return resizable;
	}

	/**
	 * The info text of the component.
	 */
	String getInfoText() {
		return infoText;
	}

	/**
	 * The note text of the component.
	 */
	String getNoteText() {
		return noteText;
	}
}
