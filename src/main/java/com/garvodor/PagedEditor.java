/*
 * Column or row action that opens a spec dialog for the single selected index. A PageNavigator
 * moves the dialog between specs, using showDialogFor to load one and applyDialogResult to store
 * the edited one. A store goes through setEntry inside a handler transaction.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;

/**
 * Action that edits the FormLayout spec of the selected column or row in a dialog, which can
 * step to the other specs.
 */
class PagedEditor
	extends GridAxisModel
{
	PagedEditor( ComponentHandler handler, boolean byColumns ) {
		super( handler, byColumns );
		DialogStrings.applyLabels( this, byColumns ? 1792 : 2048 );

		// only activates if one row/column is selected
		setEnabled( getIndices().length == 1 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] indices = getIndices();
		// Checked again, because the selection may have changed since the constructor set the
		// enabled state.
		if( indices.length != 1 )
			return;

		SpecEditDialog dialog = new SpecEditDialog( handler.getContext().getDesignContext().getWindow(),
			CodeGenContext.of( handler.getContext().getDesignContext().getProject() ), true );
		dialog.setNavigator( new PageNavigator( this, dialog ) );
		showDialogFor( dialog, indices[0] );
		dialog.showDialog();
	}

	/**
	 * Shows the spec of the column or row with the given index in the dialog.
	 */
	void showDialogFor( SpecEditDialog dialog, int index ) {
		// The entry holds a ColumnSpec or a RowSpec depending on byColumns, so the cast must match
		// the axis.
		FormSpec spec = (FormSpec) getEntry( index ).getValue();
		dialog.setSpecNumber( index );
		if( byColumns )
			dialog.setColumnSpec( (ColumnSpec) spec );
		else
			dialog.setRowSpec( (RowSpec) spec );
	}

	/**
	 * Applies the spec of the dialog in one transaction. An invalid spec, a cancelled question
	 * or a form that may not be modified give false.
	 */
	boolean applyDialogResult( SpecEditDialog dialog, boolean canJump ) {
		int index = dialog.getIndex();
		ValueTag oldEntry = getEntry( index );
		FormSpec newSpec;
		try {
			// Reading the dialog's spec may throw; the error is shown and the method returns
			// false.
			newSpec = byColumns ? dialog.getColumnSpec() : dialog.getRowSpec();
		} catch( IllegalArgumentException ex ) {
			MessageDialog.showError( dialog, dialog.getTitle(), ex.getMessage() );
			return false;
		}

		// no action if the spec has not changed
		if( newSpec.encode().equals( ((FormSpec) oldEntry.getValue()).encode() ) )
			return true;

		// ask whether to apply changes
		if( canJump ) {
			int result = MessageDialog.showYesNoCancel( dialog,
				DialogStrings.getString( 5123 ), DialogStrings.getString( 5124 ) );
			// Result 4 keeps the old spec but returns true, result 1 returns false, and any other
			// result goes on to apply the spec.
			if( result == 4 )
				return true;
			if( result == 1 )
				return false;
		}

		if( !designer.canModify() )
			return false;

		// setEntry runs between beginTransaction and endTransaction, so the change is grouped in
		// one transaction.
		handler.beginTransaction();
		setEntry( index, new ValueTag( oldEntry, newSpec ) );
		handler.endTransaction();
		return true;
	}
}
