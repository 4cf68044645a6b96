package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;
import java.util.Arrays;

//---- class ReorderRowsAction --------------------------------------------------

/**
 * Reorders the selected rows of the bindings table. Works for normal bindings
 * and binding groups.
 */
class ReorderRowsAction
	extends BaseAction
{
	private final boolean top;
	final BindingsPanel owner;

	ReorderRowsAction( BindingsPanel owner, boolean top ) {
		this.owner = owner;
		this.top = top;
		BindingMessages.applyActionText( this, top ? 1280 : 1536 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Does nothing while the designer does not allow changes.
		if( !owner.designer.canModify() )
			return;

		int[] rows = getMovableRows();
		if( rows == null )
			return;

		// move rows from top to bottom or from bottom to top
		for( int i = 0; i < rows.length; i++ ) {
			// Moving up takes rows in ascending order and moving down in descending order, so the
			// row nearest the target edge moves first and the selected rows keep their relative
			// order.
			int row = rows[top ? i : rows.length - 1 - i];
			FormObject formObject = owner.tableModel.getObject( row );
			if( formObject instanceof FormBindingGroup )
				ComponentPaster.moveBindingGroup( (FormBindingGroup) formObject, top );
			else
				ComponentPaster.moveBinding( (FormBinding) formObject, top );
		}
	}

	/**
	 * Returns an array of movable rows or {@code null} if not movable.
	 */
	int[] getMovableRows() {
		int[] rows = owner.table.getSelectedRows();
		if( rows.length == 0 )
			return null;

		// Needs ascending order. The group mapping below walks it with one forward pointer, and
		// the first/last index lookups rely on it too.
		Arrays.sort( rows );

		// separate selected rows into regular bindings and binding groups
		IndexCollector bindingRows = new IndexCollector( rows.length );
		IndexCollector bindingGroupRows = new IndexCollector( rows.length );
		for( int row : rows ) {
			if( owner.tableModel.getBindingGroup( row ) != null )
				bindingGroupRows.add( row );
			else
				bindingRows.add( row );
		}

		// use binding groups only if no regular binding is selected
		boolean uiRowsSelected = (bindingRows.size() == 0);
		// If any regular binding is selected, the selected binding groups are ignored.
		IndexCollector selectedRows = uiRowsSelected ? bindingGroupRows : bindingRows;


		// get valid start index and end index (exclusive)
		int rowCount = owner.table.getRowCount();
		int startRowIndex = 0;
		int endRowIndex = rowCount;
		int[] selectRows = selectedRows.toArray();

		if( !uiRowsSelected ) {
			// For regular bindings the valid range starts at row 1.
			startRowIndex = 1;
		} else {
			// map selected rows from global row index to row index of binding groups
			int selectIndex = 0;
			int groupIndex = 0;
			for( int rowNum = 0; rowNum < rowCount; rowNum++ ) {
				Object formObject = owner.tableModel.getObject( rowNum );
				if( formObject instanceof FormBindingGroup ) {
					// A single pointer is enough because selectRows is sorted. Each matching
					// global row is overwritten with its index among the groups. For example,
					// groups at rows 2, 5 and 7 with rows 5 and 7 selected give 1 and 2.
					if( selectIndex < selectRows.length && selectRows[selectIndex] == rowNum )
						selectRows[selectIndex++] = groupIndex;
					groupIndex++;
				}
			}
			// The range for groups counts groups, not table rows.
			endRowIndex = groupIndex;
		}

		// get index of first and last selected row
		int firstSelectedRowIndex = top ? ArrayUtils.findFirstIndex( selectRows, startRowIndex ) : 0;
		int lastSelectedRowIndex = top ? (selectRows.length - 1) : ArrayUtils.findLastIndex( selectRows, endRowIndex );

		if( firstSelectedRowIndex < 0 || lastSelectedRowIndex < 0 )
			return null; // no rows selected (within the valid range)


		// normalize selection
		if( lastSelectedRowIndex < selectedRows.size() - 1 )
			selectedRows.removeRange( lastSelectedRowIndex + 1, selectedRows.size() - 1 - lastSelectedRowIndex );
		// The tail is trimmed before the head so that firstSelectedRowIndex still points at the
		// same entry.
		if( firstSelectedRowIndex > 0 )
			selectedRows.removeRange( 0, firstSelectedRowIndex );

		// Null means there is nothing to move.
		return selectedRows.size() != 0 ? selectedRows.toArray() : null;
	}
}
