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
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_NEW_FORM );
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
		FormModel newFormModel = selectionDialog.getSelection().createFormModel();

		// create a new form
		FormContext2 designContext = model.openForm( null, newFormModel );

		// optionally externalize the texts of the new form without undo recording
		if( selectionDialog.isLayoutEnabled() ) {
			// The externalizing is not recorded, so undo cannot bring the texts of the new form
			// back into the form.
			designContext.getModel().runWithoutUndoRecording( () -> {
				new MessageTableModel( true, designContext, designContext.getStringsPrefix(), FlagIcons.DEFAULT_LOCALE ).applyChanges();
			} );
		}
	}
}
