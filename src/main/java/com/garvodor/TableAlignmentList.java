/*
 * Toggle list that edits the default alignment of each table column, where every entry holds a
 * TableSpec. getItemValue and setItemValue route to the alignment accessors.
 */
package com.garvodor;

import com.garvodor.runtime.TableSpec;

/**
 * List of table alignments.
 */
class TableAlignmentList
	extends AbstractToggleAction2
	{
	public TableAlignmentList( ComponentHandler host , boolean addLabels , int columnCount , int row )
		{
		super( 2 , host , addLabels , row , true , null );
		ListSizing.setVisibleCount( this , columnCount );
		}

	protected Integer getColumnAlignment( int index )
		{
		return ((TableSpec)this.getEntry( index ).getValue()).getDefaultAlignment();
		}

	protected void setColumnAlignment( int index , Integer alignment )
		{
		ValueTag entry = this.getEntry( index );
		TableSpec oldSpec = (TableSpec)entry.getValue();
		// The TableSpec is rebuilt instead of changed, keeping the old size and swapping only the
		// alignment, and the entry is then replaced with a new ValueTag.
		TableSpec newSpec = new TableSpec( alignment , oldSpec.getSize() );
		this.setEntry( index , new ValueTag( entry , newSpec ) );
		}

	@Override
	protected void setItemValue( int index , Object value )
		{
		setColumnAlignment( index , (Integer)value );
		}

	@Override
	protected Object getItemValue( int index )
		{
		return getColumnAlignment( index );
		}
	
	}
