/*
 * Keeps an editable copy of the specs in a list and shows one row per spec, with column names and
 * classes taken from ListNavigator. A cell edit rebuilds the spec from its alignment, size and
 * weight with one part replaced, and list changes fire the matching table events. toSpecArray
 * returns a typed array for the current mode. weightToString and parseWeight convert weights to
 * and from the resize text, and FormSpecPanel uses them too.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpec.DefaultAlignment;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the column or row specs edited in a {@link ListNavigator}: number, template,
 * default alignment, size and resize behavior of each spec.
 */
class FormSpecTableModel
	extends AbstractTableModel
{
	private final ArrayList<FormSpec> specs;
	private final boolean columnMode;

	FormSpecTableModel( FormSpec[] specs, boolean columnMode ) {
		// Copies the array into a new list, so inserts and removals never touch the caller's
		// array.
		this.specs = new ArrayList<>( Arrays.asList( specs ) );
		this.columnMode = columnMode;
	}

	/**
	 * A ColumnSpec[] in column mode, else a RowSpec[].
	 */
	FormSpec[] toSpecArray() {
		// Every spec must match the mode, since the array type is ColumnSpec[] or RowSpec[].
		return specs.toArray( columnMode ? new ColumnSpec[specs.size()] : new RowSpec[specs.size()] );
	}

	FormSpec getSpec( int row ) {
		return specs.get( row );
	}

	void setSpec( int row, FormSpec spec ) {
		specs.set( row, spec );
		fireTableRowsUpdated( row, row );
	}

	void insertSpec( int row, FormSpec spec ) {
		specs.add( row, spec );
		fireTableRowsInserted( row, row );
	}

	/**
	 * Removes the specs from row1 to row2.
	 */
	void removeSpecs( int row1, int row2 ) {
		// The range is inclusive: removeSpecs(2, 4) removes three specs, and the +1 converts to
		// subList's exclusive end.
		specs.subList( row1, row2 + 1 ).clear();
		fireTableRowsDeleted( row1, row2 );
	}

	/**
	 * Moves the specs from row1 to row2 up by one, above the spec before them.
	 */
	void moveSpecsUp( int row1, int row2 ) {
		// The spec above the block is taken out and reinserted after it. For rows 3..5, the spec
		// at 2 is removed, the block shifts to 2..4, and the spec lands at 5. row1 must be at
		// least 1.
		specs.add( row2, specs.remove( row1 - 1 ) );
		fireTableRowsUpdated( row1 - 1, row2 );
	}

	void moveSpecsDown( int row1, int row2 ) {
		// Mirror of moveSpecsUp: the spec at row2+1 moves to row1, so block 3..5 becomes 4..6.
		// row2 must be below the last row.
		specs.add( row1, specs.remove( row2 + 1 ) );
		fireTableRowsUpdated( row1, row2 + 1 );
	}

	//---- TableModel ----

	@Override
	public int getRowCount() {
		return specs.size();
	}

	@Override
	public int getColumnCount() {
		return ListNavigator.COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName( int column ) {
		return ListNavigator.COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass( int column ) {
		return ListNavigator.COLUMN_CLASSES[column];
	}

	@Override
	public boolean isCellEditable( int row, int column ) {
		// The number column is read-only.
		return column > 0;
	}

	@Override
	public Object getValueAt( int row, int column ) {
		FormSpec spec = specs.get( row );
		switch( column ) {
			// Row numbers shown are 1-based.
			case 0:		return row + 1;
			case 1:		return spec;
			case 2:		return spec.getDefaultAlignment();
			case 3:		return spec.getSize().encode();
			// Any column from 4 up gives the resize text.
			default:	return weightToString( spec.getResizeWeight() );
		}
	}

	/**
	 * Invalid sizes and weights leave the spec unchanged.
	 */
	@Override
	public void setValueAt( Object value, int row, int column ) {
		FormSpec spec = specs.get( row );
		DefaultAlignment alignment = spec.getDefaultAlignment();
		Size size = spec.getSize();
		double weight = spec.getResizeWeight();
		try {
			switch( column ) {
				case 1:
					// the template combo box gives the chosen entry; "custom" has no spec
					Object template = (value instanceof SpecEntry) ? ((SpecEntry)value).getFormSpec() : value;
					if( template instanceof FormSpec )
						setSpec( row, (FormSpec) template );
					// The return skips the rebuild below; a template that is not a FormSpec leaves
					// the row unchanged.
					return;
				case 2:
					alignment = (DefaultAlignment) value;
					break;
				case 3:
					// The text is decoded as a full spec, and only its size is kept.
					size = columnMode ? ColumnSpec.decode( (String) value ).getSize() : RowSpec.decode( (String) value ).getSize();
					break;
				default:
					weight = parseWeight( (String) value );
					break;
			}
		} catch( IllegalArgumentException ex ) {
			// parseWeight's NumberFormatException is an IllegalArgumentException too, so any bad
			// text leaves the row untouched and fires no event.
			return;
		}
		// The old spec is never modified; a new spec of the mode's kind replaces it and fires a
		// row update.
		setSpec( row, columnMode ? new ColumnSpec( alignment, size, weight ) : new RowSpec( alignment, size, weight ) );
	}

	/**
	 * "none" for 0, "grow" for 1, else "grow(weight)".
	 */
	static String weightToString( double weight ) {
		// Exact comparisons: 0 gives "none", 1 gives "grow", and 0.5 gives "grow(0.5)".
		if( weight == FormSpec.NO_GROW )
			return "none";
		if( weight == FormSpec.DEFAULT_GROW )
			return "grow";
		return "grow(" + weight + ")";
	}

	static double parseWeight( String s ) {
		// Trimmed and case-insensitive; empty text means no growth.
		s = s.trim().toLowerCase();
		if( s.equals( "none" ) || s.isEmpty() )
			return FormSpec.NO_GROW;
		if( s.equals( "grow" ) || s.equals( "g" ) )
			return FormSpec.DEFAULT_GROW;
		// For example, " Grow(0.5) " becomes "0.5" and then 0.5; a bare number such as "2" is
		// accepted as well.
		if( s.startsWith( "grow(" ) && s.endsWith( ")" ) )
			s = s.substring( 5, s.length() - 1 );
		double weight = Double.parseDouble( s );
		if( weight < 0 )
			throw new IllegalArgumentException( s );
		return weight;
	}
}
