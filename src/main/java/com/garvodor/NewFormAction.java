package com.garvodor;

import com.garvodor.model.FormModel;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Creates a new form.
 */
public class NewFormAction
	extends ModelBackedNode
{
	public NewFormAction( FormDesigner designer ) {
		super( designer );
		ComponentFlags.addActionEntry( this, 0 );
	}

	/**
	 * Create a new form.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		// select a model
		FormDesignerDialog selectionDialog = new FormDesignerDialog(
			model, DesignerRegistry.getDesigner().getProjectContext( model.getProject() ), null );
		selectionDialog.setTitle( ComponentFlags.getText( 6 ) );
		// Cancelling or closing the dialog creates nothing.
		if( selectionDialog.showDialog() != JOptionPane.OK_OPTION )
			return;
		FormModel newFormModel = selectionDialog.getSelection().getFormModel();

		// create a new form
		FormContext2 designContext = model.openForm( null, newFormModel );

		// optionally lay out the new root component without undo recording
		if( selectionDialog.isLayoutEnabled() ) {
			// The initial layout is not recorded, so undo cannot bring the new form back to its
			// unlaid-out state.
			designContext.getModel().runWithoutUndoRecording( () -> {
				designContext.getLayouter().layoutRoot( newFormModel.getRoot(), FlagIcons.DEFAULT, designContext.getView(), designContext.getProject() );
			} );
		}
	}
}
