package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that shows a dialog for the selected row or column.
 */
public class ShowComponentDialogAction
	extends GridAxisModel
{
	private final Class<? extends LinePanelBase> componentClass;

	public ShowComponentDialogAction( ComponentHandler handler, boolean horizontal, Class<? extends LinePanelBase> componentClass ) {
		super( handler, horizontal );
		this.componentClass = componentClass;

		// The label set depends on orientation.
		DialogStrings.applyLabels( this, horizontal ? 1792 : 2048 );

		// only activates if one row/column is selected
		setEnabled( getIndices().length == 1 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] indices = getIndices();
		// The selection is checked again, since it may have changed after construction.
		if( indices.length != 1 )
			return;

		// create component dialog
		AxisDialog dialog = new AxisDialog( handler.getContext().getDesignContext(), componentClass );
		dialog.setNavigator( new CellNavigator( this, dialog ) );

		// show dialog
		showDialogFor( dialog, indices[0] );
		dialog.showDialog();
	}

	/**
	 * Initializes the dialog for the given row/column index.
	 */
	void showDialogFor( AxisDialog dialog, int index ) {
		ValueTag componentInfo = getEntry( index );
		dialog.setIndex( index );
		if( byColumns )
			dialog.setColumnInfo( componentInfo );
		else
			dialog.setRowInfo( componentInfo );
	}

	/**
	 * Applies the dialog result and returns true if applied successfully.
	 */
	boolean applyDialogResult( AxisDialog dialog, boolean canJump ) {
		// The steps run in order. An unchanged value succeeds at once. With canJump, the user is
		// asked first. A write is refused if modification is not allowed, and otherwise applied in
		// one transaction.
		int index = dialog.getIndex();

		// get old and new component info
		ValueTag oldComponentInfo = getEntry( index );
		// The column or row choice must match showDialogFor(), which uses the same byColumns flag.
		ValueTag newComponentInfo = byColumns ? dialog.getColumnInfo() : dialog.getRowInfo();

		// no action if values have not changed
		if( dialog.isEqual( oldComponentInfo, newComponentInfo ) )
			return true;

		// ask whether to apply changes
		if( canJump ) {
			int result = MessageDialog.showYesNoCancel( dialog,
				DialogStrings.getString( 5123 ), DialogStrings.getString( 5124 ) );

			if( result == 4 )
				return true;

			if( result == 1 )
				return false;
		}

		// abort if modification is not allowed
		if( !designer.canModify() )
			return false;

		// start undoable change
		handler.beginTransaction();

		// apply changes
		setEntry( index, newComponentInfo );

		// done
		handler.endTransaction();

		return true;
	}
}
