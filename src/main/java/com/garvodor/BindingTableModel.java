/*
 * Flattens the form root's binding groups into one row list for the "Bindings" panel, where each
 * group row is directly followed by the rows of its bindings. The Swing table model shows three
 * columns: group rows fill only the name column, and binding rows fill name, source and an options
 * summary. Callers can rebuild everything with reload, or keep the list in sync with the insert,
 * remove and update methods, which each fire the matching row event. Any code that changes the
 * list must keep this group-then-bindings ordering, because row positions are computed from it.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Bindings models for "Bindings" panel
 */
class BindingTableModel
    extends AbstractTableModel
{
	/**
	 * Column indexes shared by getColumnName and getValueAt; COLUMN_COUNT must equal the number of
	 * columns those switches handle.
	 */
	private static final int COLUMN_NAME = 0;
	private static final int COLUMN_SOURCE = 1;

	private static final int COLUMN_OPTIONS = 2;

	private static final int COLUMN_COUNT = 3;

	/** Could be {@link com.garvodor.model.FormBinding} or {@link com.garvodor.model.FormBindingGroup}. */
	private final ArrayList<FormObject> rows = new ArrayList<FormObject>();


	/**
	 * A null model or a model without a root leaves the table empty.
	 */
	BindingTableModel( FormModel model ) {
		if( model != null && model.getRoot() != null )
			reload( model.getRoot() );
	}


	//---- reloading ----------------------------------------------------------

	void reload( FormRoot root ) {
		// The whole list is rebuilt, so one data-changed event replaces any per-row events.
		rows.clear();

		for( FormBindingGroup group : root.getBindingGroups() ) {
			rows.add( group );
			for( FormBinding b : group.getBindings() )
				rows.add( b );
		}

		fireTableDataChanged();
	}


	//---- model access methods -----------------------------------------------

	/** returns {@code null} if the row is not a binding group */
	FormBindingGroup getBindingGroup( int rowIndex ) {
		FormObject object = rows.get( rowIndex );
		// instanceof is false for every other row type, so binding rows yield null rather than
		// failing a cast.
		return object instanceof FormBindingGroup ? (FormBindingGroup) object : null;
	}

	/** returns {@code null} if the row is not a binding */
	FormBinding getBinding( int rowIndex ) {
		FormObject object = rows.get( rowIndex );
		return object instanceof FormBinding ? (FormBinding) object : null;
	}

	FormObject getObject( int rowIndex ) {
		return rows.get( rowIndex );
	}

	/**
	 * The result keeps the order of rowIndices, and each index must be a valid row or rows.get
	 * throws.
	 */
	FormObject[] getObjects( int[] rowIndices ) {
		FormObject[] objects = new FormObject[rowIndices.length];
		for( int i = 0; i < rowIndices.length; i++ )
			objects[i] = rows.get( rowIndices[i] );
		return objects;
	}

	int indexOfObject( FormObject object ) {
		return rows.indexOf( object );
	}


	//---- model manipulation methods -----------------------------------------

	void insertGroup( FormBindingGroup group, int groupIndex ) {
		// Finds the row of the group currently at position groupIndex, so the new group goes in
		// front of it. Example: rows [G0,b,b,G1,b] with groupIndex 1 stops at G1 and gives index
		// 3. If groupIndex is at least the group count, the loop runs to the end and the group is
		// appended.
		int index = 0;
		if( groupIndex > 0 ) {
			int j = 0;
			for( FormObject o : rows ) {
				if( o instanceof FormBindingGroup ) {
					if( ++j > groupIndex )
						break;
				}
				index++;
			}
		}

		// The group and its bindings take consecutive rows; a group with two bindings inserted at
		// 3 fills rows 3 to 5.
		int firstRow = index;
		rows.add( index++, group );
		for( FormBinding binding : group.getBindings() )
			rows.add( index++, binding );
		int lastRow = index - 1;

		fireTableRowsInserted( firstRow, lastRow );
	}

	void removeGroup( FormBindingGroup group ) {
		int index = rows.indexOf( group );
		if( index < 0 ) // group not in table
			return;

		// index stays fixed while removing because later rows shift down into it. Example: a group
		// at row 3 with two bindings and oldSize 6 leaves size 3, so lastRow is 3 + 3 - 1 = 5.
		int oldSize = rows.size();
		int firstRow = index;

		// remove group
		rows.remove( index );

		// remove following bindings
		while( index < rows.size() && rows.get( index ) instanceof FormBinding )
			rows.remove( index );

		int lastRow = index + (oldSize - rows.size()) - 1;
		fireTableRowsDeleted( firstRow, lastRow );
	}

	void updateGroup( FormBindingGroup group ) {
		int index = rows.indexOf( group );
		if( index >= 0 )
			fireTableRowsUpdated( index, index );
	}

	/**
	 * A second insert of the same binding is ignored. The group must already be in the table, and
	 * bindingIndex is the position inside the group: a group at row 3 with bindingIndex 0 puts the
	 * binding at row 4.
	 */
	void insertBinding( FormBinding binding, int bindingIndex ) {
		if( rows.contains( binding ) )
			return; // already inserted

		// calc row index
		int index = rows.indexOf( binding.getBindingGroup() );
		assert index >= 0;

		index += bindingIndex + 1;

		rows.add( index, binding );
		fireTableRowsInserted( index, index );
	}

	void removeBinding( FormBinding binding ) {
		// Bindings that are not in the table are ignored, so no event is fired for them.
		int index = rows.indexOf( binding );
		if( index < 0 ) // binding not in table
			return;

		// remove binding
		rows.remove( index );

		fireTableRowsDeleted( index, index );
	}

	void updateBinding( FormBinding binding ) {
		int index = rows.indexOf( binding );
		if( index >= 0 )
			fireTableRowsUpdated( index, index );
	}


	//---- TableModel interface -----------------------------------------------

	@Override
	public String getColumnName( int col ) {
		// Any unknown column gets a null header.
		switch( col ) {
			case COLUMN_NAME:	return Strings.getString( 2 );
			case COLUMN_SOURCE:	return Strings.getString( 3 );
			case COLUMN_OPTIONS:return Strings.getString( 4 );
		}
		return null;
	}

	@Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		// Rows are only ever groups or bindings, so every non-group row can be cast to
		// FormBinding.
		FormObject object = rows.get( rowIndex );

		if( object instanceof FormBindingGroup ) {
			if( columnIndex == COLUMN_NAME )
				return ((FormBindingGroup)object).getName();
			else
				return null;
		} else {
			FormBinding binding = (FormBinding) object;
			switch( columnIndex ) {
				case COLUMN_NAME:	return BindingsUtils.getBindingName( binding );
				case COLUMN_SOURCE:	return BindingsUtils.getBindingSource( binding );
				case COLUMN_OPTIONS:return describeOptions( binding );
			}
		}
		return null;
	}

	/**
	 * Builds the options column as styled text: sub-binding source paths come first in brackets,
	 * then one KEY:value entry for each option that is set. Example: sub-bindings "a" and "b" with
	 * a converter give "[a,b], C:" followed by the converter value.
	 */
	private StyledTextBuilder describeOptions( FormBinding binding ) {
		StyledTextBuilder sb = new StyledTextBuilder();

		// subBindings
		FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings" );
		if( subBindings != null ) {
			if( sb.length() > 0 )
				sb.appendString(  ", " );
			sb.appendChar( '[' );
			for( int i = 0; i < subBindings.length; i++ ) {
				if( i > 0 )
					sb.appendChar( ',' );
				sb.appendString(  subBindings[i].getSourcePath() );
			}
			sb.appendChar( ']' );
		}

		appendOption( sb, "N", binding.getPropertyString( "name" ) );
		appendOption( sb, "C", binding.getProperty( "converter" ) );
		appendOption( sb, "V", binding.getProperty( "validator" ) );
		appendOption( sb, "SN", binding.getProperty( "sourceNullValue" ) );
		appendOption( sb, "SU", binding.getProperty( "sourceUnreadableValue" ) );
		appendOption( sb, "TN", binding.getProperty( "targetNullValue" ) );
		appendOption( sb, "BI", binding.getProperty( "bindImmediately" ) );

		return sb;
	}
	/**
	 * Null values are skipped, so only options that are set appear; a non-null bindImmediately
	 * shows even when it is false.
	 */
	private void appendOption( StyledTextBuilder sb, String key, Object value ) {
		if( value == null )
			return;

		if( sb.length() > 0 )
			sb.appendString(  ", " );
		sb.appendWithStyle( key, StyleSpec.KEY_STYLE );
		sb.appendChar( ':' );
		sb.appendObject( value );
	}

	/**
	 * Group rows have no tooltip.
	 */
	String getCellTooltip( int rowIndex, int columnIndex ) {
		FormObject object = rows.get( rowIndex );
		return object instanceof FormBindingGroup ? null : BindingsUtils.getBindingTooltip( (FormBinding) object );
	}
}
