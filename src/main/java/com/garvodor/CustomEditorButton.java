package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Ellipsis button that opens the property editor's custom editor, or falls back when there is
 * none.
 */
class CustomEditorButton
	extends EllipsisButton
{
	final ButtonEditorOwner cellEditor;

	CustomEditorButton( ButtonEditorOwner cellEditor, int hAlignment ) {
		super( hAlignment );

		this.cellEditor = cellEditor;

        addActionListener( this::actionPerformed );
	}

	private void actionPerformed( ActionEvent e ) {
		if( cellEditor.propertyEditor == null )
			return;

		if( !cellEditor.canEdit() )
			return;

		// get custom editor
		Component compo = cellEditor.propertyEditor.getCustomEditor();

		// if property editor has no custom editor, call actionPerformed() (if implements ActionListener)
		if( compo == null ) {
			// Without a custom editor, an ActionListener editor gets one action event. Editing
			// then ends without storing a value.
			if( cellEditor.propertyEditor instanceof ActionListener ) {
				ActionEvent evt = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, null );
				((ActionListener)cellEditor.propertyEditor).actionPerformed( evt );
			}

			cellEditor.cancelCellEditing();
			return;
		}

		if( compo instanceof JLabel ) {
			// if property editor has only informational label, show it in message dialog
			MessageDialog.showWarning( this, cellEditor.property.getDisplayName(), compo );
			cellEditor.cancelCellEditing();
			return;
		}

		// avoid opening more than one dialog
		if( cellEditor.dialogOpen )
			return;
		// Set before the modal dialog opens so a further click returns early above.
		cellEditor.dialogOpen = true;

		final Component copyCompo = compo;
		final boolean accepted;

		if( !cellEditor.property.isReadOnly() ) {
			// if property editor has custom editor, show it in dialog
			ButtonPressListener pl = ( comp, index ) -> {
				PropertyEditorRegistry model = (PropertyEditorRegistry) cellEditor.table.getModel();
				// OK is refused while the form model is not editable; every other button is
				// accepted.
				if( index == JOptionPane.OK_OPTION && !model.getDesigner().isEditable() )
					return false;

				return true;
			};

			accepted = MessageDialog.showConfirm( this, cellEditor.property.getDisplayName(), compo, pl );
		} else {
			// Read-only properties are shown with only an OK button and are never stored.
			accepted = false;

			// if property is read only, show custom editor in dialog with only an OK button
			MessageDialog.showDialog( this, cellEditor.property.getDisplayName(), compo,
				0, new String[]{ MessageDialog.OK_TEXT }, 0, 0 );
		}

		// Runs after the dialog code returns. The custom component is detached from the dialog and
		// focus goes back to the table.
		EventQueue.invokeLater( () -> {
			if( accepted )
				cellEditor.stopCellEditing();
			else
				cellEditor.cancelCellEditing();

			// remove copyCompo from dialog
			Container parent = copyCompo.getParent();
			if( parent != null )
				parent.remove( copyCompo );

			cellEditor.table.requestFocus();
		} );
	}
}
